/*
 * Feeds a sticky-header list with booths from a search cursor, grouping rows by the value in
 * column 1 and labelling each group with column 3 in upper case. Filtering re-runs the dialog's
 * boothSource.searchBooths with the typed text, and the resulting cursor replaces the current one.
 * newView inflates a row, caches its text views in a BoothItemHolder tag, and binds it. bindView
 * reuses that tag. The header methods move the shared cursor to the requested position and put it
 * back afterwards.
 */
package com.alsadex.modules.map.dialog;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.jfhod.R;
import com.alsadex.models.GEBooth;

/**
 * CursorAdapter for booths found by the search, grouped by map
 * 
 */
class SearchBoothAdapter extends CursorAdapter implements StickyListHeadersAdapter {

    /**
     * Supplies boothSource for filter queries and the resources used for text and background
     * colours.
     */
    final SearchBoothDialog dialog;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Compared with column 1 of each row to pick the map-name colour, so it must not be null.
     */
    private String currentMapName;

    /**
     * Returns a GEBooth rather than the raw Cursor, so callers of getItem receive a ready model
     * object.
     */
    @Override
    public Object getItem(int position) {
        return getBooth(position);
    }
    
    

    public SearchBoothAdapter(SearchBoothDialog dialog, Context context, Cursor c,
            String currentMapName) {
        // The false flag turns off automatic requery, so new data arrives only through a filter or
        // a replaced cursor.
        super(context, c, false);
        this.dialog = dialog;
        this.context = context;
        this.currentMapName = currentMapName;
        this.inflater = LayoutInflater.from(context);
        this.setFilterQueryProvider(new FilterQueryProvider() {

            @Override
            public Cursor runQuery(CharSequence constraint) {
                // The CursorAdapter filter calls this with the typed text, and the returned cursor
                // replaces the adapter's current one.
                return SearchBoothAdapter.this.dialog.boothSource.searchBooths(constraint
                        .toString());
            }
        });
    }
    
    /**
     * The base getItem moves the cursor to the given position and returns it, so the reads below
     * come from that row. Column 5 is not read, so the booth is built from columns 0 to 4 only.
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
        // Passing the parent with attach set to false gives the row its layout params without
        // adding it to the list.
        View v = this.inflater.inflate(
                R.layout.searchbooth_dialog_list_item, parent, false);

        BoothItemHolder holder = new BoothItemHolder(this);
        holder.title = (TextView) v
                .findViewById(R.id.textview_searchbooth_dialog_list_item_title);
        holder.subtitle = (TextView) v
                .findViewById(R.id.textview_searchbooth_dialog_list_item_subtitle);
        holder.mapName = (TextView) v
                .findViewById(R.id.textview_searchbooth_dialog_list_item_mapname);

        // Storing the holder as the tag lets bindView skip the findViewById lookups when a row is
        // recycled.
        v.setTag(holder);
        bindItem(holder, c);

        return v;
    }

    @Override
    public void bindView(View convertView, Context context, Cursor c) {
        BoothItemHolder holder = (BoothItemHolder) convertView.getTag();
        bindItem(holder, c);
    }
    
    /**
     * Fills the title from column 5, the subtitle from column 2 and the map label from column 3.
     * If column 1 differs from currentMapName, the map label is drawn in red. For example, with
     * currentMapName "X", a row whose column 1 is "Y" turns red.
     */
    private void bindItem(BoothItemHolder holder, Cursor c) {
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
        HeaderHolder holder;
        // The background colour is set only when the header is first inflated. Recycled headers
        // keep the colour they already have.
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.list_separator_search_booth_dialog, null);
            holder = new HeaderHolder(this);
            holder.label = (TextView) convertView
                    .findViewById(R.id.textView_list_separator);
            convertView.setTag(holder);

            convertView.setBackgroundColor(this.dialog.getResources().getColor(
                    R.color.background_light));
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // The cursor is shared with row binding, so its position is saved here and restored below.
        int prevPos = getCursor().getPosition();
        getCursor().moveToPosition(position);
        String text = getCursor().getString(3);

        if (!TextUtils.isEmpty(text)) {
            holder.label.setText(text.toUpperCase());
        } else {
            // Clears any text left on a recycled header when column 3 is null or empty.
            holder.label.setText("");
        }
        getCursor().moveToPosition(prevPos);
        return convertView;
    }

    /**
     * The id is the hash of the upper-cased column 1, widened to long. For example, "a" becomes
     * "A", which hashes to 65. Rows with the same upper-cased value share one header. A null or
     * empty value maps to 0.
     */
    @Override
    public long getHeaderId(int position) {
        int prevPos = getCursor().getPosition();
        getCursor().moveToPosition(position);
        String name = getCursor().getString(1);

        long headerValue;
        if (!TextUtils.isEmpty(name)) {
            headerValue = name.toUpperCase().hashCode();
        } else {
            headerValue = 0L;
        }

        getCursor().moveToPosition(prevPos);
        return headerValue;
    }
}
