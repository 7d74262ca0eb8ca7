/*
 * Shows each connection type as one line of text in the platform's simple list row, reusing
 * convertView when given. The label comes from a switch over the type. Some names are fixed
 * strings and others come from string resources. Every type not listed, such as BADGE and BADGEV,
 * falls to the badge label.
 */
package com.alsadex.common.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.jfhod.R;

/**
 * Lists the connection types offered; a null slot shows an empty row.
 */
public class ConnectionAdapter extends BaseAdapter {

    private final Context context;
    private final ConnectionType[] types;

    public ConnectionAdapter(Context context, ConnectionType[] types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list.
        return types == null ? 0 : types.length;
    }

    @Override
    public ConnectionType getItem(int position) {
        return types[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the platform simple row is a single TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getLabel(getItem(position)));
        return view;
    }

    private String getLabel(ConnectionType type) {
        // A null slot gives null text, so the row shows nothing.
        if (type == null) {
            return null;
        }
        switch (type) {
            case TWITTER:
                return context.getString(R.string.twitter);
            case FACEBOOK:
                return "Facebook";
            case LINKEDIN:
                return "LinkedIn";
            case XING:
                return "Xing";
            case CARD:
                return context.getString(R.string.business_card);
            case GUEST:
                return context.getString(R.string.skip);
            // BADGE and BADGEV both land here.
            default:
                return context.getString(R.string.badge);
        }
    }
}
