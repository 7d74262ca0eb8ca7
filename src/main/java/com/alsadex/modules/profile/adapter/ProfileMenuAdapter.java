/*
 * Supplies the tiles of a profile menu to an AdapterView. The menu list is read from ProfileModule
 * once, at construction, and when that list is null a single settings entry is made up so the menu
 * is never empty. Each tile is one TextView sized from the screen width, labelled with the entry's
 * text and topped by a tinted icon chosen from the entry's type. A tap passes the tile's position
 * to handleItemClick, which looks the entry up again and switches on its type to open the profile,
 * the preferences screen, the notification centre or the badge view.
 */
package com.alsadex.modules.profile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsArgs;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.logging.Logger;

import java.util.List;

public class ProfileMenuAdapter extends BaseAdapter
{
    /**
     * Used for resources and to start activities; the settings and messages actions cast it to
     * GEMainActivity, so the adapter must be built with that activity.
     */
    private Context context;
    /**
     * May be null; every lookup goes through getMenuItem, so the null case is handled in one
     * place.
     */
    private List<AuthProfileMenu> menuItems;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor; getView derives each tile's width and height from its x value.
     */
    private final Point screenSize;

    public ProfileMenuAdapter(final Context _context)
    {
        context = _context;
        menuItems = ProfileModule.getInstance().getProfileMenus();
        inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenSize = DisplayUtils.getScreenSize();
    }

    @Override
    public int getCount()
    {
        // A null list counts as one row, matching the made-up settings entry that getMenuItem
        // returns in that case.
        return (menuItems == null) ? 1 : menuItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getMenuItem(position);
    }

    /** Without a menu list, a single "settings" entry is shown. */
    public AuthProfileMenu getMenuItem(int position)
    {
        // In the fallback the position is ignored and a fresh entry is built on every call.
        return (menuItems == null) ?
                (new AuthProfileMenu(Application.getInstance().getCurrentEventId(),
                        "settings", context.getResources().getString(R.string.settings),Integer.valueOf(0))) : menuItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    private Drawable getIcon(int position)
    {
        Drawable drawable = null;
        // Types other than the four below leave drawable null, and getView then shows the label
        // with no top icon.
        switch(getMenuItem(position).getType())
        {
            case "profil":
                drawable = context.getResources().getDrawable(R.drawable.ic_profile_myprofile);
                break;
            case "settings":
                drawable = context.getResources().getDrawable(R.drawable.ic_profile_preferences);
                break;
            case "messages":
                drawable = context.getResources().getDrawable(R.drawable.ic_profile_messages);
                break;
            case "badge":
                drawable = context.getResources().getDrawable(R.drawable.ic_profile_mybadge);
                break;
        }
        if (drawable != null) {
            // MULTIPLY multiplies each pixel's channels by the colour's, so white parts take the
            // colour and transparent parts stay transparent.
            drawable.setColorFilter(context.getResources().getColor(R.color.ge_profile_icon_button_content_reference), PorterDuff.Mode.MULTIPLY);
        }
        return drawable;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        MenuItemHolder holder = null;
        final AuthProfileMenu menuItem = getMenuItem(position);
        // ViewHolder pattern: a new row inflates the layout and stores its holder in the tag, and
        // a recycled row takes the holder back from the tag.
        if (convertView == null)
        {
            holder = new MenuItemHolder();
            convertView = inflater.inflate(R.layout.profile_menu_item_layout, parent, false);

            // The layout's root view must itself be a TextView, since it is cast directly and no
            // child lookup is done.
            holder.label = (TextView)convertView;
            convertView.setTag(holder);

        } else {
            holder = (MenuItemHolder)convertView.getTag();
        }

        holder.label.setText(menuItem.getText());
        holder.label.setBackgroundColor(context.getResources().getColor(R.color.ge_profile_background_button_content_reference));
        holder.label.setTextColor(context.getResources().getColor(R.color.ge_profile_text_button_content_reference));
        // The icon goes in the top slot, above the text; a null icon clears that slot, which
        // matters when a recycled view had one.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(null, getIcon(position), null, null);
        // Both sizes come from half the screen width: on a screen 1080 wide, the width is
        // 1080/2-40 = 500 and the height is 1080/2-120 = 420.
        holder.label.setWidth(screenSize.x / 2 -40);
        holder.label.setHeight(screenSize.x / 2 -120);
        
        // A new listener is set on every bind, so a recycled view reports its current position and
        // not the one it was first inflated for.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(position);
            }
        });

        return convertView;
    }

    final void handleItemClick(int position)
    {
        // Fetched before the switch but used only by the profile and badge cases; when it is null,
        // those two taps do nothing.
        LnsEntity lnsProfileEntity = ProfileModule.getInstance().getProfileEntity();
        switch(getMenuItem(position).getType())
        {
            case "profil":
                if (lnsProfileEntity != null) {
                    try {
                        // Any exception while building or starting this intent is only logged, so
                        // a failed profile open leaves the menu as it was.
                        Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                        intent.setAction("key_dispatch_profile");
                        intent.putExtras(LnsArgs.createArguments(lnsProfileEntity));
                        context.startActivity(intent);
                    } catch (Exception exc) {
                        Logger.d("Something was wrong when trying to display the profile", exc);
                    }
                }
                break;
            case "settings":
                Intent intent = new Intent(context, GEPreferencesActivity.class);
                ((GEMainActivity) context).startActivityForResult(intent, context.getResources().getInteger(R.integer.requestcode_preferences));
                break;
            case "messages":
                ((GEMainActivity)context).performNotifCenterClick();
                break;
            case "badge":
                if (lnsProfileEntity != null) {
                    try
                    {
                        Intent badgeIntent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                        badgeIntent.setAction("key_dispatch_profile_badge");
                        // Unlike the profile case, these extras also carry the structure from
                        // ProfileModule.
                        badgeIntent.putExtras(LnsArgs.createArgumentsWithStructure(lnsProfileEntity, ProfileModule.getInstance().getStructure()));
                        context.startActivity(badgeIntent);
                    } catch (Exception exc)
                    {
                        Logger.d("Something was wrong when trying to display the badge profile user", exc);
                    }
                }
                break;
        }
    }
}
