/*
 * Adapts the owning LnsFilterFragment's category list into filter rows, reading its categories,
 * categoryCounts, preferences and context fields directly. Each row gets one of three view types:
 * rows whose type is "all" use the leaf layout with the checkbox hidden, categories with more than
 * one child get an arrow row, and the rest get a checkbox row. getView inflates and caches views
 * per type. On every bind it then sets the tick from the "filtersCatIds" preference set, the title
 * and the icon. Row clicks go back to the fragment's onItemClick, which calls getView again to
 * read that row's checkbox.
 */
package com.alsadex.modules.lns.list;

import android.support.v7.view.ActionBarPolicy;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsCategory;
import com.alsadex.utils.DateUtils;

import java.util.Date;
import java.util.Set;

class FilterCategoryAdapter extends BaseAdapter {

    /**
     * The adapter keeps no copy of the data; every count and lookup goes through this fragment's
     * fields.
     */
    final LnsFilterFragment fragment;
    private LayoutInflater inflater;

    private ActionBarPolicy actionBarPolicy;

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    FilterCategoryAdapter(LnsFilterFragment fragment) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.actionBarPolicy = ActionBarPolicy.get(fragment.getActivity());
    }

    @Override
    public int getCount() {
        // Returns 0 while categories is still null, before LnsFilterFragment.loadData has assigned
        // it, so an early attach shows an empty list.
        return fragment.categories == null ? 0 : fragment.categories.size();
    }

    public LnsCategory getCategory(int position) {
        return fragment.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a category when the list changes.
        return position;
    }

    /**
     * These values are view-type indexes; Android requires them to lie in 0 to getViewTypeCount()
     * - 1, so VIEW_TYPE_COUNT must grow with any new type.
     */
    public static final int TYPE_CHECKBOX = 0;
    public static final int TYPE_ARROW = 1;
    public static final int TYPE_NONE = 2;
    private static final int VIEW_TYPE_COUNT = 3;

    @Override
    public int getItemViewType(int position) {
        final LnsCategory category = getCategory(position);
        // Every listed category needs an entry in categoryCounts, which loadData puts for each
        // one; a missing entry would fail when unboxed to int.
        int nbChildren = fragment.categoryCounts.get(category);

        // The "all" check comes before the count, so an "all" row is TYPE_NONE whatever its number
        // of children.
        if(category.getType().equals("all"))
            return TYPE_NONE;

        // Example: 2 children gives TYPE_ARROW; 0 or 1 gives TYPE_CHECKBOX, so a category with a
        // single child is ticked directly rather than opened.
        return nbChildren > 1 ? TYPE_ARROW : TYPE_CHECKBOX;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView from a row of the same view type, and onItemClick
        // passes the clicked row itself, so a reused holder matches viewType.
        final int viewType = getItemViewType(position);
        final LnsCategory category = getCategory(position);
        View v = convertView;
        CategoryViewHolder holder;

        // First let's verify the convertView is not null
        if(v == null) {
            holder = new CategoryViewHolder();
            // This a new view we inflate the new layout
            switch (viewType) {
                case TYPE_CHECKBOX:
                    // Checkbox rows and "all" rows share the leaf layout; the TYPE_NONE branch
                    // below differs only by hiding the checkbox.
                    v = inflater.inflate(R.layout.lns_filter_item_leaf, parent, false);
                    holder.root = (ViewGroup) v;
                    holder.title = (TextView) v.findViewById(R.id.textview);
                    holder.checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                    // The checked state comes from preferences here and again on every bind below,
                    // so a recycled row shows its current category's state.
                    if (fragment.preferences.getStringSet("filtersCatIds", null) != null) {
                        if (fragment.preferences.getStringSet("filtersCatIds", null).contains(getCategory(position).getId())) {
                            holder.checkBox.setChecked(true);
                        }
                    }
                    holder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.toggleItem(position, holder);
                        }
                    });

                    holder.icon = (ImageView) v.findViewById(R.id.imageview_list_item_category_img);
                    if (!TextUtils.isEmpty(category.getIcon())) {
                        ImageLoader.load(fragment.context, category.getIcon()).into(holder.icon);
                        holder.icon.setVisibility(View.VISIBLE);
                    } else holder.icon.setVisibility(View.GONE);
                    break;
                case TYPE_ARROW:
                    v = inflater.inflate(R.layout.lns_filter_item_parent, parent, false);
                    holder.title = (TextView) v.findViewById(R.id.textview);
                    // Arrow rows set no checkBox or icon, so those holder fields stay null; the
                    // icon bind further down checks for that.
                    holder.arrow = (TextView) v.findViewById(R.id.arrow_forward);
                    holder.root = (ViewGroup) v;
                    break;
                case TYPE_NONE:
                    v= inflater.inflate(R.layout.lns_filter_item_leaf, parent, false);
                    holder.root = (ViewGroup) v;
                    holder.title = (TextView) v.findViewById(R.id.textview);
                    holder.checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                    holder.checkBox.setVisibility(View.GONE);
                    holder.icon = (ImageView) v.findViewById(R.id.imageview_list_item_category_img);
                    if (!TextUtils.isEmpty(category.getIcon())) {
                        ImageLoader.load(fragment.context, category.getIcon()).into(holder.icon);
                        holder.icon.setVisibility(View.VISIBLE);
                    } else holder.icon.setVisibility(View.GONE);
                    break;
            }

            // The holder travels with the view, so a recycled row skips the findViewById lookups.
            v.setTag(holder);
        }
        else {
            // We recycle a View
            holder = (CategoryViewHolder) v.getTag();
        }

        // Only checkbox rows can show a date title; arrow and "all" rows always show the raw name.
        boolean isDate = false;

        switch (viewType) {
            case TYPE_CHECKBOX:
                Set<String> ids = fragment.preferences.getStringSet("filtersCatIds", null);
                holder.checkBox.setChecked(ids != null && ids.contains(category.getId()));
                String display = getCategory(position).getDisplay();
                // For a "date" display the category name must be a decimal count of epoch
                // milliseconds, e.g. "0" is the epoch instant, formatted in the event time zone; a
                // non-numeric name makes parseLong throw NumberFormatException.
                isDate = !TextUtils.isEmpty(display) && display.equals("date");
                break;
            case TYPE_ARROW:
                break;
            case TYPE_NONE:
                break;
        }

        if (isDate)
            holder.title.setText(DateUtils.formatDate(new Date(Long.parseLong(getCategory(position).getName())), Application.getInstance().getEventTimeZone()));
        else
            holder.title.setText(getCategory(position).getName());
        // The icon is bound again on each bind because a recycled row may still show another
        // category's icon; a null icon field means an arrow row.
        if (holder.icon != null) {
            if (!TextUtils.isEmpty(category.getIcon())) {
                ImageLoader.load(fragment.context, category.getIcon()).into(holder.icon);
                holder.icon.setVisibility(View.VISIBLE);
            } else holder.icon.setVisibility(View.GONE);
        }
        // A new listener on each bind captures the current position, so a recycled row reports the
        // category it now shows.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                fragment.onItemClick(fragment.listView, v, position, getItemId(position));
            }
        });

        return v;
    }
}
