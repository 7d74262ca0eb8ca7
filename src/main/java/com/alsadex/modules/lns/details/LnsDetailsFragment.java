/*
 * Shows the detail screen for one entity of a module: a themed header, a sticky list of the
 * entity's fields, a bottom action bar and, when arguments enable it, a sliding social panel with
 * comments. Arguments built by the static factories carry the module, entity and field ids. After
 * the base class loads the field list, onDataLoaded builds the adapter, binds the header, bottom
 * bar and social panel, and scrolls to the requested field. Bus events on the main thread drive
 * annotations, favourites, links, maps, comments and the guide-me overlays. The overlay layouts,
 * header and bottom bar sit in static fields so the static headphone and hide helpers can reach
 * them; initViews must run first.
 */
package com.alsadex.modules.lns.details;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.common.events.guideme.GuideMeResultEvent;
import com.alsadex.common.events.actions.LinkSelectedEvent;
import com.alsadex.common.events.actions.MapClickEvent;
import com.alsadex.common.events.text.AnnotationEvent;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.notes.AnnotationNoteHolder;
import com.alsadex.common.records.RecordMarker;
import com.alsadex.common.requests.CommentRequest;
import com.alsadex.common.requests.RequestResult;
import com.alsadex.common.ui.dialogs.WebViewDialog;
import com.alsadex.common.ui.dialogs.lns.AnnotationNoteDialog;
import com.alsadex.common.ui.socialbar.SocialBarController;
import com.alsadex.entities.Coordinate;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.LnsModuleButton;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.lns.LnsIdHolder;
import com.alsadex.modules.lns.LnsNoteHelper;
import com.alsadex.modules.lns.MapViewActivity;
import com.alsadex.modules.lns.details.actions.LnsActionHandler;
import com.alsadex.modules.lns.details.actions.SectionSelectedEvent;
import com.alsadex.modules.lns.details.actions.TableOfContentAction;
import com.alsadex.modules.lns.details.adapters.AudioguideDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.ui.BottomBarView;
import com.alsadex.modules.lns.details.ui.LnsHeaderSizeListener;
import com.alsadex.modules.lns.details.ui.LnsHeaderView;
import com.alsadex.modules.lns.details.ui.QuickReturnStickyListView;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.services.EventToggle;
import com.alsadex.services.social.RefreshSocialService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.PopupFactory;

import java.util.List;

public class LnsDetailsFragment extends BaseLnsDetailsFragment implements AbsListView.OnScrollListener {

    /**
     * Static so static helpers such as showHeadphoneDialog can reach the overlays without an
     * instance; each initViews call replaces them with the newest fragment's views.
     */
    public static LinearLayout headphoneLayout;
    public static LinearLayout firstLaunchLayout;
    public static LinearLayout successLayout;

    public static Button headphoneConfirmButton;
    public static Button firstLaunchConfirmButton;

    /**
     * Written by buildArguments and read by onDataLoaded when binding the header; the value
     * travels statically, separate from the key_catIcon bundle entry.
     */
    private static String catIcon;

    /**
     * Holds the result of isReadOnlyProfile, computed once in initViews.
     */
    public static boolean isProfileEditable;

    public static FragmentManager fragmentManager;

    /**
     * Replaced by each enabled EventToggle, so hide in the disabled branch acts on the latest
     * dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Static alongside bottomBar because the static hideHeaderAndBar changes both.
     */
    protected static LnsHeaderView headerView;
    protected static BottomBarView bottomBar;
    private SocialBarController socialBarView;

    protected QuickReturnStickyListView listView;
    protected LnsBaseAdapter adapter;
    /**
     * Header height in pixels, handed to the adapter so list content starts below the header;
     * starts at 0 until the header reports its size.
     */
    private int topMargin;
    private LnsDetailsScrollListener scrollListener;

    public ViewStub successStub;
    public ViewStub headphoneStub;
    public ViewStub firstLaunchStub;

    protected Button editProfileButton;

    /**
     * Action bar title captured in onPause and put back in onResume; reset to empty in initViews.
     */
    protected String title;

