/*
 * Base for cursor adapters of LNS entities in a sticky-header list: subclasses build the rows,
 * while this class gives each row a view type and, through the section key provider, a header id
 * and a header label. Row types and headers both read the adapter's current cursor by moving it to
 * the row's position, so each call leaves the cursor on that row.
 */
package com.alsadex.modules.lns.base;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.alsadex.dao.LnsEntityDao;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.modules.lns.list.sections.SectionKeyProvider;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;

/**
 * Cursor adapter of LNS entity rows for a sticky-header list. Rows alternate even (type 0) and odd
 * (type 1); with highlights first, a highlighted row has type 2. A section key provider, when set,
 * groups the rows under headers.
 */
public abstract class LnsBaseAdapter extends CursorAdapter implements StickyListHeadersAdapter {

    protected final LayoutInflater inflater;
    protected final DesignTheme theme;
    protected final Context adapterContext;
    private final boolean highlightsFirst;
    /**
     * Null until set; with no provider every row has header id 0 and an empty header view, so the
     * list shows no sections.
     */
    private SectionKeyProvider sortAdapter;

    public LnsBaseAdapter(Context context, Cursor c, DesignTheme theme, boolean highlightsFirst) {
        super(context, c, 0);
        this.adapterContext = context;
        this.inflater = LayoutInflater.from(context);
        this.theme = theme;
        this.highlightsFirst = highlightsFirst;
    }

    public void setSortAdapter(SectionKeyProvider sortAdapter) {
        this.sortAdapter = sortAdapter;
        // Header ids depend on the provider, so the list is told to redraw with the new grouping.
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        // Read by name: the list's rows and the notes list's entity rows hold the flag at other indices.
        if (highlightsFirst && cursor != null && cursor.moveToPosition(position)
                && cursor.getInt(cursor.getColumnIndexOrThrow(LnsEntityDao.Properties.Highlighted.columnName)) != 0) {
            return 2;
        }
        // Without highlights first, or for a row that isn't highlighted, types alternate by
        // position: row 4 gives 0 and row 5 gives 1.
        return position % 2;
    }

    @Override
    public long getHeaderId(int position) {
        Cursor cursor = getCursor();
        if (sortAdapter == null || cursor == null || !cursor.moveToPosition(position)) {
            return 0;
        }
        return sortAdapter.getSortKey(cursor);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        Cursor cursor = getCursor();
        if (sortAdapter == null || cursor == null || !cursor.moveToPosition(position)) {
            return convertView != null ? convertView : new View(adapterContext);
        }
        // A recycled view may be the empty placeholder from the branch above, which has no label,
        // so a section layout is inflated in its place.
        if (convertView == null || convertView.findViewById(R.id.TextView_lns_details_section_text) == null) {
            convertView = inflater.inflate(R.layout.lns_details_list_section, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.TextView_lns_details_section_text);
        label.setText(sortAdapter.getLabel(cursor));
        label.setTextColor(theme.getTextColor());
        return convertView;
    }
}
