/*
 * Renders an audio guide field as a set of tappable rows, one per attached file. Each row has a
 * faint background image, a round themed play button and the file's label. Rows are rebuilt only
 * when the holder shows a field with a different id, so rebinding the same field reuses its views.
 * A tap plays the file at once when wired headphones are plugged in, and otherwise hands the URL
 * to the details fragment's headphone prompt. Playback opens in an AudioGuideDialog shown through
 * the fragment's static FragmentManager.
 */
package com.alsadex.modules.lns.details.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.common.ui.dialogs.audio.AudioGuideDialog;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.Util;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.TimestampUtils;

import java.util.List;

@DelegateAdapterType(type = "audioguide", viewType = ViewType.AUDIOGUIDE)
public class AudioguideDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String lnsModuleKey, int finalI) {
        AbstractViewHolder.AudioguideViewHolder holder = (AbstractViewHolder.AudioguideViewHolder) ViewType.AUDIOGUIDE.getViewHolder(convertView);
        // The holder remembers the field it last showed; when the ids match, the existing rows are
        // reused and nothing is rebuilt.
        if(!(holder.lnsField != null &&
                TimestampUtils.isSameId(holder.lnsField.getId(), field.getId())))
        {
            holder.lnsField = field;
            setNewData(inflater,convertView,holder.linearLayout, field, inflater.getContext(), holder);
            // The item itself is made non-clickable, and only the rows added inside it set click
            // listeners.
            convertView.setClickable(false);
        }

