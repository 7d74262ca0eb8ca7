/*
 * Backs the modern design's list with one row per HomeButton, showing the title and an optional
 * translucent subtitle on a second line of the same TextView. Like the grid adapter, getView looks
 * up the event's custom font in the database on every call and reuses row views through
 * ModernViewHolder. Icons are loaded through Picasso, and rows are dimmed under a lock overlay for
 * "lock" buttons or leads modules limited to logged-in profiles. setButtons lets ModernHomeDesign
 * swap in a new list without a new adapter, closing the old list first when it is a greenDAO
 * LazyList.
 */
package com.alsadex.modules.home.designs.suchdesign;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;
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
import com.alsadex.home.button.MenuStyle;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MenuTemplate;
import com.alsadex.ui.TemplateStyle;

import de.greenrobot.dao.query.LazyList;

import java.io.IOException;
import java.util.List;

class ModernListAdapter extends BaseAdapter {

    /**
     * Supplies the Context for styling and icon loading; when it returns null, icons are cleared
     * instead of loaded.
     */
    final ModernHomeDesign owner;

    private LayoutInflater inflater;
    private List<HomeButton> buttons;
    /**
     * A single span instance, created once, is applied to the subtitle of every row.
     */
    private CharacterStyle subtitleStyle;

    @Override
    public Object getItem(int position) {
        return getButton(position);
    }

    /**
     * Takes a raw List, which is stored unchecked as the button list.
     */
    public ModernListAdapter(ModernHomeDesign owner, Context context, List _buttons) {
        super();
        this.owner      = owner;
        this.inflater   = LayoutInflater.from(context);
        this.buttons    = _buttons;
        // The anonymous subclass applies the style's text appearance first and then lowers only
        // the paint's alpha.
        this.subtitleStyle = new TextAppearanceSpan(owner.getContext(), R.style.ModernDesignTextView) {

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setAlpha(180); //70%, 255 is 100% (default)
            }
        };
    }

    @Override
    public int getCount() {
        // A null list, for example after setButtons(null), counts as zero rows.
        return buttons == null ? 0 : buttons.size();
    }

    /**
     * Has no bounds check; position must be below getCount.
     */
    public HomeButton getButton(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when there is no font path or the font file is missing.
        Typeface typeface = null;
        try {
            // Repeated for every row drawn; unique() expects at most one row in each table.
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
        ModernViewHolder holder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.home_modern_design_list_item, parent, false);


            holder = new ModernViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.textview);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageview);
            // The typeface and text colour are set only when a row is created, so a recycled row
            // keeps what it was given at creation.
            if(typeface != null){
                holder.title.setTypeface(typeface);
            }
            holder.lockedContainer = (RelativeLayout) convertView.findViewById(R.id.locked_module_icon);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.imageview_locked);

            holder.title.setTextColor(MenuStyle.getInstance().getTextColor2());

            convertView.setTag(holder);
        } else {
            holder = (ModernViewHolder) convertView.getTag();
        }

        // Value
        HomeButton button = getButton(position);
        // With title "Agenda" and subtitle "Today", the text is "Agenda\nToday" and the span runs
        // from start 7 to length 12, covering only the subtitle.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(button.getTitle());
        if (!TextUtils.isEmpty(button.getSubtitle())) {
            builder.append('\n');
            int start = builder.length();
            builder.append(button.getSubtitle());
            builder.setSpan(this.subtitleStyle, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.title.setText(builder);
        Context context = owner.getContext();
        // The icon is cleared when there is no URL or no context, so a recycled row never shows
        // the previous button's image.
        if (!TextUtils.isEmpty(button.getIcon()) && context != null) {
            ImageLoader.getPicasso(context).load(button.getIcon()).into(holder.icon);
        } else {
            holder.icon.setImageDrawable(null);
        }

        // Set or cleared on every bind so that a recycled row drops the previous button's filter.
        if (button.getColorFilter() != null) {
            holder.icon.setColorFilter(button.getColorFilter(), PorterDuff.Mode.MULTIPLY);
        } else {
            holder.icon.clearColorFilter();
        }

        // Alpha is set in both branches because rows are recycled; locked rows are drawn at 0.33.
        if(isLocked(button) || isLeadsLocked(button)){
            holder.lockedContainer.setVisibility(View.VISIBLE);
            holder.icon.setAlpha(0.33f);
        } else {
            holder.lockedContainer.setVisibility(View.GONE);
            holder.icon.setAlpha(1f);
        }

        return convertView;
    }

    /**
     * True only when the display value is exactly "lock"; null or empty means unlocked.
     */
    public boolean isLocked(HomeButton button){
        return (!TextUtils.isEmpty(button.getDisplay()) && button.getDisplay().equals("lock"));
    }

    /**
     * Applies only to the "leads" module: the row loaded by module id locks the button when its
     * settings mode is "profil" and no profile is logged in.
     */
    public boolean isLeadsLocked(HomeButton button) {
        if (button.getModule().equals("leads")) {
            return (Application.getInstance().getCurrentSession().getLeadsModuleDao().load(button.getModuleId()).getLeadsSettings().getMode().equals("profil") && !ProfileModule.getInstance().isLoggedIn());
        }
        return false;
    }

    /**
     * Passing the same list object does nothing and does not refresh; otherwise the old LazyList
     * is closed before the new list is shown and the view is refreshed.
     */
    public void setButtons(List<HomeButton> newButtons) {
        if (buttons != newButtons) {
            if (buttons != null && buttons instanceof LazyList) {
                ((LazyList) buttons).close();
            }
            buttons = newButtons;
            notifyDataSetChanged();
        }
    }
}
