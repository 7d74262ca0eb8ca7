/*
 * Lists the child events of one launcher module and lets the user add one by code. onResume starts
 * a LoadEventsTask on a new thread, and the list comes back later as an ExternalEventsListedEvent
 * that a main-thread handler puts in the adapter. An add-by-code request also runs on its own
 * thread; an added-event message triggers a fresh load, and an add-error message shows its text.
 * Each handler checks the event and module ids first, so messages for another launcher module on
 * the same bus are ignored.
 */
package com.alsadex.modules.eventslauncher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alsadex.home.button.ModuleButton;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.EventsLauncherModuleProvider;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.BooleanUtils;

/**
 * The child events of an events-launcher module. A tap opens the event through its splash, which
 * loads its data first when needed; when the module allows it, an event is added by its code.
 */
public class EventsListFragment extends GEBasicFragment<EventsLauncherModuleProvider, ModuleButton>
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View emptyView;
    private EventsListAdapter adapter;
    /**
     * Set once in onCreate and read by onCreateOptionsMenu to decide whether the Add item is
     * shown.
     */
    private boolean addCode;

    /**
     * The module id travels in the arguments so it is still there when the fragment is re-created;
     * getModuleId reads it back for the data and view models.
     */
    public static EventsListFragment newInstance(String moduleId) {
        EventsListFragment fragment = new EventsListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key_module_id", moduleId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private String getModuleId() {
        return getArguments().getString("key_module_id");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    protected EventsLauncherModuleProvider createDataModel() {
        // The provider is keyed by the current event id and this module id, the same pair that
        // isForThisModule compares incoming messages against.
        return new EventsLauncherModuleProvider(getEventId(), getModuleId());
    }

    @Override
    protected ModuleButton createViewModel() {
        return new ModuleButton(getModuleId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventsLauncherModule module = getDataModel().loadLauncherModule();
        // A null module leaves addCode false, so the Add item is hidden.
        addCode = module != null && BooleanUtils.isTrue(module.getAddCode());
    }

    @Override
    protected void findAdvertViews(View root) {
        super.findAdvertViews(root);
        listView = (ListView) root.findViewById(R.id.listView_list);
        emptyView = root.findViewById(android.R.id.empty);
        // The adapter is built with a null list and only gets events later through setEvents in
        // the listed-events handler.
        adapter = new EventsListAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * super.onResume registers this fragment on the bus, so the list the task posts reaches it.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadEvents();
    }

    private void loadEvents() {
        // Each call starts a separate thread and nothing cancels an earlier one, so every resume
        // or successful add sends one more load.
        new Thread(new LoadEventsTask(getDataModel())).start();
    }

    private boolean isForThisModule(long eventId, String moduleId) {
        // TextUtils.equals treats two nulls as equal, so a null module id on both sides still
        // counts as a match.
        return eventId == getDataModel().getEventId() && TextUtils.equals(moduleId, getModuleId());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ExternalEventsListedEvent event) {
        if (isForThisModule(event.getEventId(), event.getModuleId())) {
            adapter.setEvents(event.getEvents());
            // The empty view is attached only once a list has arrived, so it does not flash while
            // the first load is still running.
            listView.setEmptyView(emptyView);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventAddedEvent event) {
        if (isForThisModule(event.getEventId(), event.getModuleId())) {
            // A successful add reloads the whole list instead of inserting the new event, so the
            // order stays whatever the load returns.
            loadEvents();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventAddErrorEvent event) {
        // The error is shown with a null title and the message text from the task.
        if (isForThisModule(event.getEventId(), event.getModuleId())) {
            ((GEBaseActivity) getActivity()).showError(null, event.getMessage());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The splash image is passed only when it is non-empty; otherwise extras stay null and no
        // splash key is sent.
        ExternalEvent event = adapter.getEvent(position);
        Bundle extras = null;
        if (!TextUtils.isEmpty(event.getSplash())) {
            extras = new Bundle();
            extras.putString("key_img_splash", event.getSplash());
        }
        ((GEMainActivity) getActivity()).tryDispatchModule(EventsLauncherModuleProvider.getUniqueModuleName(),
                String.valueOf(event.getEventId()), extras, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // GEBasicFragment keeps the options menu on for the up button, so "Add" follows addCode here.
        if (addCode) {
            // Menu.FIRST is the item id that onOptionsItemSelected checks to open the code dialog.
            menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.add).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            showAddByCodeDialog();
            return true;
        }
        // Every other item, such as up, is left to the base class.
        return super.onOptionsItemSelected(item);
    }

    private void showAddByCodeDialog() {
        final EditText codeField = new EditText(getActivity());
        codeField.setSingleLine(true);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add)
                .setView(codeField)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed; a blank or empty code starts no task,
                        // and the dialog simply closes.
                        String code = codeField.getText().toString().trim();
                        if (!TextUtils.isEmpty(code)) {
                            new Thread(new AddEventByCodeTask(getDataModel(), code, null)).start();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