    /**
     * Kept from onCreate so initViews can restore the headphone overlay's visibility after
     * recreation.
     */
    private Bundle savedState = null;

    @Override
    public DesignTheme getDelegate() {
        // Each call builds a fresh delegate from createBackgroundDelegate.
        return createBackgroundDelegate();
    }

    public static LnsDetailsFragment newInstance(Bundle bundle) {
        LnsDetailsFragment instance = new LnsDetailsFragment();
        instance.setArguments(bundle);
        return instance;
    }

    public static LnsDetailsFragment newInstanceForEntity(LnsEntity entity, String iconPath) {

        LnsSettings lnsSettings = entity.getLnsModule().getLnsSettings();

        boolean socialBarActivated = false;
        String socialBarParams = null;

        if (lnsSettings != null) {
            // BooleanUtils.isTrue treats a missing flag as false, so the social bar stays off
            // unless settings set it; with no settings at all both values keep their defaults.
            socialBarActivated = BooleanUtils.isTrue(lnsSettings.getSocialBarActivated());
            socialBarParams = lnsSettings.getSocialBarParams();
        }

        Bundle arguments = buildArguments(entity.getIdModule(), entity.getId(), null, socialBarActivated, socialBarParams, iconPath);

        return newInstance(arguments);
    }

    private static Bundle buildArguments(String lnsModuleId, String entityId, Long fieldId, boolean socialBarActivated, String socialBarParams, String iconPath) {
        // Side effect: the icon path is also stored in the static catIcon, which onDataLoaded
        // passes to the header.
        catIcon = iconPath;
        return buildFullArguments(lnsModuleId, entityId, fieldId, socialBarActivated, socialBarParams, false, false, iconPath);
    }

    private static Bundle buildFullArguments(String lnsModuleId, String entityId, Long fieldId, boolean socialBarActivated, String socialBarParams, boolean fromQr, boolean fromNfc, String catIconPath) {
        Bundle arguments = new Bundle();
        arguments.putString("key_lns_module_id", lnsModuleId);
        arguments.putString("key_entity_id", entityId);
        // A null field id is stored as 0, so the key is always present in arguments built here and
        // getFieldId returns 0 rather than null for "no field".
        arguments.putLong("key_field_id", (fieldId == null) ? 0L : fieldId);
        arguments.putBoolean("key_socialbar_activated", socialBarActivated);
        arguments.putString("key_socialbar_params", socialBarParams);
        arguments.putBoolean("key_qrcode", fromQr);
        arguments.putBoolean("key_nfc", fromNfc);
        arguments.putString("key_catIcon", catIconPath);
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs later and reads this bundle for the saved headphone overlay state.
        savedState = savedInstanceState;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        title = "";

        listView = (QuickReturnStickyListView) rootView.findViewById(R.id.listview_lns_details);

        headerView = (LnsHeaderView) rootView.findViewById(R.id.lns_details_header_view);
        // The header can change height after its content binds; every resize feeds its measured
        // height into the list's top margin so rows are not hidden under it.
        headerView.setOnSizeChangedInterface(new LnsHeaderSizeListener() {
            @Override
            public void onSizeChanged(LnsHeaderView headerView, int w, int h, int oldw, int oldh) {
                final int headerSize = LnsDetailsFragment.headerView.getHeight();
                setTopMargin(headerSize);
            }
        });

        headerView.setVisibility(View.VISIBLE);

        listView.setDivider(null);
        listView.setDividerHeight(0);

        if (isSocialBarEnabled()) {
            // Created only when the arguments enable the social bar; later code checks
            // isSocialBarEnabled or a null socialBarView before using it.
            socialBarView = new SocialBarController((ActionBarActivity) getActivity(), getDesignTheme(), rootView.findViewById(R.id.slidinguppanellayout),
                    getEventId(), getModuleId(), getEntityId());
        }

        firstLaunchStub = (ViewStub) rootView.findViewById(R.id.lns_details_tutorial_guide_me_first_launch);
        successStub = (ViewStub) rootView.findViewById(R.id.lns_details_tutorial_guide_me_success);
        headphoneStub = (ViewStub) rootView.findViewById(R.id.lns_details_audio_use_headphone);

        // All three stubs are inflated up front so the overlay layouts and buttons below can be
        // found by id; they stay in the hierarchy for the fragment's lifetime.
        firstLaunchStub.inflate();
        successStub.inflate();
        headphoneStub.inflate();


        headphoneLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_lns_audio_use_headphone);

        firstLaunchLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_lns_tutorial_guide_me_first_launch);
        successLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_lns_tutorial_guide_me_success);
        headphoneConfirmButton = (Button) rootView.findViewById(R.id.button_headphone_confirm);
        firstLaunchConfirmButton = (Button) rootView.findViewById(R.id.button_guide_me_first_launch_confirm);

        if(savedState != null && headphoneLayout != null) {
            // Bundle.getInt returns 0 for a missing key and View.VISIBLE is 0, so a bundle without
            // this key shows the headphone overlay; INVISIBLE matches neither branch and leaves
            // the layout's own state.
            int visibilityHeadphoneLayout = savedState.getInt("headphone_visibility");

            if(visibilityHeadphoneLayout == View.GONE) {
                headphoneLayout.setVisibility(View.GONE);
            }

            if(visibilityHeadphoneLayout == View.VISIBLE) {
                headphoneLayout.setVisibility(View.VISIBLE);
            }
        }

        bottomBar = (BottomBarView) rootView.findViewById(R.id.bottom_bar_view);
        editProfileButton = (Button) rootView.findViewById(R.id.edit_profile_btn);
        // Despite the field's name, this stores whether the profile is read-only.
        isProfileEditable = isReadOnlyProfile();
        fragmentManager = getFragmentManager();
        progressDialog = new ProgressDialog(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Drops the adapter's data when the fragment is destroyed.
            adapter.setNewData(null);
        }
    }

    @Override
    public LnsModuleButton createBackgroundDelegate() {
        return new LnsModuleButton(getModuleId()) {
            @Override
            public Drawable getBackground() {
                final Drawable d;
                // With no header image the action bar background is fully transparent; with one, a
                // gradient keeps action bar content readable over the image.
                if (TextUtils.isEmpty(getEntity().getHeaderImage())) {
                    d = android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.transparent);
                } else {
                    final boolean isLightActionBarTheme = ((GEBaseActivity) getHostFragment().getActivity()).isActionBarLight();

                    // Top-to-bottom gradient from alpha 0x77 (119 of 255, about 47%) white on a
                    // light action bar, or black on a dark one, down to fully transparent at the
                    // bottom.
                    d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                            isLightActionBarTheme ? 0x77FFFFFF : 0x77000000, 0,
                    });
                }


                return d;
            }
        };
    }

    @Override
    protected boolean isReadOnlyProfile() {
        // Read-only only when the entity is not the user's own profile and the module type is
        // "info" or "social-feed"; any other type, or the user's own profile, gives false.
        return !getEntity().getIsmyprofile() && ("info".equals(getModule().getType()) || "social-feed".equals(getModule().getType()));
    }

    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public boolean handleBackPressed() {

        // Returning true consumes the back press. The checks run in priority order and at most one
        // overlay closes per press.
        boolean backHandled = true;
        if (socialBarView != null) {
            // When a social panel exists it takes every back press and only its collapse result
            // decides; the overlays below are not checked in that case.
            backHandled = socialBarView.collapseIfExpanded();

        } else if (headphoneLayout.getVisibility() == View.VISIBLE) {
            headphoneLayout.setVisibility(View.GONE);
        } else if (successLayout.getVisibility() == View.VISIBLE && firstLaunchLayout.getVisibility() == View.VISIBLE) {
            successLayout.setVisibility(View.GONE);
            showBottomBar();
            firstLaunchLayout.setVisibility(View.GONE);
            Application.getInstance().setGuideMeFirstLaunch(false);

        } else if (successLayout.getVisibility() == View.VISIBLE) {
            successLayout.setVisibility(View.GONE);
            showBottomBar();

        } else if (firstLaunchLayout.getVisibility() == View.VISIBLE) {
            firstLaunchLayout.setVisibility(View.GONE);
            Application.getInstance().setGuideMeFirstLaunch(false);

        } else {
            // Nothing left to close: mark the details screen as hidden for the list fragment and
            // let the host handle back.
            LnsListFragment.detailsVisible = false;
            backHandled = false;
        }
        return backHandled;
    }

    @Override
    protected AdapterView getListView() {
        return listView;
    }

    @Override
    public int getLayoutResId() {
        // The social layout supplies the sliding panel that SocialBarController looks up by id.
        return isSocialBarEnabled() ? R.layout.lns_details_socialbar_layout : R.layout.lns_details_layout;
    }


    protected Long getFieldId() {
        // Returns 0, not null, for arguments built by buildFullArguments, since that method always
        // writes the key; null arrives only when the key is absent.
        return getArguments().containsKey("key_field_id")
                ? getArguments().getLong("key_field_id")
                : null;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected void onDataLoaded(Object result) {
        List<LnsField> items = (List<LnsField>) result;

        // The third argument tells the adapter whether stabilo notes already exist for this field
        // set.
        adapter = new LnsBaseAdapter(
                getActivity(),
                items,
                ((LnsModuleQueries) getQueries()).hasStabiloNote(getFieldsKey(dataManager)),
                getEntity(),
                getDesignTheme()
        );
        // Pass the current header height before the adapter is attached, since the header may
        // already have been measured.
        adapter.setCurrentTopMargin(getTopMargin());

        // Uses the static catIcon written by buildArguments, not the value in this fragment's
        // arguments.
        headerView.bind(getDesignTheme(), getEntity(), headerActions, ((ActionBarActivity) getActivity()).getSupportActionBar(), getHeaderTitle(), catIcon);

        headerView.setVisibility(View.VISIBLE);
        bottomBar.setValues(getDesignTheme());
        listView.setAdapter(adapter);
        setupListView(listView);

        // Jump to the requested field only when there are rows; scrollToField skips a field id
        // with no matching row.
        if (adapter.getCount() > 0) {
            scrollToField(getFieldId());
        }

        if (!CollectionUtils.isEmpty(pendingActions)) {
            // Pending actions are added to the options menu, so the menu is rebuilt to show them.
            getActivity().invalidateOptionsMenu();
        }

        bottomBar.setActions(bottomActions);


        if (isSocialBarEnabled()) {
            socialBarView.setComments(getComments());
            if (!CollectionUtils.isEmpty(socialActions)) {
                socialBarView.setActions(socialActions);
            }
            // Starts a background refresh of comments for this event, module and entity; the panel
            // shows the already loaded comments meanwhile.
            RefreshSocialService.startRefresh(getActivity(), getEventId(), getModuleId(), getEntityId());
        }

        listView.setVisibility(View.VISIBLE);


        // The base class finishes its own handling only after views and adapter are wired.
        super.onDataLoaded(result);

        // The guide-me tutorial appears only when the module defines a guideMe action and the
        // app-wide first-launch flag is still set.
        if (!TextUtils.isEmpty(getGuideMeActionName()) && Application.getInstance().isGuideMeFirstLaunch()) {
            showGuideMeFirstLaunch();
        }
    }

    private String getGuideMeActionName() {
        // Returns the name of the first action typed "guideMe" in list order, or null when the
        // list is empty or none matches.
        List<LnsAction> actionList = getModule().getLnsStructure().getLnsActionList();
        if (!CollectionUtils.isEmpty(actionList)) {
            for (LnsAction action : actionList) {
                if (action.getType().equals("guideMe")) {
                    return action.getName();
                }
            }
        }
        return null;
    }

    /**
     * Saves a stabilo highlight at once from the current text selection; the caller passes a null
     * note text. It needs an entity, and ensures a visit exists before reading it.
     */
    private void saveAnnotation(AnnotationEvent annotationEvent, String noteText, LnsField field) {
        if (getEntity() == null) return;

        createVisitIfNeeded();

        final TextView textView = annotationEvent.textView;
        // The cast assumes the text view holds spannable text, so a span can be added in place.
        final Spannable spannable = (Spannable) textView.getText();

        final MvLnsAnnotationNote mvNote = new MvLnsAnnotationNote(LnsNoteHelper.newId());

        mvNote.setFieldId(field.getId());
        mvNote.setVisitId(dataManager.getSingleVisit().getId());
        mvNote.setStabilo(annotationEvent.kind == 1);
        // Offset and text come from the live selection; length is taken from the copied text, e.g.
        // selection 10 to 25 gives offset 10, length 15.
        mvNote.setOffsetStart(textView.getSelectionStart());
        mvNote.setText(spannable.subSequence(textView.getSelectionStart(), textView.getSelectionEnd()).toString());
        mvNote.setLength(mvNote.getText().length());
        mvNote.setNote(noteText);
        mvNote.setTimestamp(System.currentTimeMillis());


        // Mark the passage right away so the highlight shows without waiting for the reload;
        // INCLUSIVE_INCLUSIVE lets the span grow with text typed at either edge.
        spannable.setSpan(LnsNoteHelper.createNoteSpan(mvNote.getStabilo(), mvNote), textView.getSelectionStart(), textView.getSelectionEnd(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        // insertOrReplace writes the note under its new id in the current session's store.
        Application.getInstance().getCurrentSession().getMvLnsAnnotationNoteDao().insertOrReplace(mvNote);

        // Posting RecordMarker reaches this fragment's own handler, which reloads the field tree
        // into the adapter.
        EventBus.getDefault().c(new RecordMarker());
        // Stats record highlights and annotations as separate events.
        if (Boolean.TRUE.equals(mvNote.getStabilo())) {
            StatsTracker.getInstance().trackNoteStabilo(getEventId(), getEntityId());
        } else {
            StatsTracker.getInstance().trackNoteAnnotation(getEventId(), getEntityId());
        }

    }

    /**
     * The data manager is asked only when an entity is loaded, since a visit belongs to the
     * current entity.
     */
    private void createVisitIfNeeded() {
        if (getEntity() != null) {

            // create visit, if none exists
            dataManager.createVisitIfNeeded();
        }
    }

    /**
     * Prepares a plain annotation for the selected text and opens the note dialog; nothing is
     * stored here, and the note has no id yet.
     */
    public void createAnnotation(AnnotationEvent annotationEvent) {
        // Despite its name, this holds the selected passage, which becomes the note's text, not
        // its note body.
        final String note = annotationEvent.textView.getText().subSequence(annotationEvent.textView.getSelectionStart(), annotationEvent.textView.getSelectionEnd()).toString();

        final MvLnsAnnotationNote mvNote = new MvLnsAnnotationNote();
        mvNote.setFieldId(annotationEvent.field.getId());
        // Must run before getSingleVisit so a visit exists to attach the note to.
        createVisitIfNeeded();

        mvNote.setVisitId(dataManager.getSingleVisit().getId());
        mvNote.setStabilo(false);
        mvNote.setLength(note.length());
        mvNote.setText(note);

        mvNote.setOffsetStart(annotationEvent.textView.getSelectionStart());
        mvNote.setTimestamp(System.currentTimeMillis());

        showAnnotationDialog(mvNote);
    }

    private void showAnnotationDialog(MvLnsAnnotationNote mvNote) {
        AnnotationNoteDialog.newInstance(mvNote).show(getFragmentManager(), "tag_annotationnotedialog");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Each handler's menu id is its index in actionHandlers; onOptionsItemSelected depends on
        // this to map an id back to its handler.
        int i = 0;
        if (actionHandlers != null) {
            for (LnsActionHandler action : actionHandlers) {
                if (action instanceof TableOfContentAction) {
                    ((TableOfContentAction) action).addToMenu(menu, i++);
                } else if (action.needsSubMenu()) {
                    // Actions with choices become a sub-menu; the action's priority sets the order
                    // within the menu.
                    SubMenu sub = menu.addSubMenu(0, i++, action.getAction().getPrio(), action.getLabel());
                    sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    action.populateSubMenu(sub);
                } else {
                    final MenuItem menuItem = menu.add(0, i++, action.getAction().getPrio(), action.getLabel());
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Ids within the range of actionHandlers are indexes assigned in onCreateOptionsMenu;
        // other ids fall through to the checks below and to the base class.
        if (actionHandlers != null && !actionHandlers.isEmpty() &&
                item.getItemId() >= 0 && item.getItemId() < actionHandlers.size()) {
            LnsActionHandler action = actionHandlers.get(item.getItemId());
            // A handler that needs a sub-menu is not run when its parent item is tapped; its
            // sub-menu opens instead.
            if (action != null && !action.needsSubMenu()) {
                action.execute();
                return true;
            }
        }
        if (item.getItemId() == android.R.id.home) {
            // Up navigation leaves the details screen, so the list fragment's flag is cleared
            // before the base class handles it.
            LnsListFragment.detailsVisible = false;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setTopMargin(int val) {
        // Skips equal values so repeated header size callbacks do not redraw the list; a change
        // redraws every visible row with the new margin.
        if (topMargin != val) {
            topMargin = val;
            if (adapter != null) {
                adapter.setCurrentTopMargin(getTopMargin());
                adapter.notifyDataSetChanged();
            }
        }
    }

    public int getTopMargin() {
        return topMargin;
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        // Tablets keep the list's default action color.
        if (!DeviceUtils.isTablet()) {
            listView.setActionsColor(((LnsModuleButton) getDesignTheme()).getActionBarColor2());
        }

        if (isSocialBarEnabled()) {
            socialBarView.applyTheme(getDesignTheme(), ((GEBaseActivity) getActivity()).isActionBarLight());
        }
    }

    @Override
    public void onResume() {
        // The social header is refreshed before the base class resumes.
        if (socialBarView != null) {
            socialBarView.refreshHeader();
        }

        super.onResume();

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            // Re-applies this module's action bar color and the title saved in onPause, since
            // other screens may have changed both.
            actionBar.setBackgroundDrawable(new ColorDrawable(((LnsModuleButton) getDesignTheme()).getActionBarColor2()));
            actionBar.setTitle(title);
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (actionBar != null && actionBar.getTitle() != null) {
            // Keep the title that is on screen now so onResume can put it back.
            title = actionBar.getTitle().toString();
        }

        if (socialBarView != null) {
            socialBarView.onAttach();
        }

    }


    @Override
    protected void setupScrollListener() {
        super.setupScrollListener();
        scrollListener = new LnsDetailsScrollListener(this);
        // Section headers scroll away with the content instead of pinning to the top.
        listView.setAreHeadersSticky(false);
        // The listener gets this fragment, so it can call back into it while scrolling.
        listView.setOnScrollListener(scrollListener);
    }


    private void scrollToField(Long fieldId) {
        if (fieldId != null) {
            // A negative position means the field has no row, and the list stays where it is.
            int position = adapter.getFieldPositionForField(fieldId);
            if (position >= 0) {
                // Offset by the action bar height plus the header's action row so the target row
                // lands just below them instead of under them.
                listView.setSelectionWithOffset(position, getResources().getDimensionPixelSize((R.dimen.abc_action_bar_default_height_material)) + headerView.getActionsHeight());
                listView.setSelected(false);
            }
        }
    }

    private void scrollToSection(LnsSection section) {
        int position = adapter.getFieldPositionForSection(section);
        // Unlike scrollToField, the position is used without a range check.
        listView.setSelectionWithOffset(position, getResources().getDimensionPixelSize((R.dimen.abc_action_bar_default_height_material)) + headerView.getActionsHeight());
        listView.setSelected(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The fragment's own scroll callbacks pass straight to the scroll listener built in
        // setupScrollListener.
        scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public void onEventMainThread(AnnotationEvent event) {
        // Kind 1 is a stabilo highlight, saved with no note; any other kind opens the note dialog
        // first.
        if (event.kind == 1) {
            saveAnnotation(event, null, event.field); // annotation stabilo
        } else {
            createAnnotation(event);
        }
    }

    public void onEventMainThread(AnnotationNoteHolder event) {
        // a tapped annotated passage shows its note
        showAnnotationDialog(event.note);
    }

    public void onEventMainThread(RecordMarker marker) {
        // Reloads after a note change: refresh data, clear the cached field list so it is rebuilt,
        // then push the new tree into the adapter.
        dataManager.refresh();
        dataManager.resetLnsFieldList();
        final List<LnsField> updatedFields = ((LnsModuleQueries) getQueries()).loadFieldsTree(getEntityId(), getModule());
        adapter.setNewData(updatedFields);
    }

    public void onEventMainThread(LnsIdHolder event) {
        // Refreshes the favourite actions in the header and bottom bar, then rebuilds the menu so
        // every place shows the new state.
        headerView.refreshActionsOfType("fav");
        bottomBar.triggerActionsOfType("fav");
        getActivity().invalidateOptionsMenu();
    }

    public void onEventMainThread(LinkSelectedEvent event) {
        // The URL is optional; with none, only the HTML is passed to the dialog.
        final WebViewDialog webviewdialog = WebViewDialog.newInstance(event.html, event.url == null ? null : event.url.toString());
        webviewdialog.show(getFragmentManager(), "webviewdialog");
    }


    public void onEventMainThread(CommentRequest commentRequest) {
        // Only comments that pass validation reach the social panel.
        if (validateCommentRequest(commentRequest.commentId, commentRequest.author, commentRequest.content)) {
            socialBarView.onRequestEvent(commentRequest);
        }
    }

    public void onEventMainThread(RequestResult result) {
        // Only results whose request code equals this fragment's event id are handled; others
        // belong to other screens.
        if (result.getRequestCode() == getEventId()) {
            AppMsg errorMessage = PopupFactory.createEmailConfirmationPopup(getActivity(), null);

            // Shown inside the panel while it is expanded, where a page-level popup could be
            // hidden, otherwise as a regular popup.
            if (socialBarView != null && socialBarView.isPanelExpanded()) {
                socialBarView.showError(errorMessage);
            } else {
                PopupFactory.showPopup(errorMessage);
            }
            if (socialBarView != null) {
                socialBarView.showHeaderReady();
            }
        }
    }


    public void onEventMainThread(SectionSelectedEvent event) {
        scrollToSection(event.getSection());
    }

    public void onEventMainThread(MapClickEvent event) {
        // Opens the map only for clicks from this fragment's event.
        if (event.getEventId() == getEventId()) {
            startActivity(MapViewActivity.createIntent(getActivity(), Coordinate.fromParcelables(event.getCoordinates())));
        }
    }

    public void onEventMainThread(EventToggle event) {
        if(event.enabled == true) {
            // The local copy lets the delayed task dismiss this exact dialog even if the field is
            // replaced by a later toggle.
            final ProgressDialog dialog = progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.guideme_processing));
            // Not cancellable, so the user cannot dismiss it early; it closes after 1000 ms or
            // when a disabled toggle arrives.
            progressDialog.setCancelable(false);
            progressDialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1000);
        } else {
            // Hides the most recently created dialog.
            progressDialog.hide();
        }

    }

    @Override
    protected void logScreenView() {
        super.logScreenView();
        StatsTracker.getInstance().trackDetails(getEventId(), getModuleId(), getEntityId());
    }


    public static void showHeadphoneDialog(boolean display, final String audioId) {
        if (display) {
            // Static and working on the static views, so initViews must have run; showing it also
            // takes away the bottom bar and lowers the header.
            hideHeaderAndBar();
            headphoneLayout.setVisibility(View.VISIBLE);
            headphoneConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming starts audio playback for the given audio id and closes the
                    // overlay.
                    AudioguideDelegateAdapter.launchAudioDialog(audioId);
                    headphoneLayout.setVisibility(View.GONE);
                }
            });
        } else {
            headphoneLayout.setVisibility(View.GONE);
            // Hiding also drops the click listener so it keeps no reference to the old audio id.
            headphoneConfirmButton.setOnClickListener(null);
        }
    }

    public void onEventMainThread(GuideMeResultEvent event) {
        if (event.success) {
            // Shows the success overlay once; repeated success events while it is visible do
            // nothing.
            if (successLayout.getVisibility() != View.VISIBLE) {
                showGuideMeSuccess();
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.guideme_fail), Toast.LENGTH_SHORT).show();
        }
    }

    public void showGuideMeFirstLaunch() {
        // The bottom bar stays unclickable while the tutorial is up; both dismiss paths below make
        // it clickable again.
        bottomBar.setClickable(false);
        firstLaunchLayout.setVisibility(View.VISIBLE);
        TextView guideMeText = (TextView) firstLaunchLayout.findViewById(R.id.textview_guide_me_first_launch);
        if (guideMeText != null) {
            // The help string is a format pattern filled with the guideMe action's name.
            guideMeText.setText(String.format(getResources().getString(R.string.guideme_help), getGuideMeActionName()));
        }

        // Tapping anywhere on the overlay dismisses it the same way as the confirm button.
        firstLaunchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFirstLaunch();
                bottomBar.setClickable(true);

            }
        });

        firstLaunchConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFirstLaunch();
                bottomBar.setClickable(true);
            }
        });
    }

    public void showGuideMeSuccess() {
        // Unlike the first-launch overlay, this hides the bottom bar instead of only disabling
        // clicks.
        hideHeaderAndBar();
        successLayout.setVisibility(View.VISIBLE);
        successLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successLayout.setVisibility(View.GONE);
                showBottomBar();
                // One tap also closes the first-launch tutorial if it is still open and clears its
                // flag, matching the back-press handling.
                if (firstLaunchLayout.getVisibility() == View.VISIBLE) {
                    firstLaunchLayout.setVisibility(View.GONE);
                    Application.getInstance().setGuideMeFirstLaunch(false);

                }
            }
        });

        TextView guideMeNameText = (TextView) successLayout.findViewById(R.id.textView_guide_me_name);
        if (guideMeNameText != null) {
            guideMeNameText.setText(getGuideMeActionName());
        }

        ImageView backgroundMapImage = (ImageView) successLayout.findViewById(R.id.imageView_guide_me_background_map);
        if (backgroundMapImage != null) {
            // Loads the bundled map image center-cropped to the full display width and a fifth of
            // its height, e.g. 1080 by 1920 gives 1080 by 384.
            ImageLoader.getPicasso(Application.getInstance().getApplicationContext()).
                    load(R.drawable.guide_me_success_background_map).
                    centerCrop().
                    resize(DisplayUtils.getInstance().x, DisplayUtils.getInstance().y / 5).
                    into(backgroundMapImage);
        }

        TextView lnsNameText = (TextView) successLayout.findViewById(R.id.textView_guide_me_lns_name);
        if (lnsNameText != null) {
            lnsNameText.setText(getEntity().getTitle());
        }
    }

    public void dismissFirstLaunch() {
        firstLaunchLayout.setVisibility(View.GONE);
        // Clearing the app-wide flag keeps the tutorial from showing again on later loads.
        Application.getInstance().setGuideMeFirstLaunch(false);
        showBottomBar();
    }

    /**
     * Hides the header and the bottom bar.
     */
    private static void hideHeaderAndBar() {
        // The header is not hidden; its elevation is set to -1, while the bottom bar is removed
        // from layout.
        ViewCompat.setElevation(headerView, -1.0F);
        bottomBar.setVisibility(View.GONE);
    }

    final void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Save headphone_visibility value when fragment state changes
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initViews reads this back from savedState when the fragment is recreated.
        outState.putInt("headphone_visibility", headphoneLayout.getVisibility());
    }

}
