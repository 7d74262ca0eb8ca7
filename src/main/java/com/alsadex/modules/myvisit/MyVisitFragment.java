/*
 * Shows an event's My Visit screen as a section list: one entry per enabled module, then a notes
 * entry, then a map entry when the event has map entities. releaseResources builds that list and
 * its adapter, and onLoadFinished attaches the adapter and may show a sign-in prompt. Attaching
 * adds a SendMyVisitTask to the task manager and starts UploadTaskService. Later resumes,
 * visit-change events and one activity result rebuild the list on a worker thread and hand it to
 * the adapter on the UI thread. Bus events for the same event id open or close the badge and
 * loading dialogs.
 */
package com.alsadex.modules.myvisit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.events.VisitChangedEvent;
import com.alsadex.common.notedownload.SendMyVisitTask;
import com.alsadex.common.notedownload.TaskManager;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.VisitTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.MapSource;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.LnsModule;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.list.MapEntry;
import com.alsadex.modules.myvisit.list.ModuleEntry;
import com.alsadex.modules.myvisit.list.MyVisitEntry;
import com.alsadex.modules.myvisit.list.NotesEntry;
import com.alsadex.modules.myvisit.list.SectionListAdapter;
import com.alsadex.modules.myvisit.report.MyReportFragment;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.services.EncounterLoaded;
import com.alsadex.services.EventIdHolder;
import com.alsadex.services.LoginErrorEvent;
import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List clicks come back here through onItemClick, where locked entries send the user to the
 * profile screen instead of opening.
 */
public class MyVisitFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {

    /**
     * Request code checked in onActivityResult; only this code together with result code 2 reloads
     * the list.
     */
    private static final int CREATE_VISIT_PUBLIC = 0;

    /**
     * Built in releaseResources and attached to the list view in onLoadFinished; reloadList
     * replaces its items rather than the adapter itself.
     */
    SectionListAdapter adapter;

    private Visit visit;

    private AuthMyVisit authMyVisit;

    private RelativeLayout profileContainer;
    private TextView signinText;
    private Button signinButton;

    private ListView listView;
    private View emptyView;
    /**
     * True between onResume and onPause; the UI-thread half of reloadList checks it, so a list
     * that finishes after pausing is dropped.
     */
    boolean resumed;
    /**
     * Set in onAttach and cleared by the first onResume, so only resumes after that one call
     * reloadList.
     */
    private boolean justAttached;

    @Override
    public DesignTheme createViewModel() {
        return getService();
    }

    @Override
    public ModuleBase createDataModel() {
        return createModuleProvider();
    }

    public static MyVisitFragment newInstance() {
        return new MyVisitFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        justAttached = true;
        super.onAttach(activity);
        startSync(activity);
    }

