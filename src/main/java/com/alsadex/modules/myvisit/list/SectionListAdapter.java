/*
 * Binds MyVisitEntry objects to the rows of the My Visit sections list, reusing row views through
 * SectionViewHolder tags. Each bind sets the title and subtitle in the theme's text colour, shows
 * or hides the count, shows a lock for locked modules, picks an icon source and alternates the
 * background colour. setItems swaps the backing list and closes the old one when it is Closeable.
 */
package com.alsadex.modules.myvisit.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.jfhod.R;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.models.LnsModule;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class SectionListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MyVisitEntry> items;
    private Activity activity;
    private DesignTheme theme;

    public SectionListAdapter(Activity activity, List<MyVisitEntry> items, DesignTheme theme) {
        this.items = items;
        try {
            // getView relies on the inflater, theme and activity set here.
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.theme = theme;
            this.activity = activity;
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public MyVisitEntry getEntry(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout attributes on the row's root are not applied.
            convertView = inflater.inflate(R.layout.myvisit_sections_list_items, null);
            holder = new SectionViewHolder();
            holder.name = (SubtitableTextView) convertView.findViewById(R.id.textView_myvisitlist_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.textView_myvisitlist_item_count);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView_myvisitlist_item_icon);
            holder.lockIcon = (RelativeLayout) convertView.findViewById(R.id.locked_module_icon);
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }
        MyVisitEntry entry = items.get(position);

        holder.name.setTextColor(theme.getTextColor());

        holder.name.setTitleAndSubtitle(entry.getTitle(), entry.getSubtitle());

        // A count of 0 still shows "0"; only negative values, such as the -1 from the icon
        // constructor, hide the badge.
        if (entry.getCount() >= 0) {
            holder.count.setText(String.valueOf(entry.getCount()));
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }

        // Reset on every bind because rows are recycled; without it, a row reused from a locked
        // module would keep its lock.
        holder.lockIcon.setVisibility(View.GONE);
        try {
            LnsModule module = entry.getModule();
            // Runs after the count branch, so a locked module's count is hidden even when it is
            // non-negative. If getDisplay returns null, equals throws and the catch leaves the
            // lock hidden.
            if (module != null && module.getDisplay().equals("lock")) {
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.count.setVisibility(View.GONE);
            }
        }catch (Exception e) {}

        // The icon comes from the entry's drawable first, then from the theme's default icon when
        // the URL is null or empty, otherwise from the URL loaded through Picasso. The tag records
        // which source was used.
        if (entry.getDrawable() != null) {
            holder.icon.setTag(entry.getDrawable());
            holder.icon.setImageDrawable(entry.getDrawable());
        } else if (entry.getIconUrl() == null || entry.getIconUrl().length() == 0) {
            holder.icon.setTag(theme.getIconDrawable());
            holder.icon.setImageDrawable(theme.getIconDrawable());
        } else {
            holder.icon.setTag(entry.getIconUrl());
            ImageLoader.getPicasso(activity)
                    .load(entry.getIconUrl())
                    .into(holder.icon);
        }
        // Position 0 gets the even colour, 1 the odd colour, and 2 the even colour again.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.ge_list_even_color);
        } else {
            convertView.setBackgroundResource(R.color.ge_list_odd_color);
        }
        return convertView;
    }

    public void setItems(List<MyVisitEntry> items) {
        // Release the previous list if it holds resources
        if (this.items != null && this.items instanceof Closeable) {
            try {
                ((Closeable) this.items).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.items = items;
        // Notifies after the swap so the list redraws from the new items; a null list shows as
        // empty.
        notifyDataSetChanged();
    }
}
