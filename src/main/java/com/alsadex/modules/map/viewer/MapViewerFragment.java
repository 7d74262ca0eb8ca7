/*
 * Shows a map plan in an OpenGL map view and wires its controls: a plan picker in the action bar,
 * toggles for 3D and POI icons, a clear button, a waypoint detail panel, a route panel for picking
 * start and destination, and GPS plus compass tracking. The factory methods store the plan key and
 * dispatch module id as arguments. loadAdverts then loads the plan through MapSource, works out
 * which features the plan supports, builds the POI icons and listeners, and hides all sliding
 * panels. Route endpoints and any saved path-finding step are kept by the activity, reached
 * through MapViewerHost casts, so the host activity must implement that interface. The
 * waypointVisible and routeVisible flags track the open panel; each slide-in closes the other
 * panel, and handleBackPressed closes panels before normal back handling.
 */
package com.alsadex.modules.map.viewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.Application;
import com.alsadex.common.animation.EaseOutQuintInterpolator;
import com.alsadex.common.compass.CompassListener;
import com.alsadex.common.compass.HeadingCallback;
import com.alsadex.common.location.provider.LocationCallback;
import com.alsadex.common.location.provider.LocationFix;
import com.alsadex.common.location.provider.LocationProvider;
import com.alsadex.common.location.provider.LocationProviderFactory;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.errors.GenericApiException;
import com.alsadex.jfhod.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.map.dialog.SearchBoothDialog;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.MapItem;
import com.alsadex.modules.map.gl.RouteSegment;
import com.alsadex.modules.map.pathfinding.PathFindingTask;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.lns.data.MapSource;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.MapModuleButton;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;

import java.util.List;

/**
 * Implements the action-bar list listener for switching plans and the location and heading
 * callbacks fed by locationTracker and compassSensor.
 */