    private void startSync(Context activity) {
        // The task is created with the event id the fragment holds at attach time.
        TaskManager.getInstance().addIfAbsent(new SendMyVisitTask(getEventId()));
        UploadTaskService.start(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are deliberately ignored
    }

    @Override
    protected void onLoadStarted() {
        super.onLoadStarted();
    }

    @Override
    protected boolean shouldShowAdverts() {
        return true;
    }

    @Override
    protected boolean shouldShowBackground() {
        return true;
    }

    public Visit getVisit() {
        // Loaded from the visit provider once and cached; a null result is not cached, so the
        // provider is asked again on the next call.
        if (visit == null) {
            VisitModuleProvider p = (VisitModuleProvider) getDataModel();
            visit = p.getVisit(getEventId());
        }
        return visit;
    }

    @Override
    protected String getTitleString() {
        // An event with no visit gets an empty title rather than null.
        return getVisit() == null ? "" : getVisit().getName();
    }

    @Override
    protected void findAdvertViews(View v) {
        super.findAdvertViews(v);
        // la partie profil
        profileContainer = (RelativeLayout) v.findViewById(R.id.profile_myvisit_connect);
        signinText = (TextView) v.findViewById(R.id.profile_calltoaction_signin_textview);
        signinButton = (Button) v.findViewById(R.id.profile_calltoaction_signin_button);
        listView = (ListView) v.findViewById(R.id.listView_list);
        emptyView = v.findViewById(android.R.id.empty);
        // Application param theme
        signinText.setTextColor(getResources().getColor(
                R.color.ge_profile_text_myvisit_color_reference));
        signinButton.setBackgroundColor(getResources().getColor(
                R.color.ge_profile_button_myvisit_background_color_reference));
        signinButton.setTextColor(getResources().getColor(
                R.color.ge_profile_text_button_myvisit_text_color_reference));
        // Ajout du listener pour la barre de connexion profil
        signinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();
            }
        });
    }

    @Override
    protected Object releaseResources() {
        // Builds entries in display order: enabled modules, then notes, then the map only when
        // MapSource reports entities for this event. Also captures the My Visit auth texts for
        // onLoadFinished. It returns null; the results live in the adapter and authMyVisit fields.
        super.releaseResources();
        List<MyVisitEntry> entries = new ArrayList<MyVisitEntry>();
        final VisitTheme theme = VisitTheme.getVisitTheme();

        loadItems(entries, getEventId());

        entries.add(new NotesEntry(getActivity(), getViewModel()));

        if (MapSource.hasLnsEntities(getEventId())) {
            entries.add(new MapEntry(getActivity(), getFragmentManager(), getViewModel()));
        }

        authMyVisit = ProfileModule.getInstance().getMyVisit();
        adapter = new SectionListAdapter(getActivity(), entries, theme);
        return null;
    }

    private void loadItems(List<MyVisitEntry> entries, long eventId) {
        LnsModuleQueries queries = new LnsModuleQueries(eventId, null);
        List<LnsModule> modules = queries.getEnabledModules();

        // A null or empty module list adds nothing and null modules are skipped, so the list may
        // hold only the notes and map entries.
        if (!CollectionUtils.isEmpty(modules)) {
            for (LnsModule module : modules) {
                if (module != null) {
                    entries.add(new ModuleEntry(eventId, module));
                }
            }
        }
    }

    private void reloadList() {
        // Without an activity there is nowhere to post the result, so a detached fragment skips
        // the reload.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final long eventId = getEventId();
        // Module queries and the map check run off the UI thread; the event id and activity are
        // read before the thread starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MyVisitEntry> entries = new ArrayList<MyVisitEntry>();
                loadItems(entries, eventId);
                entries.add(new NotesEntry(activity, getViewModel()));

                if (MapSource.hasLnsEntities(eventId)) {
                    entries.add(new MapEntry(activity, getFragmentManager(), getViewModel()));
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A result that arrives after onPause, or before any adapter exists, is
                        // discarded; the next resume reloads again.
                        if (resumed) {
                            if (adapter != null) {
                                adapter.setItems(entries);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    final void openProfile() {
        ((GEMainActivity) getActivity()).launchProfileFragment(
                LnsModuleQueries.typeKey(), false, false);
    }

    @Override
    protected void onLoadFinished(Object data) {
        super.onLoadFinished(data);

        // The sign-in call to action is for a visitor not signed in, when My Visit asks for a profile.
        ProfileModule profile = ProfileModule.getInstance();
        // Missing auth texts leave the label and button empty; the prompt is only ever shown here,
        // never hidden again.
        if (!profile.isLoggedIn() && profile.isActivated() && profile.isMyVisitAuth()) {
            profileContainer.setVisibility(View.VISIBLE);
            signinText.setText(authMyVisit != null ? authMyVisit.getText() : "");
            signinButton.setText(authMyVisit != null ? authMyVisit.getButton() : "");
        }
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The send-report action appears only when the visit provider has reports enabled, and it
        // is always shown in the action bar with its text.
        if (((VisitModuleProvider) getDataModel()).isReportEnabled()) {
            menu.add(0, R.id.menu_repport, 0, R.string.send_report)
                    .setIcon(
                            ((GEBaseActivity) getActivity()).getThemedDrawable(
                                    R.drawable.ic_action_send_holo_dark,
                                    R.drawable.ic_action_send_holo_light)).setShowAsAction(
                            MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_repport:
                openReport();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openReport() {
        // The report screen is added through the main activity under the tag "repport".
        MyReportFragment f = new MyReportFragment();
        ((GEMainActivity) getActivity()).addFragment(f, "repport");
    }

    public VisitTheme getService() {
        return VisitTheme.getVisitTheme();
    }

    public VisitModuleProvider createModuleProvider() {
        return VisitModuleProvider.getInstance();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        if (justAttached) {
            justAttached = false;
        } else {
            reloadList();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MyVisitEntry entry = adapter.getEntry(position);
        // A locked entry opens the profile screen with both flags true, and its own onSelect is
        // not called.
        if (isLocked(entry)) {
            ((GEMainActivity) getActivity()).launchProfileFragment(LnsModuleQueries.typeKey(),
                    true, true);
        } else {
            entry.onSelect();
        }
    }

    public boolean isLocked(MyVisitEntry entry) {
        // An entry whose getModule is null is never locked; otherwise the module's display value
        // must equal "lock" exactly.
        return entry.getModule() != null
                && !TextUtils.isEmpty(entry.getModule().getDisplay())
                && entry.getModule().getDisplay().equals("lock");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 with result code 2 is the only pair that reloads; every result is still passed
        // on to the base class.
        if (requestCode == CREATE_VISIT_PUBLIC && resultCode == 2) {
            reloadList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        Visit visit = getVisit();
        // Open statistics go out only for a visit with a non-empty id; a missing visit sends
        // neither tracker hit.
        if (visit != null && !TextUtils.isEmpty(visit.getId())) {
            StatsTracker.getInstance().trackPollOpen(getEventId(), visit.getId());

            XitiTracker.getInstance(getActivity()).sendPageStat("2", "Accueil_Myvisit");
        }
    }

    public void dismissBadgeDialog() {
        // Looked up by tag in the child fragment manager; when no such dialog is shown, nothing
        // happens.
        DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag(
                "dialog_badge");
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    public void dismissLoadingDialog() {
        DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag(
                "dialog_loading");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        // Shown under the tag "dialog_loading", the same tag dismissLoadingDialog looks up.
        LoadingDialog.newInstance(null, getString(R.string.loading)).show(getChildFragmentManager(),
                "dialog_loading");
    }

    public void onEventMainThread(LoginErrorEvent event) {
        // Each bus handler acts only on events whose event id matches this fragment's.
        if (getEventId() == event.getEventId()) {
            dismissBadgeDialog();
            dismissLoadingDialog();
        }
    }

    /**
     * A loaded encounter closes both dialogs, just as a login error does.
     */
    public void onEventMainThread(EncounterLoaded event) {
        if (getEventId() == event.getEventId()) {
            dismissLoadingDialog();
            dismissBadgeDialog();
        }

    }

    public void onEventMainThread(EventIdHolder event) {
        // Replaces the badge dialog with the loading dialog, which EncounterLoaded or
        // LoginErrorEvent later closes.
        if (getEventId() == event.getEventId()) {
            dismissBadgeDialog();
            showLoadingDialog();
        }

    }

    public void onEventMainThread(VisitChangedEvent event){
        // A visit change for this event rebuilds the list the same way a later resume does.
        if (this.getEventId()==event.getEventId()){
            reloadList();
        }

    }

}
