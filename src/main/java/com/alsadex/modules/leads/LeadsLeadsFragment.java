/*
 * Shows the event's lead encounters in a ListView through one LeadsEncounterAdapter, and reloads
 * them from the event session's LeadsEncounterDao every time the fragment resumes. loadAdverts
 * creates the adapter and wires the listeners, and it must run before onResume, because loadLeads
 * uses the adapter. A tap pushes a details fragment that gets the encounter id as a string
 * argument. A long press asks for confirmation, deletes through the module's data provider, then
 * reloads the list and the module's lead count.
 */
package com.alsadex.modules.leads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.LeadsModuleProvider;
import com.alsadex.models.LeadsEncounter;

/**
 * Lists the scanned leads, newest first. A tap opens the lead's details, a long press offers to
 * delete it.
 */
public class LeadsLeadsFragment extends LeadsBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Static so the adapter can ask for a refresh; it points at the most recently created list.
     */
    private static LeadsEncounterAdapter adapter;
    private ListView listView;
    private View emptyView;

    public static LeadsLeadsFragment newInstance(String moduleId) {
        LeadsLeadsFragment fragment = new LeadsLeadsFragment();
        fragment.setArguments(createArguments(moduleId));
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.list_layout_help;
    }

    @Override
    protected void findAdvertViews(View v) {
        super.findAdvertViews(v);
        // Shown over the module's tiles, so it needs its own opaque background.
        v.setBackgroundColor(getBackgroundColor());
        listView = (ListView) v.findViewById(R.id.listView_list);
        // The layout's android.R.id.empty view is shown by the ListView in place of the rows
        // whenever the adapter reports no items.
        emptyView = v.findViewById(android.R.id.empty);
    }

    @Override
    protected void loadAdverts() {
        super.loadAdverts();
        // The adapter starts with no data and is filled only by loadLeads. Because the field is
        // static, a newer list fragment replaces the adapter that refreshLeads reaches.
        adapter = new LeadsEncounterAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLeads();
    }

    /**
     * Queries every encounter of the event, newest Date first, on the calling thread (the main
     * thread from onResume), and replaces the adapter's list with the result.
     */
    private void loadLeads() {
        adapter.setEncounters(Application.getInstance().getSession(getEventId()).getLeadsEncounterDao()
                .queryBuilder().orderDesc(LeadsEncounterDao.Properties.Date).list());
    }

    /**
     * Only redraws from the adapter's current list and never re-queries the DAO. It does nothing
     * until some list fragment has created an adapter.
     */
    public static void refreshLeads() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment details = LeadsLeadsDetailsFragment.newInstance(getModuleId());
        // The position indexes the adapter's list as displayed, newest first. The details page
        // receives the encounter's numeric id as a String under "encounterId".
        details.getArguments().putString("encounterId", String.valueOf(adapter.getEncounter(position).getId()));

        // Adding the transaction to the back stack lets Back return to this list instead of
        // leaving the module.
        hideKeyboard();
        getFragmentManager().beginTransaction().addToBackStack("fragment_lead_details")
                .replace(R.id.moduleContainer, details, "fragment_lead_details")
                .commit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The encounter is captured when the press happens, so the dialog deletes that row even if
        // the list reloads before the user confirms.
        final LeadsEncounter encounter = adapter.getEncounter(position);
        new AlertDialog.Builder(getActivity())
                .setMessage(encounter.getName())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    // The delete goes through the provider with the id as a string.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LeadsModuleProvider) getDataModel()).deleteEncounter(String.valueOf(encounter.getId()));
                        // The reload removes the row here, and refreshLeadsCount updates the count
                        // the module shows elsewhere.
                        loadLeads();
                        LeadsModuleFragment.refreshLeadsCount();
                    }
                })
                .show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }
}