        return convertView;
    }

    private void setNewData(LayoutInflater inflater,View convertView,LinearLayout layout,LnsField field, Context context, AbstractViewHolder.AudioguideViewHolder holder){

        // Old rows are removed first, so a rebind never stacks rows from the previous field.
        layout.removeAllViews();
        List<FileObject> list;
        list = field.getFileObjectList();

        // With no files, the whole container is hidden rather than left empty.
        if(list==null||list.isEmpty()){
            layout.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.VISIBLE);
            addViews(inflater, layout, context,list, holder);
        }
    }

    private void addViews(LayoutInflater inflater, LinearLayout layout, Context context, List<FileObject> objectList, AbstractViewHolder.AudioguideViewHolder holder) {
        int pos=0;
        // Rows are added in the order of the file list.
        for(FileObject object: objectList){
            FrameLayout frameLayout = generateObjectView(context, inflater, layout, object, holder, pos);
            layout.addView(frameLayout);
            pos++;
        }
    }


    private FrameLayout generateObjectView(Context context, LayoutInflater inflater, ViewGroup container, final FileObject object, final AbstractViewHolder.AudioguideViewHolder holder, int pos){

        //*** CONTAINER LAYOUT

        FrameLayout layout = new FrameLayout(context);
        LinearLayout.LayoutParams frame_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.setLayoutParams(frame_layoutParams);

        // The theme's selectableItemBackground gives each row touch feedback; the TypedArray must
        // be recycled once the id is read.
        TypedArray array = context.obtainStyledAttributes(new int[] {
                R.attr.selectableItemBackground
        });
        layout.setBackgroundResource(array.getResourceId(0, 0));
        array.recycle();

        //*** BACKGROUND ***//

        ImageView background = new ImageView(context);
        LinearLayout.LayoutParams backgroundlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        backgroundlayoutParams.gravity = Gravity.CENTER;
        background.setLayoutParams(backgroundlayoutParams);
        background.setAdjustViewBounds(true);
        // The background stretches to fill the row at 10% opacity, and the content added later is
        // drawn on top of it.
        background.setAlpha(0.10f);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        background.setImageResource(R.drawable.audioguide_background);
        layout.addView(background);


        //*** CONTENT

            LinearLayout content = new LinearLayout(context);

            LinearLayout.LayoutParams content_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            content_layoutParams.gravity = Gravity.CENTER;
            content.setLayoutParams(content_layoutParams);
            content.setOrientation(LinearLayout.HORIZONTAL);
            // Padding and margins here are raw pixels, not dp, so their visible size varies with
            // screen density.
            content.setPadding(10, 10, 10, 10);

            ImageView playButton = new ImageView(context);

            LinearLayout.LayoutParams play_bt_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            play_bt_layoutParams.gravity = Gravity.CENTER;
            play_bt_layoutParams.setMargins(10, 10, 10, 10);
            playButton.setLayoutParams(play_bt_layoutParams);
            // The play button is capped at the audioguide_play_button_size dimension in both width
            // and height.
            playButton.setMaxHeight((int) context.getResources().getDimension(R.dimen.audioguide_play_button_size));
            playButton.setMaxWidth((int) context.getResources().getDimension(R.dimen.audioguide_play_button_size));
            playButton.setAdjustViewBounds(true);
            playButton.setBackgroundResource(R.drawable.audioguide_play_button_circle);
            playButton.setImageResource(R.drawable.audioguide_play_button);

            int color = DesignTheme.getInstance().getActionBarColor2();

            // The cast needs the circle background to be a GradientDrawable; its stroke is 1 dp
            // converted to pixels, in opaque white.
            GradientDrawable drawable = (GradientDrawable)playButton.getBackground();
            drawable.setStroke(Util.dpToPx(Application.getInstance().getResources(), 1),0xFFFFFFFF);
            // The cut-off is a luminance of 0.8, and any darker theme color fills the circle
            // unchanged.
            if (ColorUtils.getLuminance(color) > 0.8) {
                // Theme color too light for the white stroke, use black instead
                drawable.setColor(0xFF000000);
            }else{
                drawable.setColor(DesignTheme.getInstance().getActionBarColor2());
            }

            content.addView(playButton);

            String title = object.getLabel();

            TextView textTitle = new TextView(context);
            LinearLayout.LayoutParams textTitlelayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            textTitlelayoutParams.gravity = Gravity.CENTER;
            textTitlelayoutParams.setMargins(20, 10, 10, 10);
            textTitle.setLayoutParams(textTitlelayoutParams);
            textTitle.setText(title);
            textTitle.setTextColor(0xFF000000);
            // The title is black, sized from the audioguide_desc_textsize dimension after
            // DisplayUtils scaling.
            textTitle.setTextSize(DisplayUtils.scaleTextSize(context.getResources().getDimension(R.dimen.audioguide_desc_textsize)));
            content.addView(textTitle);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // CHECK IF PLUGGED HEADPHONE
                    AudioManager am = (AudioManager) Application.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

                    // The audio service is queried on each tap, so the headset check reflects the
                    // state at tap time.
                    if (am.isWiredHeadsetOn()) {
                        launchAudioDialog(object.getUrl());
                    }else {
                        // Without wired headphones, the URL goes to the fragment's static
                        // headphone prompt instead of playing.
                        LnsDetailsFragment.showHeadphoneDialog(true, object.getUrl());
                    }


                }
            });
        layout.addView(content);

        return layout;
    }



    /**
     * Opens the playback dialog for a URL, titled from the audio_note string and showing the file
     * name taken from that URL.
     */
    public static void launchAudioDialog(String url) {

        // extraction of file name from url
        String[] temp = url.split("/");
        // The name is the text after the last slash: "media/tour/intro.mp3" gives "intro.mp3", and
        // a URL with no slash is used whole.
        String filename = temp[temp.length - 1];

        final AudioGuideDialog dialog = AudioGuideDialog.newInstance(Application.getInstance().getString(R.string.audio_note),filename,url);
        // The "Retour" button stops playback before dismissing, so the audio does not keep playing
        // after the dialog closes.
        dialog.setPositiveButton("Retour", new DialogCallback() {

            @Override
            public void onDialogEvent(Dialog d) {
                dialog.stopPlayback();
                d.dismiss();

            }
        });
        // The dialog is shown under the tag "audio_dialog" through the static fragment manager
        // held by LnsDetailsFragment.
        dialog.show(LnsDetailsFragment.fragmentManager, "audio_dialog");

    }
}