public class MapViewerFragment extends GEBasicFragment implements ActionBar.OnNavigationListener, LocationCallback,
HeadingCallback {

    /**
     * GL map view found in findAdvertViews; it is also set as its own renderer there.
     */
    MapGLSurfaceView mapView;
    /**
     * Never reassigned in this class; loadPois passes it both to each POI icon and to
     * mapView.setPoiSelected.
     */
    private boolean flipAnimated = true;

    private TextView map3dButton;
    private TextView poiButton;
    private ImageButton compassButton;
    private ImageButton directionButton;
    private ImageButton clearButton;

    /**
     * Sliding panels; their measured width or height sets how far the slide animations travel.
     */
    LinearLayout poisAnimLayout;
    LinearLayout waypointLayout;
    LinearLayout routeLayout;

    private ViewGroup actionsLayout;
    private LinearLayout poisLayout;

    private TextView waypointTitle;
    private TextView routeTitle;

    private LinearLayout waypointRouteLayout;
    private Button routeStartButton;
    private Button routeDestinationButton;
    private StickyListHeadersListView waypointList;

    TextView routeStartText;
    TextView routeDestinationText;

    /**
     * Each flag is set when a slide-in animation starts and cleared when the matching slide-out
     * starts; handleBackPressed and the slide methods read them.
     */
    boolean waypointVisible;
    boolean routeVisible;
    boolean initialized;

    /**
     * Feature flags computed in loadAdverts from the plan and MapSource; updateVisibility turns
     * each one into the visibility of one action button.
     */
    private boolean hasPois;
    private boolean hasPathFinding;
    private boolean canClear;
    private boolean is3dAvailable;

    /**
     * Plan id read from the "module_key" argument in onAttach; compared against plan ids when the
     * navigation list changes.
     */
    String moduleKey;

    /**
     * Pixel sizes computed once when the class loads: the padding around each POI icon and the
     * side of its square.
     */
    private static final int padding = DisplayUtils.dpToPx(4);
    private static final int iconSize = DisplayUtils.dpToPx(48);

    int textColor;
    int accentColor;

    /**
     * Becomes true in loadAdverts only when MapViewer.fromPlan returns a helper; locationTracker
     * and compassSensor are created in that case only, and the compass button is shown.
     */
    private boolean hasLocation;
    private MapViewer headingHelper;
    private LocationProvider locationTracker;
    private CompassListener compassSensor;

    /**
     * Either NONE or ACTIVATED here; startTracking and stopTracking set it.
     */
    SelectionMode trackingState;

    private List<Plan> plans;
    private Plan plan;

    private MapItem selectedItem;

    /**
     * Filled lazily by getModuleId from the arguments, unless already set.
     */
    private String dispatchModuleId;
    private LoadingDialog loadingDialog;

    /**
     * The base fragment's view and data models come from the factory methods below, both keyed by
     * getModuleId.
     */
    @Override
    public DesignTheme createViewModel() {
        return createMapModuleButton();
    }
    @Override
    public ModuleBase createDataModel() {
        return createMapSource();
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        boolean needsNotify;
        if (plans.get(itemPosition).getId().equals(moduleKey)) {
            needsNotify = false;
        } else {
            ((MapViewerHost) getActivity()).onMapChanged(getModuleId(), plans.get(itemPosition).getId());
            needsNotify = true;
        }
        return needsNotify;
    }

    /**
     * Uses the caller's extras as arguments unchanged; onAttach reads "module_key" from them.
     */
    public static Fragment newInstance(Bundle extras) {
        Fragment frag;
        frag = new MapViewerFragment();
        frag.setArguments(extras);
        return frag;
    }
    /**
     * Builds on newInstanceForModule and adds the booth ids that showExhibitorsOnMap later marks;
     * calling with no ids stores an empty array.
     */
    public static Fragment newInstanceWithExhibits(String dispatchModuleId, String moduleId, String ... boothIds) {
        Fragment fragment;
        fragment = MapViewerFragment.newInstanceForModule(dispatchModuleId, moduleId);
        fragment.getArguments().putStringArray("mv_exh_ids", boothIds);
        return fragment;
    }

    /**
     * With no dispatch module id, one is derived from the current event id and moduleId through
     * MapSource.getPlanModuleId before both are stored as arguments.
     */
    public static MapViewerFragment newInstanceForModule(String dispatchModuleId, String moduleId) {
        MapViewerFragment fragment;
        fragment = new MapViewerFragment();
        if (dispatchModuleId == null) {
            dispatchModuleId = MapSource.getPlanModuleId(Application.getInstance().getCurrentEventId(), moduleId);
        }
        Bundle extras;
        extras = new Bundle();
        extras.putString("module_key", moduleId);
        extras.putString("key_dispatch_module_id", dispatchModuleId);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        // Reads the plan key on attach, so it is set before loadAdverts and onInitialize use it.
        super.onAttach(activity);
        moduleKey = getArguments().getString("module_key");
    }

    @Override
    protected void configureActionBar(final ActionBar actionBar) {
        // 1 is ActionBar.NAVIGATION_MODE_LIST, which shows the plan drop-down that updateActionBar
        // fills.
        actionBar.setNavigationMode(1);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_map_viewer;
    }

    public MapModuleButton createMapModuleButton() {
        return new MapModuleButton(getModuleId());
    }

    public MapSource createMapSource() {
        return new MapSource(getEventId(), getModuleId());
    }

    /**
     * Reads and caches the dispatch id on first use; the model factories and both booth search
     * dialogs get it here.
     */
    protected String getModuleId() {
        if (dispatchModuleId == null) {
            dispatchModuleId = getArguments().getString("key_dispatch_module_id");
        }
        return dispatchModuleId;
    }

    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected void findAdvertViews(final View rootView) {
        super.findAdvertViews(rootView);

        actionsLayout = (ViewGroup) rootView.findViewById(R.id.linearlayout_map_actions);
        mapView = (MapGLSurfaceView) rootView.findViewById(R.id.tileMapView1);
        map3dButton = (TextView) rootView.findViewById(R.id.textview_map_3d);
        poiButton = (TextView) rootView.findViewById(R.id.textview_map_poi);
        compassButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_compass);
        directionButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_direction);
        clearButton = (ImageButton) rootView.findViewById(R.id.imagebutton_map_clear);
        poisLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_pois);
        poisAnimLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_pois_anim);
        waypointLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_waypoint);
        routeStartButton = (Button) rootView.findViewById(R.id.button_map_waypoint_route_start);
        routeDestinationButton = (Button) rootView.findViewById(R.id.button_map_waypoint_route_destination);
        waypointTitle = (TextView) rootView.findViewById(R.id.textview_map_waypoint_title);
        waypointRouteLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_waypoint_route);
        waypointList = (StickyListHeadersListView) rootView.findViewById(R.id.listview_map_waypoint);
        routeLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_map_route);
        routeTitle = (TextView) rootView.findViewById(R.id.textview_map_route_title);
        routeStartText = (TextView) rootView.findViewById(R.id.textview_map_route_start);
        routeDestinationText = (TextView) rootView.findViewById(R.id.textview_map_route_destination);

        // The map view renders itself. setRenderer must come before setRenderMode, and WHEN_DIRTY
        // draws a frame only when a redraw is requested rather than continuously.
        mapView.setRenderer(mapView);
        mapView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Raises the action buttons above the GL surface in their shared parent so they draw on
        // top of the map.
        rootView.findViewById(R.id.actions_container).bringToFront();

    }

    @Override
    public void onStart() {
        // After the base start, turns on the indeterminate progress indicator in the support
        // action bar.
        super.onStart();

        ((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);

    }

    @Override
    protected void loadAdverts() {
        super.loadAdverts();

        // Everything below depends on this plan, so it loads first; the view fields it uses were
        // set in findAdvertViews.
        plan = ((MapSource) getDataModel()).loadPlan(moduleKey);

        // Reset on every load, so a new view starts with both panels marked closed.
        waypointVisible = false;
        routeVisible = false;
        initialized = false;

        // 3D needs a positive wall height: null or 0 gives false, and any value above 0 gives
        // true.
        is3dAvailable = (plan.getWallHeight() != null) && (plan.getWallHeight() > 0);

        textColor = getActivity().getResources().getColor(R.color.quasi_white);
        accentColor = getActivity().getResources().getColor(R.color.holo_blue_light);

        // The clear button is offered only when the data source reports booths for this plan.
        canClear = ((MapSource) getDataModel()).hasBooths(getEventId(), moduleKey);

        // Path finding decides whether the waypoint panel shows route buttons at all;
        // showItemDetails then narrows this for each item.
        hasPathFinding = plan.hasPF();
        if (hasPathFinding) {
            waypointRouteLayout.setVisibility(View.VISIBLE);

        } else {
            waypointRouteLayout.setVisibility(View.GONE);
        }

        waypointList.setAreHeadersSticky(false);

        mapView.setOnMapMovedListener(new NoOpMapIdleListener(this));

        map3dButton.setOnClickListener(new ThreeDToggleListener(this));
        poiButton.setOnClickListener(new ShadowToggleListener(this));
        compassButton.setOnClickListener(new NoOpClickListener(this));
        directionButton.setOnClickListener(new PanelToggleListener(this));
        clearButton.setOnClickListener(new ResetRouteListener(this));
        waypointTitle.setOnClickListener(new OverviewClickListener(this));
        waypointList.setOnItemClickListener(new ListItemClickListener(this));
        routeTitle.setOnClickListener(new PanelToggleListener(this));
        compassButton.setOnClickListener(new SelectionClickListener(this));

        // Both route fields open the same booth search dialog; only the selection handler differs,
        // one for the start and one for the destination.
        routeStartText.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View aView) {
                SearchBoothDialog dialog;
                dialog = SearchBoothDialog.newInstance(getEventId(), getModuleId(), moduleKey);
                dialog.setCancelable(true);
                dialog.setOnBoothSelectedListener(new StartPickHandler(MapViewerFragment.this));
                dialog.show(getFragmentManager(), "searchBoothDialog");
            }
        });

        routeDestinationText.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View aView) {
                SearchBoothDialog dialog;
                dialog = SearchBoothDialog.newInstance(getEventId(), getModuleId(), moduleKey);
                dialog.setCancelable(true);
                dialog.setOnBoothSelectedListener(new DestinationPickHandler(MapViewerFragment.this));
                dialog.show(getFragmentManager(), "searchBoothDialog");
            }
        });

        map3dButton.setTextColor(textColor);
        poiButton.setTextColor(textColor);

        // The selection and initialize-end listeners are registered before setMap hands the plan
        // to the view; updateMapLayout then applies the display scale.
        mapView.setOnSelectableItemSelectedListener(new MapInteractionHandler(this));
        mapView.setOnInitializeEndListener(new MapLoadHandler(this));
        mapView.setMap(plan);
        updateMapLayout();

        // The intent extra can only turn 3D off. If 3D is available and on by default, an extra of
        // false gives false. If the plan does not enable 3D by default, an extra of true still
        // gives false. Without the extra, the default applies.
        boolean checkThreeD;
        checkThreeD = is3dAvailable && BooleanUtils.isTrue(plan.getIs3dDefaultEnabled());

        boolean is3d;
        is3d = checkThreeD && getActivity().getIntent().getBooleanExtra("key_3d_current", checkThreeD);

        mapView.setMode3D(is3d);
        loadPois();
        // A null helper leaves locationTracker and compassSensor null and hasLocation false, which
        // hides the compass button in updateVisibility.
        headingHelper = MapViewer.fromPlan(plan);
        hasLocation = false;
        if (headingHelper != null) {
            this.locationTracker = LocationProviderFactory.create(getActivity(), this, plan.getGeolocType(),
                    headingHelper);
            compassSensor = new CompassListener(getActivity());
            hasLocation = true;
        }

        trackingState = SelectionMode.NONE;

        // Styles the 3D button to match the mode chosen above, then shows only the buttons the
        // plan supports.
        applyThreeDStyle(is3d);

        updateVisibility();

        // updateActionBar reads this list to build the drop-down and find the selected index, so
        // it must be loaded before that runs.
        plans = ((MapSource) getDataModel()).listPlans();

        // A zero duration hides the route, waypoint and POI panels at once; their slide-out
        // listeners clear the visible flags and set the panels GONE.
        animateLayouts(0);

    }

    @Override
    protected void updateActionBar() {
        super.updateActionBar();
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        // Set up the dropdown list navigation in the action bar.
        Context actionBarContext;
        // The themed context can be null, and then the activity context is used instead; both
        // adapters color each row with the module button's icon color.
        actionBarContext = actionBar.getThemedContext();
        ArrayAdapter<Plan> aa;
        if (actionBarContext != null) {
            aa = new ArrayAdapter<Plan>(actionBarContext, android.R.layout.simple_list_item_1, plans) {
                @Override
                public View getView(final int position, final View convertView, final android.view.ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTextColor(((MapModuleButton) getViewModel()).getIconColor());
                    return v;
                }
            };
        } else {
            aa = new ArrayAdapter<Plan>(getActivity(), android.R.layout.simple_list_item_1, plans) {
                @Override
                public View getView(final int position, final View convertView, final android.view.ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTextColor(((MapModuleButton) getViewModel()).getIconColor());
                    return v;
                }
            };
        }
        actionBar.setListNavigationCallbacks(aa, this);

        int selected;
        selected = 0;
        // Finds the index of the shown plan by id, for example plans [A, B, C] with plan B selects
        // 1; the loop expects the shown plan to be in the list.
        while (!plans.get(selected).getId().equals(plan.getId())) {
            selected++;
        }

        actionBar.setSelectedNavigationItem(selected);

    }

    /**
     * Slides all three panels out with the given duration; 0 makes it immediate.
     */
    private void animateLayouts(final int duration) {
        slideRouteOut(duration);
        slideWaypointOut(duration);
        slidePoisOut(duration);
    }

    /**
     * Builds one square icon of iconSize pixels for each non-null POI, all with equal weight in
     * poisLayout; a null or empty list leaves hasPois false and adds nothing.
     */
    private void loadPois() {
        final List<Poi> pois = ((MapSource) getDataModel()).listPois(moduleKey);

        hasPois = !CollectionUtils.isEmpty(pois);
        if (hasPois) {
            for (final Poi poi : pois) {
                if (poi != null) {
                    final FlipImageView flipImageView = new FlipImageView(getActivity());
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = iconSize;
                    layoutParams.width = iconSize;
                    layoutParams.weight = 1f;
                    flipImageView.setLayoutParams(layoutParams);
                    flipImageView.setTag(poi);

                    // The host activity reports whether this POI is enabled; that value is passed
                    // to the icon together with flipAnimated.
                    final boolean filtered = ((MapViewerHost) getActivity()).isPOIEnabled(poi.getId());
                    flipImageView.a(flipAnimated, filtered);

                    mapView.setPoiSelected(poi, flipAnimated);
                    flipImageView.setOnFlipListener(new PoiFlipHandler(this, poi));

                    flipImageView.setDuration(500);
                    flipImageView.setRotationZEnabled(true);
                    flipImageView.setRotationXEnabled(false);
                    flipImageView.setRotationYEnabled(false);
                    flipImageView.setInterpolator(new BounceInterpolator());
                    flipImageView.setPadding(padding, padding, padding, padding);

                    // Two image loads per icon run on a thread pool: the false flag with
                    // poi.getIcon() and the true flag with poi.getIconSelected().
                    new ImageLoadTask(MapViewerFragment.this, false, flipImageView).executeOnThreadPool(new String[]{poi.getIcon()});

                    new ImageLoadTask(MapViewerFragment.this, true, flipImageView).executeOnThreadPool(new String[]{poi.getIconSelected()});

                    poisLayout.addView(flipImageView);
                }
            }
        }
    }

    @Override
    protected String getTitleString() {
        return "";
    }

    /**
     * Start and destination are kept by the host activity; a null value is not passed to the map
     * view.
     */
    private void applyStartDestination() {
        final MapItem start;
        start = ((MapViewerHost) getActivity()).getStart();
        final MapItem destination;
        destination = ((MapViewerHost) getActivity()).getDestination();
        if (start != null) {
            mapView.setStart(start);
        }
        if (destination != null) {
            mapView.setDestination(destination);
        }
    }

    /**
     * The action strip is shown when at least one of the POI, direction, 3D or clear buttons is
     * visible; the compass button depends only on hasLocation and does not count toward that.
     */
    private void updateVisibility() {

        boolean actionsVisible;
        actionsVisible = false;

        if (hasPois) {
            poiButton.setVisibility(View.VISIBLE);
            actionsVisible = true;
        } else {
            poiButton.setVisibility(View.GONE);
        }

        if (hasPathFinding) {
            directionButton.setVisibility(View.VISIBLE);
            actionsVisible = true;
        } else {
            directionButton.setVisibility(View.GONE);
        }

        if (is3dAvailable) {
            map3dButton.setVisibility(View.VISIBLE);
            actionsVisible = true;
        } else {
            map3dButton.setVisibility(View.GONE);
        }

        if (canClear) {
            clearButton.setVisibility(View.VISIBLE);
            actionsVisible = true;
        } else {
            clearButton.setVisibility(View.GONE);
        }

        if (actionsVisible) {
            actionsLayout.setVisibility(View.VISIBLE);
        } else {
            actionsLayout.setVisibility(View.GONE);
        }

        if (hasLocation) {
            compassButton.setVisibility(View.VISIBLE);
        } else {
            compassButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        // Stops GPS and compass first, then passes the pause on to the GL view, as GLSurfaceView
        // requires of its host, and releases its renderers.
        super.onPause();
        stopTracking();
        mapView.onPause();
        mapView.releaseRenderers();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The "draw_pf" flag is used only once: it is reset to false before the host is asked to
        // refresh start and end, so a later resume does not repeat the refresh.
        final boolean doDrawPF = getArguments().getBoolean("draw_pf", false);
        if (doDrawPF) {
            getArguments().putBoolean("draw_pf", false);
            ((MapViewerHost) getActivity()).refreshStartEnd();
        }
        mapView.onResume();
        // Tracking is started here only if trackingState is ACTIVATED at this point.
        if (trackingState == SelectionMode.ACTIVATED) {
            startTracking();
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Records a map view for this event and plan with the stats tracker.
        StatsTracker.getInstance().trackDetailsMap(getEventId(), moduleKey);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected boolean hasSearchAction() {
        return false;
    }

    protected boolean hasNavigationList() {
        return true;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the display scale after rotation or another configuration change.
        updateMapLayout();
    }

    public void updateMapLayout() {
        mapView.setScale(DeviceUtils.getDisplayScale(getActivity()));
    }

    /**
     * Clears only the start selection on the map view; stopMap below clears only the destination
     * selection.
     */
    public void startMap() {
        mapView.clearStartSelection();
    }

    public void stopMap() {
        mapView.clearDestinationSelection();
    }

    /**
     * Adds the user marker from the "location" argument first, then marks the booths from
     * "mv_exh_ids" and adds the map locations the data source finds for them; with no booth ids,
     * only the marker step runs.
     */
    public void showExhibitorsOnMap() {
        moveToLocation();
        final String[] boothsToShow;
        boothsToShow = getArguments().getStringArray("mv_exh_ids");
        if (!CollectionUtils.isEmpty(boothsToShow)) {
            mapView.addBoothMarkers(boothsToShow);

            final List<MapLocation> itemsToShow;
            itemsToShow = ((MapSource) getDataModel()).listMapLocations(moduleKey, boothsToShow);
            if (!CollectionUtils.isEmpty(itemsToShow)) {
                mapView.addLocations(itemsToShow);
            }
        }
    }

    /**
     * Parses an "x;y" argument such as "12.5;40" into PointF(12.5, 40). Extra fields are ignored,
     * fewer than two fields adds nothing, and a non-numeric field throws NumberFormatException.
     */
    private void moveToLocation() {
        final String pos;
        pos = getArguments().getString("location");
        if (!TextUtils.isEmpty(pos)) {
            final String[] locs;
            locs = pos.split(";");
            if (locs.length >= 2) {
                final float x, y;
                x = Float.parseFloat(locs[0]);
                y = Float.parseFloat(locs[1]);
                mapView.addUserMarker(new PointF(x, y));
            }
        }
    }

    /**
     * A step that the host saved for this plan is drawn again and recomputed; without one, only
     * the stored start and destination are applied.
     */
    public void restorePathFinding() {
        final PathFindingStep pfStep;
        pfStep = ((MapViewerHost) getActivity()).getPathFindingStep(moduleKey);
        if (pfStep != null) {
            mapView.setPathFindingStep(pfStep);
            startPathFinding(pfStep);
        } else {
            applyStartDestination();
        }
    }

    /**
     * Pauses GL rendering while the non-cancelable loading dialog is shown; hideLoadingDialog
     * reverses both.
     */
    private void showLoadingDialog() {
        mapView.pauseRendering();
        loadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "loadingDialogPF");
    }

    /**
     * Rendering resumes first; any exception thrown by dismiss is then ignored, including the case
     * where no dialog was ever shown.
     */
    final void hideLoadingDialog() {
        mapView.resumeRendering();
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the loading dialog before the task starts. The plan's path-finding scale, X and Y are
     * unboxed here, so the plan must define them, and the step must have both a start and an end.
     */
    private void startPathFinding(final PathFindingStep step) {
        showLoadingDialog();
        final PathFindingTask task;
        task = new PathFindingTask(mapView, plan.getPathfindingScale().floatValue(),
                step.getStart().getPoint(), step.getEnd().getPoint(),
                plan.getPathfindingX().intValue(), plan.getPathfindingY().intValue(), 0);

        // The listener is set before start so that it is already in place for the task's
        // callbacks.
        task.setListener(new PathFindingHandler(this));

        task.start();

    }

    /**
     * Stores the item for onActivityResult and fills the waypoint panel, hiding the title when it
     * is empty and the list when the adapter has no rows. The route buttons are shown only when
     * both the plan and the item support path finding, and each new click handler holds this item.
     */
    public void showItemDetails(final MapItem item) {
        selectedItem = item;
        final String itemTitle = item.getTitle();
        if (!TextUtils.isEmpty(itemTitle)) {
            waypointTitle.setText(itemTitle);
            waypointTitle.setVisibility(View.VISIBLE);
        } else {
            waypointTitle.setVisibility(View.GONE);
        }

        waypointList.setAdapter(new PlanListAdapter(this, getActivity(), item));

        if (waypointList.getAdapter().getCount() == 0) {
            waypointList.setVisibility(View.GONE);
        } else {
            waypointList.setVisibility(View.VISIBLE);
        }

        if (hasPathFinding) {
            waypointRouteLayout.setVisibility(item.isPathFindable() ? View.VISIBLE : View.GONE);
            routeStartButton.setOnClickListener(new StartClickListener(this, item));
            routeDestinationButton.setOnClickListener(new DestinationClickListener(this, item));
        }
    }

    public void slideWaypointIn() {

        if (routeVisible) {
            slideRouteOut(500);
        }

        // Starts one full measured height above its place and slides down; a layout not yet
        // measured has height 0 and simply appears.
        final TranslateAnimation anim = new TranslateAnimation(0, 0, -waypointLayout.getMeasuredHeight(), 0);

        anim.setDuration(500);
        anim.setInterpolator(new EaseOutQuintInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                // The flag and the visibility change when the animation starts, so the panel is
                // drawn during the slide.
                waypointVisible = true;
                waypointLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
            }
        });

        waypointLayout.startAnimation(anim);
    }

    public void slideWaypointOut(final int duration) {
        // Slides up by its own height. The flag clears when the animation starts, but GONE is set
        // only at the end so the panel stays drawn while it moves.
        final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -waypointLayout.getMeasuredHeight());
        anim.setDuration(duration);
        anim.setInterpolator(new EaseOutQuintInterpolator());

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(final Animation animation) {
                waypointVisible = false;
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                waypointLayout.setVisibility(View.GONE);
            }
        });

        waypointLayout.startAnimation(anim);

    }

    public void slidePoisOut(final int duration) {
        final int offset;
        // Slides right by the panel's own width with a bounce, then hides the panel when done.
        offset = poisAnimLayout.getMeasuredWidth();
        final TranslateAnimation anim = new TranslateAnimation(0, offset, 0, 0);
        anim.setDuration(duration);
        anim.setInterpolator(new BounceInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                poisAnimLayout.setVisibility(View.GONE);
            }
        });
        poisAnimLayout.startAnimation(anim);
    }

    public void slidePoisIn() {
        final int offset;
        offset = poisAnimLayout.getMeasuredWidth();
        // Enters from its own width to the right; it becomes visible as the animation starts.
        final TranslateAnimation anim = new TranslateAnimation(offset, 0, 0, 0);
        anim.setDuration(500);
        anim.setInterpolator(new BounceInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                poisAnimLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
            }
        });
        poisAnimLayout.startAnimation(anim);
    }

    public void slideRouteIn() {

        // The waypoint panel leaves before the route panel enters, so at most one of the two is
        // open.
        if (waypointVisible) {
            slideWaypointOut(500);
        }

        // might be null
        final MapItem start;
        start = ((MapViewerHost) getActivity()).getStart();
        final MapItem destination;
        destination = ((MapViewerHost) getActivity()).getDestination();

        // When the host has no start or destination, the search prompts are shown instead of a
        // name.
        routeStartText.setText(start == null ? getString(R.string.map_search_start) : start.getName());
        routeDestinationText.setText(destination == null ? getString(R.string.map_search_end) : destination.getName());

        final TranslateAnimation anim;
        anim = new TranslateAnimation(0, 0, -routeLayout.getMeasuredHeight(), 0);
        anim.setDuration(500);
        anim.setInterpolator(new EaseOutQuintInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                routeVisible = true;
                routeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
            }
        });
        routeLayout.startAnimation(anim);
    }

    public void slideRouteOut(final int duration) {
        final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -routeLayout.getMeasuredHeight());
        anim.setDuration(duration);
        anim.setInterpolator(new EaseOutQuintInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                routeVisible = false;
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                routeLayout.setVisibility(View.GONE);
            }
        });
        routeLayout.startAnimation(anim);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Result code 2 refreshes the selected item's data only when it is a RouteSegment; any
        // other code goes to the base class.
        if (resultCode == 2) {
            if ((selectedItem != null) && (selectedItem instanceof RouteSegment)) {
                ((RouteSegment) selectedItem).getData().refresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Each press closes one panel, the waypoint panel before the route panel; only when both
        // are closed does the base class handle back, and its result is returned.
        boolean calledOnReturn;
        calledOnReturn = true;
        if (waypointVisible) {
            slideWaypointOut(500);
        } else if (routeVisible) {
            slideRouteOut(500);
        } else {
            calledOnReturn = super.handleBackPressed();
        }
        return calledOnReturn;
    }

    // GPS and compass

    @Override
    public void onLocationFix(final LocationFix newLocation) {
        // Logs each fix and passes it to the map view unchanged.
        timber.log.Timber.d("Location changed, new position => %s", newLocation.toString());
        mapView.setNewRelativePosition(newLocation);
    }

    @Override
    public void onLocationError() {
    }

    @Override
    public void onHeadingChanged(final float newHeading) {
        final float directionAngle;
        // The heading arrives in radians. It is negated, converted to degrees and shifted by the
        // helper's offset: for example π/2 with an offset of 10 gives -90 + 10 = -80.
        directionAngle = (float) ((float) (-Math.toDegrees(newHeading)) + headingHelper.headingOffset);
        mapView.setNewLocationDirection(directionAngle);
    }

    /**
     * A disabled GPS only shows the settings dialog, and tracking still starts. Only a
     * GenericApiException from the check aborts: it shows an error dialog and leaves trackingState
     * unchanged.
     */
    final void startTracking() {
        try {
            if (!DeviceUtils.isGpsEnabled()) {
                showGpsRequestDialog();
            }
        } catch (final GenericApiException e) {
            showErrorDialog(null, getString(R.string.gps_unavailable));
            return;
        }
        trackingState = SelectionMode.ACTIVATED;

        // The button shows the "off" image while tracking runs; the tracker and compass are null
        // when the plan gave no heading helper.
        compassButton.setImageResource(R.drawable.ic_action_location_off_holo_dark);

        if (locationTracker != null) {
            locationTracker.start();
        }
        if (compassSensor != null) {
            compassSensor.startListening(this);
        }
    }

    final void stopTracking() {
        // Resets the state and the button image even if tracking never started, and skips a null
        // tracker or compass.
        trackingState = SelectionMode.NONE;
        compassButton.setImageResource(R.drawable.ic_action_location_found_holo_dark);
        if (locationTracker != null) {
            locationTracker.stop();
        }
        if (compassSensor != null) {
            compassSensor.stopListening();
        }
    }

    private void showGpsRequestDialog() {
        // The dialog is non-cancelable: Cancel only closes it, while OK opens the system location
        // settings and then closes it.
        final CustomDialog customDialog = CustomDialog.newInstance(null, getString(R.string.gps_request));
        customDialog.setCancelable(false);
        customDialog.setNegativeButton(getString(R.string.cancel), new DialogCallback() {
            @Override
            public void onDialogEvent(final Dialog dialog) {
                dialog.dismiss();
            }
        });
        customDialog.setPositiveButton(getString(R.string.ok), new DialogCallback() {
            @Override
            public void onDialogEvent(final Dialog dialog) {
                final Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        customDialog.show(getFragmentManager(), "requestgpsdialog");
    }

    /**
     * In 3D mode the button gets a blue glow, whose radius is the smaller of 25 and
     * DisplayUtils.dpToPx(10), plus the accent color. Otherwise the shadow is removed and the
     * normal text color is restored.
     */
    void applyThreeDStyle(final boolean is3d) {
        if (is3d) {
            map3dButton.setShadowLayer(Math.min(25, DisplayUtils.dpToPx(10)), 0, 0, getActivity()
                    .getResources().getColor(R.color.holo_blue_light));
            map3dButton.setTextColor(accentColor);
        } else {
            map3dButton.setShadowLayer(0, 0, 0, 0);
            map3dButton.setTextColor(textColor);
        }
    }

}
