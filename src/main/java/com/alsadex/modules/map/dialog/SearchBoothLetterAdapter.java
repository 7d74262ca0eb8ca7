/*
 * Feeds a sticky-header list with booths from a search cursor, grouping rows by the first
 * character of the title in column 5 after CharCodeUtils.normalizeChar is applied. Filtering
 * re-runs the dialog's boothSource.searchBooths with the typed text, and the returned cursor
 * replaces the current one. newView inflates a row, caches its views in a LetterItemHolder tag,
 * and binds it. bindView reuses that tag. Both header methods compute the same normalized
 * character from the same column, so a header's label and its grouping id always agree.
 */
package com.alsadex.modules.map.dialog;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.jfhod.R;
import com.alsadex.models.GEBooth;
import com.alsadex.utils.CharCodeUtils;

/**
 * CursorAdapter for booths found by the search, grouped by first letter
 * 
 */
class SearchBoothLetterAdapter extends CursorAdapter implements Filterable,
        StickyListHeadersAdapter {

    /**
     * Provides boothSource for filter queries and the resources used for colours.
     */
    final SearchBoothDialog dialog;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Each row's column 1 is compared against this, so it must be non-null.
     */
    private String currentMapName;

    /**
     * Hands out GEBooth objects instead of the positioned Cursor.
     */
    @Override
    public Object getItem(int position) {
        return getBooth(position);
    }

    public SearchBoothLetterAdapter(SearchBoothDialog dialog, Context context, Cursor c,
            String currentMapName) {
        // Automatic requery is off, so the data changes only when the cursor is swapped, for
        // example by filtering.
        super(context, c, false);
        this.dialog = dialog;
        this.context = context;
        this.currentMapName = currentMapName;
        this.inflater = LayoutInflater.from(context);
        this.setFilterQueryProvider(new FilterQueryProvider() {

            @Override
            public Cursor runQuery(CharSequence constraint) {
                // The filter passes the constraint's text to the booth search, and the cursor it
                // returns becomes the adapter's data.
                return SearchBoothLetterAdapter.this.dialog.boothSource.searchBooths(constraint
                        .toString());
            }
        });
    }
    
    /**
     * The base getItem positions the cursor at the given row. Columns 0 to 4 become the GEBooth,
     * and the title in column 5 is left out.
     */
    public GEBooth getBooth(int position) {
        Cursor c = (Cursor) super.getItem(position);
        
        GEBooth b = new GEBooth(Long.valueOf(c.getLong(0)),
                c.getString(1), c.getString(2), c.getString(3),
                c.getString(4));
        
        
        return b;
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        // The parent supplies layout params, while the false flag leaves attaching to the list.
        View v = this.inflater.inflate(
                R.layout.searchbooth_dialog_list_item, parent, false);

        LetterItemHolder holder = new LetterItemHolder(this);
        holder.title = (TextView) v
                .findViewById(R.id.textview_searchbooth_dialog_list_item_title);
        holder.subtitle = (TextView) v
                .findViewById(R.id.textview_searchbooth_dialog_list_item_subtitle);
        holder.mapName = (TextView) v
                .findViewById(R.id.textview_searchbooth_dialog_list_item_mapname);

        // The tag holder spares recycled rows from repeating the view lookups.
        v.setTag(holder);
        bindItem(holder, c);

        return v;
    }

    @Override
    public void bindView(View convertView, Context context, Cursor c) {
        LetterItemHolder holder = (LetterItemHolder) convertView.getTag();
        bindItem(holder, c);
    }
    
    /**
     * Binds the title from column 5, the subtitle from column 2 and the map label from column 3.
     * The map label turns red whenever column 1 is not equal to currentMapName.
     */
    private void bindItem(LetterItemHolder holder, Cursor c) {
        holder.title.setText(c.getString(5));
        holder.subtitle.setText(c.getString(2));
        
        holder.mapName.setText(c.getString(3));
        if (!this.currentMapName.equals(c.getString(1))) {
            holder.mapName.setTextColor(this.dialog.getResources().getColor(
                    R.color.holo_red_light));
        } else {
            holder.mapName.setTextColor(this.dialog.getResources().getColor(
                    R.color.text_color_holo_light));
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LetterHeaderHolder holder;
        // The background colour is applied only on first inflation, and recycled headers keep it.
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.list_separator_search_booth_dialog, null);
            holder = new LetterHeaderHolder(this);
            holder.label = (TextView) convertView
                    .findViewById(R.id.textView_list_separator);
            convertView.setTag(holder);

            convertView.setBackgroundColor(this.dialog.getResources().getColor(
                    R.color.background_light));
        } else {
            holder = (LetterHeaderHolder) convertView.getTag();
        }

        // The position is saved first because moving the shared cursor would otherwise leave it on
        // the header's row.
        int prevPos = getCursor().getPosition();
        getCursor().moveToPosition(position);
        String text = getCursor().getString(5);
        // set header text as first char in name
        if (!TextUtils.isEmpty(text)) {
            // The label is a one-character string built from the normalized first char of the
            // title.
            holder.label.setText("" + CharCodeUtils
                    .normalizeChar(text.charAt(0)));
        } else {
            holder.label.setText("");
        }
        getCursor().moveToPosition(prevPos);
        return convertView;
    }

    /**
     * The normalized first char widens to a long id. For example, a title starting with 'B', if it
     * normalizes to 'B', gives id 66. A null or empty title yields '\0', which is 0.
     */
    @Override
    public long getHeaderId(int position) {
        int prevPos = getCursor().getPosition();
        getCursor().moveToPosition(position);
        String name = getCursor().getString(5);

        char headerValue;
        if (!TextUtils.isEmpty(name)) {
            headerValue = CharCodeUtils
                    .normalizeChar(name.charAt(0));
        } else {
            headerValue = '\0';
        }

        getCursor().moveToPosition(prevPos);
        return headerValue;
    }
}
