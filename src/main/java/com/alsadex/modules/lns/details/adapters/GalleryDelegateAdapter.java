/*
 * Shows a field's file list as a row of thumbnail buttons and opens a matching viewer when one is
 * tapped. getView rebinds the row only when the view holder holds a different field, and then
 * builds one button per file. Each button carries the holder as its tag and its list index in a
 * ThumbnailClickListener. A click therefore goes back through onItemClick, which rereads the file
 * list from the holder's current field. Image entries open the in-app gallery at the tapped image;
 * other entries open their URL, using the YouTube standalone player for youtube.com links.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.views.TouchHighlightImageButton;
import com.alsadex.jfhod.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.TimestampUtils;

import java.util.ArrayList;
import java.util.List;

@DelegateAdapterType(type = "gallery", viewType = ViewType.GALLERY)
public class GalleryDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher parent, View convertView, ViewGroup convertViewParent,
                        LayoutInflater layoutInflater, LnsField lnsField, String stringValue, int position) {
        AbstractViewHolder.GalleryViewHolder holder = (AbstractViewHolder.GalleryViewHolder) ViewType.GALLERY.getViewHolder(convertView);

        // Skips the rebuild when the recycled view already shows the same field id, so scrolling
        // does not reinflate every thumbnail. A new field becomes the holder's field before the
        // buttons are built, because the click path reads it from there.
        if (holder.lnsField == null || !TimestampUtils.areEqual(holder.lnsField.getId(), lnsField.getId())) {
            holder.lnsField = lnsField;
            setNewData(layoutInflater, convertView, holder.linearLayout, lnsField, layoutInflater.getContext(), holder);
            convertView.setClickable(false);
        }
        return convertView;
    }

    private void setNewData(LayoutInflater inflater, View view, LinearLayout mGalleryVG, LnsField field, Context context, AbstractViewHolder.GalleryViewHolder holder) {
        // Old buttons are removed first because a recycled view still holds the previous field's
        // thumbnails.
        mGalleryVG.removeAllViews();
        List<FileObject> mGalleryLinks = field.getFileObjectList();
        if (mGalleryLinks == null || mGalleryLinks.isEmpty()) {
            mGalleryVG.setVisibility(View.GONE);
        } else {
            mGalleryVG.setVisibility(View.VISIBLE);
            addViews(inflater, mGalleryVG, context, mGalleryLinks, holder);
        }
    }

    private void addViews(LayoutInflater inflater, LinearLayout mGalleryVG, Context context, List<FileObject> mGalleryLinks, AbstractViewHolder.GalleryViewHolder holder) {
        // The tag is the file's index in the full list, counting null and non-image entries too,
        // which is what onItemClick indexes into.
        int tag = 0;
        for (FileObject fileObject : mGalleryLinks) {
            mGalleryVG.addView(generateImageView(context, inflater, mGalleryVG, fileObject, holder, tag));
            tag++;
        }
    }

    private ImageView generateImageView(Context context, LayoutInflater inflater, ViewGroup root, FileObject fileObject, AbstractViewHolder.GalleryViewHolder holder, int tag) {
        TouchHighlightImageButton button = (TouchHighlightImageButton) inflater.inflate(R.layout.touchhighlightbutton_lns_gallery, root, false);
        button.setScaleType(ScaleType.CENTER_INSIDE);

        button.setAdjustViewBounds(true);
        button.setOnClickListener(new ThumbnailClickListener(this, tag));
        // The holder is read back in ThumbnailClickListener.onClick; a button without it ignores
        // taps.
        button.setTag(holder);
        if (fileObject != null) {
            String thumb = fileObject.getThumb();
            // Without a thumbnail, only "file" entries get the download icon and other types stay
            // blank. With a thumbnail, the image is loaded and scaled to fit inside the button.
            if (TextUtils.isEmpty(thumb)) {
                if ("file".equals(fileObject.getType())) {
                    button.setScaleType(ScaleType.CENTER_INSIDE);
                    button.setImageResource(R.drawable.ic_action_file_download_light);
                }
            } else {
                ImageLoader.load(context, thumb)
                    .fit().centerInside()
                    .into(button);
            }
        }
        return button;
    }

    final void onItemClick(Context context, AbstractViewHolder.GalleryViewHolder holder, int position) {
        List<FileObject> mGalleryLinks = holder.lnsField.getFileObjectList();
        // Drops an index that no longer fits, which can happen when the holder's field changed to
        // a shorter list after the buttons were made.
        if ((position < 0) || (position >= mGalleryLinks.size())) {return;}
        FileObject fileObject = mGalleryLinks.get(position);
        if (fileObject.getType().equals("image")) {
            onImageClicked(context, mGalleryLinks, position, holder.lnsField);
        } else {
            onUrlClicked(context, fileObject);
        }
    }

    private void onUrlClicked(Context context, FileObject fileObject) {
        String url = fileObject.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // For a youtube.com link, the video id is taken from the "v" query parameter. If the
            // YouTube service is unavailable, its own error dialog is shown instead. Both branches
            // cast the context to GEMainActivity, so the tap must come from a view hosted in that
            // activity.
            if (url.contains("youtube.com")) {
                YouTubeInitializationResult errorReason = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(context);
                if (errorReason == YouTubeInitializationResult.SUCCESS) {
                    Uri uri = Uri.parse(url);
                    String videoId = uri.getQueryParameter("v");
                    Intent videoIntent = YouTubeStandalonePlayer.createVideoIntent((GEMainActivity) context, "YOUR_YOUTUBE_API_KEY", videoId);
                    context.startActivity(videoIntent);
                } else {
                    errorReason.getErrorDialog((GEMainActivity) context, 0).show();
                }
            } else {
                // Any other non-empty URL is handed to whatever activity handles ACTION_VIEW; an
                // empty URL does nothing.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse(url));
                context.startActivity(sendIntent);
            }
        }
    }

    private void onImageClicked(Context context, List<FileObject> mGalleryLinks, int position, LnsField field) {
        ArrayList<String> imagesUrls = new ArrayList<String>();
        // counts down to the clicked item so only non-image items before it shift the start position
        int remaining = position;
        // Example: files [file, image, image] with the third one tapped. Position starts at 2, the
        // leading file drops it to 1, and the gallery gets two URLs starting at index 1, which is
        // the tapped image. Non-image items after the tapped one leave position unchanged.
        for (FileObject fileObject : mGalleryLinks) {
            if (fileObject.getType().equals("image")) {
                imagesUrls.add(fileObject.getUrl());
            } else {
                if (remaining > 0) {
                    position--;
                }
            }
            remaining--;
        }
        // The gallery activity receives only the image URLs, the adjusted start index and the
        // section name as its title.
        String[] images = imagesUrls.toArray(new String[imagesUrls.size()]);
        Intent startActivity = new Intent(context, GEGalleryActivity.class);
        startActivity.putExtra("key_images", images);
        startActivity.putExtra("key_start_position", position);
        startActivity.putExtra("key_title", field.getSectionName());
        context.startActivity(startActivity);
    }

    static class ThumbnailClickListener implements View.OnClickListener {

        /**
         * Index of this button's file in the field's list, fixed when the button is built.
         */
        final int position;
        final GalleryDelegateAdapter adapter;
        ThumbnailClickListener(GalleryDelegateAdapter adapter, int position) {
            super();
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            AbstractViewHolder.GalleryViewHolder holder = (AbstractViewHolder.GalleryViewHolder) v.getTag();
            if (holder != null) {
                adapter.onItemClick(v.getContext(), holder, position);
            }
        }
    }
}
