/*
 * Supplies one page of home buttons to a grid, drawing each cell as an icon above a title. For
 * each cell, getView reads the current event's design, menu template and auth profile from the
 * database session to find an optional custom font. It then reuses or creates the cell's views
 * through a DashboardViewHolder kept in the view's tag. Icons are loaded by URL through the
 * Picasso loader, or fall back to the app icon. A cell is dimmed under a lock overlay when its
 * display value is "lock", or when it is a leads module that needs a logged-in profile.
 */
package com.alsadex.modules.home.designs.classic;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dao.DaoSession;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MenuTemplate;
import com.alsadex.ui.TemplateStyle;

import java.io.IOException;

public class DashboardGridAdapter extends BaseAdapter {

    /**
     * Applied to every title on every bind; ClassicHomeDesign passes a menu style colour.
     */
    private int textColor;
    /**
     * One page's buttons; a null array counts as zero cells.
     */
    private HomeButton[] buttons;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getButton(position);
    }

    public DashboardGridAdapter(Context context, HomeButton[] buttons, int textColor) {
        this.context    = context;
        this.buttons    = buttons;
        this.textColor  = textColor;
        this.inflater   = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return buttons == null ? 0 : buttons.length;
    }

    /**
     * Has no bounds check, so position must be below getCount.
     */
    public HomeButton getButton(int position) {
        return buttons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when there is no font path or the font file is missing, and the title is then
        // left with whatever typeface it already has.
        Typeface typeface = null;
        try {
            // These queries run again for every cell drawn; unique() expects at most one row in
            // each table.
            DaoSession session = Application.getInstance().getSession(Application.getInstance().getCurrentEventId());
            Design design = session.getDesignDao().queryBuilder().unique();
            MenuTemplate menuTemplate = session.getMenuTemplateDao().queryBuilder().unique();
            AuthDesignProfile authProfile = session.getAuthDesignProfileDao().queryBuilder().unique();

            TemplateStyle style = new TemplateStyle(design,menuTemplate,authProfile);

            if(style.getFontPath() != null){
                // Opening the asset first fails with an IOException if the font file is missing
                Application.getInstance().getResources().getAssets().open(style.getFontPath()).close();
                typeface = Typeface.createFromAsset(Application.getInstance().getAssets(), style.getFontPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // View holder pattern
        DashboardViewHolder holder = null;
        // A null convertView means a new cell; a recycled one brings its holder in the tag, which
        // avoids repeated view lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.home_event_dashboard_item, parent, false);
            holder = new DashboardViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView_dashboard_item);
            holder.title = (TextView) convertView.findViewById(R.id.textView_dashboard_item);
            holder.lockedContainer = (RelativeLayout) convertView.findViewById(R.id.locked_module_icon);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.imageview_locked);
            convertView.setTag(holder);
        } else {
            holder = (DashboardViewHolder) convertView.getTag();
        }

        // Value
        HomeButton button = buttons[position];
        // Concatenating with "" makes a null title show as the text "null".
        holder.title.setText(button.getTitle() + "");
        if(typeface != null){
            holder.title.setTypeface(typeface);
        }
        holder.title.setTextColor(this.textColor);

        // A null or empty icon URL falls back to the bundled app icon.
        if (TextUtils.isEmpty(button.getIcon())) {
            holder.icon.setImageResource(R.drawable.icon);
        } else {
            ImageLoader.getPicasso(context).load(button.getIcon()).into(holder.icon);
        }

        // The filter is set or cleared on every bind because a recycled cell still carries the
        // previous button's filter.
        if (button.getColorFilter() != null) {
            holder.icon.setColorFilter(button.getColorFilter(), PorterDuff.Mode.MULTIPLY);
        } else {
            holder.icon.clearColorFilter();
        }

        // Alpha is reset to 1 in the unlocked branch for the same reason: a recycled locked cell
        // would otherwise stay dimmed at 0.33.
        if((!TextUtils.isEmpty(button.getDisplay()) && button.getDisplay().equals("lock"))
            || isLeadsLocked(button)){
            holder.lockedContainer.setVisibility(View.VISIBLE);
            holder.icon.setAlpha(0.33f);
        } else {
            holder.lockedContainer.setVisibility(View.GONE);
            holder.icon.setAlpha(1f);
        }

        return convertView;
    }

    /**
     * Only buttons whose module is "leads" can be locked here. The leads module row is loaded by
     * the button's module id, and the button is locked when the settings mode is "profil" and no
     * profile is logged in.
     */
    public boolean isLeadsLocked(HomeButton button) {
        if (button.getModule().equals("leads")) {
            return (Application.getInstance().getCurrentSession().getLeadsModuleDao().load(button.getModuleId()).getLeadsSettings().getMode().equals("profil") && !ProfileModule.getInstance().isLoggedIn());
        }
        return false;
    }
}
