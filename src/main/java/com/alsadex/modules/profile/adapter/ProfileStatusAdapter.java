/*
 * Shows two fixed profile settings as tappable rows: row 0 is availability and row 1 is profile
 * type, public or private. Each bind reads the current label and value from ProfileModule, so a
 * row shows whatever ProfileModule holds when it is drawn. Tapping a row opens a dialog with two
 * choices. The chosen index and the row position go to updateStatus, which sends the matching
 * string to the requester on a background task and builds a ProfileStatusUpdatedEvent when the
 * call succeeds. The choice order in the dialog and the string mapping in updateStatus must stay
 * aligned at indexes 0 and 1.
 */
package com.alsadex.modules.profile.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.events.profile.ProfileStatusUpdatedEvent;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.logging.Logger;

public class ProfileStatusAdapter extends BaseAdapter
{
    /**
     * Used for resources, the inflater lookup and building the dialogs.
     */
    private Context context;
    private LayoutInflater inflater;
    private final Point screenSize;

    public ProfileStatusAdapter(final Context _context)
    {
        context = _context;
        inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenSize = DisplayUtils.getScreenSize();
    }

    @Override
    public int getCount()
    {
        // Fixed at two rows; position 0 is availability, and getLabel, getStatusIcon,
        // showOptionsDialog and updateStatus treat any other value as profile type.
        return 2;
    }

    @Override
    public Object getItem(int position)
    {
        // There are no backing objects; row content is computed from ProfileModule in getView.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        StatusItemHolder holder = null;

        // Holder pattern: for a new row the container is its root LinearLayout and the label is
        // looked up once, while recycled rows reuse the tagged holder.
        if (convertView == null)
        {
            holder = new StatusItemHolder();
            convertView = inflater.inflate(R.layout.profile_status_item_layout, parent, false);

            holder.container = (LinearLayout) convertView;
            holder.label = (TextView)convertView.findViewById(R.id.profile_status_item_label);

            convertView.setTag(holder);

        } else {
            holder = (StatusItemHolder)convertView.getTag();
        }

        // The minimum width is half the screen width less 40, for example 1080/2-40 = 500 on a
        // screen 1080 wide.
        holder.container.setMinimumWidth(screenSize.x / 2 - 40);
        holder.label.setText(getLabel(position));
        // The icon sits left of the text; getStatusIcon may return null, which removes any icon a
        // recycled row had.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(position), null, null, null);
        holder.label.setTextColor(context.getResources().getColor(R.color.ge_profile_text_header_color_reference));
        
        // The listener is replaced on every bind, so the dialog that opens matches this row's
        // position.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsDialog(position);
            }
        });
        return convertView;
    }

    final void showOptionsDialog(final int option) {

        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setNegativeButton(R.string.cancel, null);

        String[] list;
        Integer[] iconsList;

        // The order of each pair decides the index the dialog reports: in updateStatus, index 0
        // maps to available or public and index 1 to unavailable or private.
        if (option == 0) {
            list = new String[] {context.getResources().getString(R.string.status_available), context.getResources().getString(R.string.status_unavailable) };
            iconsList= new Integer[] { R.drawable.ic_status_available, R.drawable.ic_status_unavailable };
        } else {
            list = new String[] {context.getResources().getString(R.string.profile_type_public), context.getResources().getString(R.string.profile_type_private)};
            iconsList= new Integer[] { R.drawable.ic_status_public, R.drawable.ic_status_private };
        }

        // The text and icon arrays are built in the same order, index for index, before being
        // handed to StatusDialogAdapter.
        StatusDialogAdapter adapter = new StatusDialogAdapter(context, list, iconsList);
        AlertDialog optionDialog = new AlertDialog.Builder(context).setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped choice's index; option is the row that opened the dialog and
                // is passed on as the kind.
                updateStatus(option, which);
            }
        }).create();
        optionDialog.setTitle(option == 0?context.getString(R.string.profile_availability):context.getString(R.string.profile_type));
        // Touching outside closes the dialog without a choice, so updateStatus is not called.
        optionDialog.setCanceledOnTouchOutside(true);
        optionDialog.show();
    }

    final void updateStatus(final int kind, final int option) {

        // The requester call runs in doInBackground, off the main thread, and onPostExecute
        // receives its result back on the main thread.
        new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            protected void onPostExecute(Boolean b) {
                super.onPostExecute(b);
                // Only a true result, meaning the requester call did not throw, leads to the event
                // being built and passed to EventBus.a().d.
                if (b) {
                    EventBus.a().d(new ProfileStatusUpdatedEvent());
                }
            }

            @Override
            protected Boolean doInBackground(Void... params)
            {
                try
                {
                    String value = "";
                    // Worked case: tapping row 1 and then the second choice gives kind 1 and
                    // option 1, so value becomes private and updateStatus is sent.
                    if (kind == 0)
                    {
                        switch (option)
                        {
                            case 0:
                                value = "available";
                                break;
                            case 1:
                                value = "unavailable";
                                break;
                        }

                        // The current event id is used twice: to pick the requester and, as a
                        // string, as the first argument of the update.
                        Application.getInstance().getRequester(Application.getInstance().getCurrentEventId()).updateAvailability(String.valueOf(Application.getInstance().getCurrentEventId()), value);
                    } else {
                        switch (option)
                        {
                            case 0:
                                value = "public";
                                break;
                            case 1:
                                value = "private";
                                break;
                        }

                        Application.getInstance().getRequester(Application.getInstance().getCurrentEventId()).updateStatus(String.valueOf(Application.getInstance().getCurrentEventId()), value);
                    }
                } catch (Exception e)
                {
                    // Both branches log and return false, so no event follows a failed update.
                    if (kind == 0) {
                        Logger.d("Error while trying to update Availability", e);

                        return false;
                    } else {
                        Logger.d("Error while trying to update Status", e);

                        return false;
                    }
                }

                return true;
            }

        }.execute();

    }

    private String getLabel(int position)
    {
        // Labels are fetched from ProfileModule on each bind rather than stored in the adapter.
        return position == 0 ? ProfileModule.getInstance().getAvailabilityLabel() : ProfileModule.getInstance().getStatusLabel();
    }

    private Drawable getStatusIcon(int position)
    {
        Drawable drawable = null;
        // With no profile entity, or with a value other than the two known strings, no icon is
        // set.
        if (ProfileModule.getInstance().getProfileEntity() != null)
        {
            if (position == 0)
            {
                switch(ProfileModule.getInstance().getProfileEntity().getAvailability())
                {
                    case "available":
                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_status_available);
                        break;
                    case "unavailable":
                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_status_unavailable);
                        break;
                }
            } else {
                switch(ProfileModule.getInstance().getProfileEntity().getStatus())
                {
                    case "public":
                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_status_public);
                        break;
                    case "private":
                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_status_private);
                        break;
                }
            }
        }

        return drawable;
    }
}
