/*
 * Supplies category rows to an Android list: each row shows a category name and, when present, its
 * count, over alternating background colours. The list is held by reference and can be swapped
 * through setCategories. If the old list is Closeable, setCategories closes it first, so a
 * cursor-backed list is released before the view is told to redraw. Rows reuse recycled views
 * through a CategoryViewHolder kept in each view's tag.
 */
package com.alsadex.modules.media.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.models.CategoryMedia;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class CategoriesAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero, so the list asks for no rows.
     */
    private List<CategoryMedia> categories;

    private LayoutInflater inflater;
    private DesignTheme theme;

    public CategoriesAdapter(Context context, List<CategoryMedia> categories, DesignTheme theme) {
        this.categories = categories;
        this.theme = theme;
        try {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Passing null closes the current list and leaves the adapter empty.
     */
    public void setCategories(List<CategoryMedia> categories) {
        // A lazy list may hold an open cursor, release it before replacing the data
        if (null != this.categories && this.categories instanceof Closeable) {
            try {
                ((Closeable) this.categories).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    public CategoryMedia getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow its item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CategoryViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.categorieslist_items, null);
            holder = new CategoryViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.textView_categorieslist_item_name);
            holder.countView = (TextView) view.findViewById(R.id.textView_categorieslist_item_count);

            view.setTag(holder);
            // The text colour is set only when the row is first inflated; a recycled row keeps it.
            holder.nameView.setTextColor(theme.getTextColor());
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }
        CategoryMedia category = categories.get(position);

        holder.nameView.setText(category.getName());
        // A null count hides the count view, and the other branch restores VISIBLE because a
        // recycled row may have been hidden before.
        if (category.getCount() == null) {
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(category.getCount()+"");
        }

        // Position 0 gets the even colour, position 1 the odd colour, and so on.
        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.ge_list_even_color);
        } else {
            view.setBackgroundResource(R.color.ge_list_odd_color);
        }


        return view;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }
}
