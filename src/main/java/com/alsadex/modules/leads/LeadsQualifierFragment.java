/*
 * Lists the event's qualifiers with a single-selection action mode for edit and delete, plus a
 * bottom bar for entering new or edited values. findAdvertViews finds the list, empty stub and
 * bottom bar. loadAdverts then sets modal multiple choice and fills the list through reloadList.
 * New and edited values go through LeadsQualifierQualifiersDao, and saves and deletes go through
 * the LeadsModuleProvider. The list, adapter, data and context are static so the static reloadList
 * and notifyAdapter work without an instance.
 */
package com.alsadex.modules.leads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.jfhod.R;
import com.alsadex.models.LeadsQualifier;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.leads.widget.LeadsQualifierBottomBar;
import com.alsadex.modules.leads.widget.LeadsQualifierCallbacks;
import com.alsadex.lns.data.LeadsModuleProvider;
import com.alsadex.home.button.EmptyButton;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import com.alsadex.logging.Logger;

public class LeadsQualifierFragment extends LeadsQualifierBaseFragment
        implements ViewStub.OnInflateListener, AbsListView.MultiChoiceModeListener, LeadsQualifierCallbacks {

    public static ListView listView;

    /**
     * Set in onAttach; reloadList only creates the adapter once a context is present.
     */
    private static Context context;
    private static ViewStub emptyStub;

    /**
     * Created once by reloadList; later reloads pass new data to it through setQualifiers.
     */
    public static LeadsQualifierAdapter adapter;

    public static List<LeadsQualifierQualifiers> qualifiers;
    private LeadsQualifierBottomBar bottomBar;

    /**
     * Kept so onInputTouched can close the selection when the input is touched.
     */
    private ActionMode actionMode;


    /**
     * An instance method, so callers need an existing fragment to reach it; it returns a new
     * fragment whose arguments carry the module id.
     */
    public LeadsQualifierFragment newInstance(String moduleId) {
        LeadsQualifierFragment fragment = new LeadsQualifierFragment();
        fragment.setArguments(createArguments(moduleId));
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.leads_fragment_qualifier;
    }

    @Override
    protected void findAdvertViews(View v) {
        super.findAdvertViews(v);

        listView = (ListView) v.findViewById(R.id.listview);
        emptyStub = (ViewStub) v.findViewById(R.id.empty);
        bottomBar = (LeadsQualifierBottomBar) v.findViewById(R.id.container_new_product);
    }

    @Override
    protected void loadAdverts() {
        super.loadAdverts();

        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(this);
        // The stub becomes the list's empty view in reloadList; its inflate callback does nothing.
        emptyStub.setOnInflateListener(this);

        // Without create permission the bottom bar is hidden and gets no callbacks, so no new or
        // edit submissions arrive.
        if (LeadsQualifier.getLeadsQualifierHasCreate()) {
            bottomBar.setCallbacks(this);
        } else {
            bottomBar.setVisibility(View.GONE);
        }

        reloadList();
    }

    @Override
    protected int getDefaultActionBarHeight() {
        return 0;
    }

    /**
     * Loads all qualifiers of the current event. The first call that has a context creates the
     * adapter and sets the empty view. Later calls reuse the adapter already on the list. With no
     * context and no adapter, nothing is attached.
     */
    public static void reloadList() {
        qualifiers = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLeadsQualifierQualifiersDao().queryBuilder().build().list();

        if (listView.getAdapter() == null) {
            if (context != null) {
                adapter = new LeadsQualifierAdapter(context, qualifiers);
                listView.setAdapter(adapter);
                listView.setEmptyView(emptyStub);
            }
        } else {
            ((LeadsQualifierAdapter) listView.getAdapter()).setQualifiers(qualifiers);
        }
    }

    /**
     * Requires that reloadList has already created the adapter.
     */
    public static void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInflate(ViewStub viewStub, View view) {
        //nothing to do here
    }

    //region ActionMode and MenuItems
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        this.actionMode = actionMode;

        // Without create permission the menu stays empty, so the mode only marks the selection.
        menu.clear();
        if (LeadsQualifier.getLeadsQualifierHasCreate()) {
            MenuItem item = menu.add(Menu.NONE, R.id.menu_delete, Menu.NONE, R.string.delete);
            item.setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_trash_holo_light, R.drawable.ic_action_trash_holo_dark));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            item = menu.add(Menu.NONE, R.id.menu_edit, Menu.NONE, R.string.edit);
            item.setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.leads_ic_action_edit_holo_light, R.drawable.leads_ic_action_edit_holo_dark));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    /**
     * A newly checked editable qualifier shows edit and delete. A non-editable one sets a notice
     * as the title and hides both. Unchecking leaves the items unchanged.
     */
    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

        if (LeadsQualifier.getLeadsQualifierHasCreate()) {

            final MenuItem edit = mode.getMenu().findItem(R.id.menu_edit);
            final MenuItem delete = mode.getMenu().findItem(R.id.menu_delete);

            if (checked) {
                if (!adapter.getQualifier(position).getIsEditable()) {
                    mode.setTitle(getResources().getString(R.string.leads_qualifier_not_editable));
                    if (edit != null) {
                        edit.setVisible(false);
                    }
                    if (delete != null) {
                        delete.setVisible(false);
                    }
                } else {
                    mode.setTitle("");
                    if (edit != null) {
                        edit.setVisible(true);
                    }
                    if (delete != null) {
                        delete.setVisible(true);
                    }
                }
            }
        } else {
            mode.setTitle(getResources().getString(R.string.leads_qualifier_not_editable));
        }

        //code to be sure just one item can be checked
        SparseBooleanArray cib = listView.getCheckedItemPositions();
        // When more than one row is checked, every checked position other than the current one is
        // unchecked and its visible row's background cleared. With row 2 checked, tapping row 5
        // leaves only row 5 checked.
        if (listView.getCheckedItemCount() > 1) {
            for (int i = 0; i < cib.size(); i++) {
                if (cib.valueAt(i)) {
                    if (cib.keyAt(i) != position) {
                        View old = listView.getChildAt(cib.keyAt(i) - listView.getFirstVisiblePosition());
                        if (old != null) old.setBackgroundColor(0);
                        listView.setItemChecked(cib.keyAt(i), false);
                    }
                }
            }
        }

        //set the background so that the selection is visible
        // getChildAt takes a visible child index, so the adapter position is offset by the first
        // visible position; rows that are not on screen have no child.
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        // A checked row takes the view model's background drawable; an unchecked one goes back to
        // color 0, which is transparent.
        if (child != null && checked) {
            child.setBackgroundDrawable(((EmptyButton) getViewModel()).getBackground());
        } else if (child != null) {
            child.setBackgroundColor(0);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Both actions finish the mode afterwards, which runs onDestroyActionMode and clears the
        // row backgrounds.
        switch (item.getItemId()) {
            case R.id.menu_delete:
                deleteSelected();
                mode.finish();
                return true;
            case R.id.menu_edit:
                editSelected();
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.clearItemBackgrounds();

    }

    /**
     * Reaches only the child views that exist, which are the rows on screen.
     */
    private void clearItemBackgrounds() {
        for (int i = 0; i < listView.getChildCount(); i++) {
            listView.getChildAt(i).setBackgroundColor(0);
        }
    }
    //endregion

    //region New | Edit | On text changed callbacks

    @Override
    public boolean onNewSubmitted(String text) {

        // Empty or null text returns false without storing anything.
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {

            // A new qualifier is custom and editable. It gets a random UUID as both _id and unik,
            // the current account name, and the current time in milliseconds.
            LeadsQualifierQualifiers leadsQualifierQualifiers = new LeadsQualifierQualifiers();
            String uuid = String.valueOf(UUID.randomUUID().toString());
            leadsQualifierQualifiers.set_id(uuid);
            leadsQualifierQualifiers.setUnik(leadsQualifierQualifiers.get_id());
            leadsQualifierQualifiers.setValue(text);
            leadsQualifierQualifiers.setAccount_id(LeadsAccountHelper.accountName);
            leadsQualifierQualifiers.setIsCustom(true);
            leadsQualifierQualifiers.setIsEditable(true);
            leadsQualifierQualifiers.setLastUpdate(new Date().getTime());

            LeadsQualifierQualifiersDao leadsQualifierQualifiersDao = Application.getInstance().getSession(getEventId()).getLeadsQualifierQualifiersDao();
            leadsQualifierQualifiersDao.insert(leadsQualifierQualifiers);

            //get the last created qualifier with this value
            List<LeadsQualifierQualifiers> qualifiersList = leadsQualifierQualifiersDao.queryBuilder().where(LeadsQualifierQualifiersDao.Properties.Value.eq(text)).build().list();

            // The insert just made matches this value, so the list has at least one row. The last
            // one is taken as the new qualifier, its unik is reset from _id, and it is saved
            // through the provider.
            LeadsQualifierQualifiers lastCreated = qualifiersList.get(qualifiersList.size() - 1);
            if (lastCreated != null) {
                lastCreated.setUnik(String.valueOf(lastCreated.get_id()));
                saveQualifier(lastCreated);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onEditSubmitted(String id, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            //get the dao
            LeadsQualifierQualifiersDao leadsQualifierQualifiersDao = Application.getInstance().getSession(getEventId()).getLeadsQualifierQualifiersDao();

            // unique() yields the single row with this id or null; null returns false without
            // saving.
            LeadsQualifierQualifiers leadsQualifierQualifiers = leadsQualifierQualifiersDao.queryBuilder().where(LeadsQualifierQualifiersDao.Properties._id.eq(id)).build().unique();
            if (leadsQualifierQualifiers != null) {
                leadsQualifierQualifiers.setValue(text);
                leadsQualifierQualifiers.setLastUpdate(new Date().getTime());
                saveQualifier(leadsQualifierQualifiers);
                return true;
            } else {
                return false;
            }

        }
    }

    @Override
    public boolean onInputTouched() {
        // Closes any open selection mode; the method returns false either way.
        if (actionMode != null) {
            actionMode.finish();
        }
        return false;
    }

    //endregion

    //region Action mode actions
    private void editSelected() {
        // Proceeds only with exactly one checked row. It finds that row's qualifier and hands its
        // id and value to the bottom bar for editing.
        if (listView.getCheckedItemCount() != 1) {
            Logger.d("Edit with count %d, aborting", listView.getCheckedItemCount());
            return;
        }

        SparseBooleanArray cib = listView.getCheckedItemPositions();

        for (int i = 0; i < cib.size(); i++) {
            if (cib.valueAt(i) == true) {
                int positionSelected = cib.keyAt(i);
                LeadsQualifierQualifiers qualifier = adapter.getQualifier(positionSelected);

                if (qualifier != null) {
                    bottomBar.startEditing(qualifier.get_id(), qualifier.getValue());
                    break;
                }
            }
        }
    }

    /**
     * Each checked position is mapped to its qualifier through the adapter as it stands and passed
     * to deleteQualifier.
     */
    private void deleteSelected() {

        SparseBooleanArray cib = listView.getCheckedItemPositions();

        for (int i = 0; i < cib.size(); i++) {
            if (cib.valueAt(i) == true) {
                int positionSelected = cib.keyAt(i);
                LeadsQualifierQualifiers leadsQualifierQualifiers = adapter.getQualifier(positionSelected);

                deleteQualifier(leadsQualifierQualifiers);
            }
        }
    } //endregion

    /**
     * Persistence is delegated to the data model, cast to LeadsModuleProvider.
     */
    private void saveQualifier(LeadsQualifierQualifiers qualifier) {
        ((LeadsModuleProvider) getDataModel()).saveQualifiers(qualifier);
    }

    private void deleteQualifier(LeadsQualifierQualifiers qualifier) {
        ((LeadsModuleProvider) getDataModel()).deleteQualifiers(qualifier);
    }
}
