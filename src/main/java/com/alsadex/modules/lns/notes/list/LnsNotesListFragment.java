/*
 * Lists the entities returned for one lns module and opens a details fragment for the tapped row.
 * newInstance stores the module id in the arguments under "key_lns_module_id", and search,
 * refresh, filter and sort are all turned off. loadCursor runs the query and keeps the Cursor in a
 * field. onDataLoaded later wraps that field, not its data argument, in a NotesListAdapter, so
 * loadCursor must run before it. A tap reads the entity behind the row and pushes
 * LnsNotesDetailsFragment through GEMainActivity.
 */
package com.alsadex.modules.lns.notes.list;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;

public class LnsNotesListFragment extends GELnsBasicFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View emptyView;
    private Cursor cursor;
    private ListAdapter adapter;

    public static LnsNotesListFragment newInstance(String lnsModuleId) {

        LnsNotesListFragment fragment = new LnsNotesListFragment();

        Bundle args = new Bundle();
        args.putString("key_lns_module_id", lnsModuleId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isFilterEnabled() {
        return false;
    }

    @Override
    protected boolean isSortEnabled() {
        return false;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Both views must exist before onDataLoaded, which attaches the adapter and the empty view
        // to them.
        listView = (ListView) view.findViewById(R.id.listView_list);
        emptyView = view.findViewById(android.R.id.empty);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lns_list_sticky_layout;
    }

    @Override
    protected Object loadCursor() {
        final LnsModuleQueries queries = (LnsModuleQueries) getManager();
        // The cursor is kept here for onDataLoaded, and this method returns whatever
        // super.loadCursor returns.
        cursor = queries.queryEntityCursor(getModuleId());
        return super.loadCursor();
    }

    @Override
    protected void onDataLoaded(Object data) {

        // The entity DAO comes from the session for getEventId(), and the highlights flag comes
        // from the loaded lns module.
        adapter = new NotesListAdapter(getActivity(),
                cursor,
                Application.getInstance().getSession(getEventId()).getLnsEntityDao(),
                getLnsModule().areHighlightsFirst()
        );

        listView.setAdapter(adapter);
        // With the empty view set, the list hands visibility to it when the cursor has no rows.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);

        super.onDataLoaded(data);
    }


    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {

        final LnsEntityDao entityDao = Application.getInstance().getCurrentSession().getLnsEntityDao();

        // The list item is cast to Cursor and the entity is read from column offset 0, the same
        // offset NotesListAdapter.bindView uses.
        final LnsEntity entity = entityDao.readEntity((Cursor) adapterView.getItemAtPosition(position), 0);

        // The hosting activity must be a GEMainActivity, and the details fragment is added under
        // the tag "lns_notes_details".
        final LnsNotesDetailsFragment fragment = LnsNotesDetailsFragment.newInstance(entity.getIdModule(), entity.getId());
        ((GEMainActivity) getActivity()).addFragment(fragment, "lns_notes_details");
    }
}
