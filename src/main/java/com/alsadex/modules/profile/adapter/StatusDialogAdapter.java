/*
 * Binds one label and one icon to each dialog row and reuses recycled rows; labels and icons are
 * matched by position only.
 */
package com.alsadex.modules.profile.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsadex.jfhod.R;

/**
 * Rows of the status choice dialog: each label with the icon of the same index.
 */
public class StatusDialogAdapter extends ArrayAdapter<String>
{
    /**
     * Drawable resource ids are read at the row's position, so the array must hold at least one
     * entry per label or getView throws.
     */
    private final Integer[] icons;
    private final LayoutInflater inflater;

    public StatusDialogAdapter(Context context, String[] labels, Integer[] icons)
    {
        super(context, R.layout.profile_status_item_layout, R.id.profile_status_item_label, labels);
        this.icons = icons;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.profile_status_item_layout, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.profile_status_item_label);
        // Text and icon are set on every call, so a recycled row never keeps the previous row's
        // label or icon.
        label.setText(getItem(position));
        label.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), icons[position]), null, null, null);
        return convertView;
    }
}
