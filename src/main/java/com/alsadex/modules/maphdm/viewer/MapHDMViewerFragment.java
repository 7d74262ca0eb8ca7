/*
 * Map viewer fragment that shows a named map, highlights waypoint objects it was created with, and
 * lets the user tap a start and an end object to draw a route between them. newInstance puts the
 * map name and waypoint ids into arguments; onAttach and onCreateView copy them back into static
 * fields that the data source and view setup read. onCreateView inflates the layout, initialises
 * the map, binds the views, and chooses the first state from the waypoints or a previous
 * selection. fadeInView sets the spotlight, starts router initialisation while routing is not yet
 * initialised, and installs MapTapDelegate. The package's listener classes change this fragment's
 * package-private selection fields and call its route and visibility methods.
 */
package com.alsadex.modules.maphdm.viewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.Application;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.MapHdSource;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.PlaceholderButton;
import com.alsadex.modules.maphdm.fragment.MasterMapFragment;
import com.alsadex.modules.maphdm.route.RouteBuilder;
import com.alsadex.modules.maphdm.route.RouteSegment;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;
import com.hdm_i.dm.android.mapcore.MapView;
import com.hdm_i.dm.android.mapcore.MapView.Point;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;
import com.hdm_i.dm.android.routing.Router;

import java.util.ArrayList;
import java.util.List;

public class MapHDMViewerFragment extends MasterMapFragment {
    /**
     * Start and end objects of the current route pick, set by MapTapDelegate. In 2D mode
     * applyTextStyle frames the camera on both.
     */
    long startObjectId;
    long endObjectId;
    ProgressDialog progressDialog;
    /**
     * Static, so createDataSourceImpl reads whichever value was restored or set last.
     */
    private static String mapName;
    /**
     * Static and shared; each instance restores the map name and waypoints it was created with
     * from its arguments.
     */
    private static ArrayList<String> waypointIds = new ArrayList<>();
    private Bundle savedState;
    /**
     * 0 means nothing is selected. onCreateView treats any positive value as a selection to
     * restore.
     */
    long selectedObjectId = 0;
    boolean is3dMode = false;
    /**
     * Route-picking state. DirectionClickListener sets selectingStart; a tap then turns it into
     * selectingEnd; the next tap draws the route and clears it.
     */
    boolean selectingEnd = false;
    boolean selectingStart = false;
    /**
     * World-space tap intersections for the two ends. drawRoute converts them to router points, so
     * both must be set before it runs.
     */
    Vec3 startPoint = null;
    Vec3 endPoint = null;
    private boolean animationEnabled;
    private TextView map3dButton;
    private ImageButton directionButton;
    private ImageButton clearButton;
    private Button routeStartButton;
    private Button routeDestinationButton;
    private TextView waypointTitle;
    private LinearLayout routeLayout;
    private StickyListHeadersListView waypointList;
    /**
     * Ids returned by mapView.createLine for the route currently drawn. drawRoute deletes these
     * lines before drawing new ones.
     */
    private ArrayList<Long> routeLineIds = new ArrayList<>();
    private int lineCount;
    /**
     * -1 means no destination marker exists.
     */
    private long destinationPointId;
    TextView selectLabel;
    /**
     * Shared by every instance. Any code that highlights an object adds its id here so that
     * clearHighlights can unhighlight them all in one call.
     */
    static ArrayList<Long> highlightedObjectIds = new ArrayList<>();
    /**
     * While false, fadeInView shows a blocking dialog and starts RouterInitTask.
     */
    static boolean routingInitialized = false;

    @Override
    protected PlaceholderButton createViewModel() {
        return createAdapterImpl();
    }

    @Override
    protected MapHdSource createDataModel() {
        return createDataSourceImpl();
    }

    /**
     * Opens a map with no waypoints.
     */
    public static MapHDMViewerFragment newInstance(String path) {
        return MapHDMViewerFragment.newInstance(path, new ArrayList<String>());
    }

    /**
     * Each id must parse as a long, or Long.parseLong throws NumberFormatException. The ids are
     * also queued in highlightedObjectIds so that a later clearHighlights removes their highlight.
     */
    public static MapHDMViewerFragment newInstance(String mapName, ArrayList<String> lnsIds) {
        final MapHDMViewerFragment fragment = new MapHDMViewerFragment();

        // Writes static state; each instance restores its own values from its arguments.
        Bundle args = new Bundle();
        args.putString("map_name", mapName);
        args.putStringArrayList("waypoint_ids", lnsIds);
        fragment.setArguments(args);
        MapHDMViewerFragment.mapName = mapName;
        waypointIds = lnsIds;
        for (String id : waypointIds) {
            highlightedObjectIds.add(Long.parseLong(id));
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Copies this instance's arguments back into the static fields, which later newInstance
        // calls may have overwritten.
        restoreArguments();
    }

    /**
     * Without arguments, the static values stay as they are.
     */
    private void restoreArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mapName = args.getString("map_name");
            waypointIds = args.getStringArrayList("waypoint_ids");
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.hdm_content_dimensions_map;
    }

    protected PlaceholderButton createAdapterImpl() {
        return new PlaceholderButton();
    }

    protected MapHdSource createDataSourceImpl() {
        return new MapHdSource(getEventId(), mapName);
    }

    /**
     * The event id is the "key_event_id" extra of the root fragment's activity intent, falling
     * back to the application's current event id.
     */
    @Override
    public long getEventId() {
        long eventID = getRootFragment().getActivity().getIntent().getLongExtra("key_event_id", Application.getInstance().getCurrentEventId());
        return eventID;
    }

    @Override
    public Fragment getRootFragment() {
        // Walks up the parent chain to the topmost fragment. For nested A > B > this, it returns
        // A; with no parent, it returns this.
        Fragment rootFragment = this;
        Fragment fragment = this;
        while ((fragment = fragment.getParentFragment()) != null)
            rootFragment = fragment;
        return rootFragment;
    }

    /**
     * Reuses the base class hook to bind this fragment's own views after the base views.
     */
    @Override
    protected void findAdvertViews(final View rootView) {
        super.findAdvertViews(rootView);
        bindViews(rootView);
    }

    /**
     * cache references to UI elements.
     */
    public void bindViews(View view) {

        waypointTitle = (TextView) view.findViewById(R.id.textview_map_waypoint_title);
        routeLayout = (LinearLayout) view.findViewById(R.id.linearlayout_map_waypoint_route);
        waypointList = (StickyListHeadersListView) view.findViewById(R.id.listview_map_waypoint);
        // Each listener created here holds this fragment and changes its fields directly.
        waypointList.setOnItemClickListener(new WaypointItemClickListener(this));
        selectLabel = (TextView) view.findViewById(R.id.textview_map_waypoint_select);
        routeStartButton = (Button) view.findViewById(R.id.button_map_waypoint_route_start);
        routeDestinationButton = (Button) view.findViewById(R.id.button_map_waypoint_route_destination);
        map3dButton = (TextView) view.findViewById(R.id.textview_map_3d);
        map3dButton.setOnClickListener(new MapToggle3dListener(this));
        directionButton = (ImageButton) view.findViewById(R.id.imagebutton_map_direction);
        directionButton.setOnClickListener(new DirectionClickListener(this));
        clearButton = (ImageButton) view.findViewById(R.id.imagebutton_map_clear);
        clearButton.setOnClickListener(new ClearRouteListener(this));
        // Reset so that drawRoute does not try to delete a marker id from before this binding.
        destinationPointId = -1;
    }

    /**
     * Resets the selection and unhighlights every object in the shared list, so highlights do not
     * carry over to the next viewer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        selectedObjectId = 0;
        if (highlightedObjectIds != null) {
            clearHighlights();
        }
    }

    private static void logDebug(String s) {
        Log.i("MapHDMViewerFragment", s);
    }

    @Override
    protected void fadeInView() {
        mapView.setSpotLightColor(1, 0, 0, 0.5f);
        mapView.setSpotLightParams(30f, 5, 5, 0.5f);
        // The dialog cannot be cancelled, so the user waits while RouterInitTask runs.
        if (!routingInitialized) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Initializing routing...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            new RouterInitTask(this).execute();
        }
        // Map taps are handled only from this point on.
        mapView.setTapDelegate(new MapTapDelegate(this));
    }

    /**
     * Shows the entity's waypoints. An empty list still shows the list panel; a non-empty list
     * shows the "pick" label instead when start selection is active.
     */
    public void loadWaypoints(String entityId) {
        waypointList.setAdapter(new LnsEntityAdapter(this, getActivity(), entityId));
        if (waypointList.getAdapter().getCount() == 0) {
            showWaypointList();
        } else {
            if (selectingStart) {
                showSelectLabel();
            } else {
                showWaypointList();
            }
        }
        // Both route buttons get listeners bound to this entity id, replacing those from the
        // previous call.
        routeStartButton.setOnClickListener(new EndSearchClickListener(this, entityId));
        routeDestinationButton.setOnClickListener(new StartSearchClickListener(this, entityId));
    }

    /**
     * Requires startPoint and endPoint to be set. The router fills path and edges. The full path
     * is converted to map coordinates for the marker, while RouteBuilder splits it into segments
     * that each become one map line, replacing the previous route's lines. A marker is then placed
     * above the last path point.
     */
    final void drawRoute() {
        Router.Point routingStart = toRouterPoint(startPoint);
        Router.Point routingEnd = toRouterPoint(endPoint);
        ArrayList<Router.Point> path = new ArrayList<>();
        ArrayList edges = new ArrayList<>();

        Router.FindPath(routingStart, routingEnd, path, edges);
        ArrayList<Vec3> onePointPath = new ArrayList<>(path.size());
        for (Router.Point point : path) {
            Vec3 castedPoint = toVec3(point);
            onePointPath.add(castedPoint);
        }
        for (Long routeLineId : routeLineIds) {
            mapView.deleteLine(routeLineId);
        }
        routeLineIds.clear();
        lineCount = 0;
        List<RouteSegment> routeSegments = RouteBuilder.buildRoute(mapView.getScene(), path, edges);
        for (RouteSegment routeSegment : routeSegments) {
            List<Router.Point> segmentPoints = routeSegment.getPoints();
            ArrayList<Vec3> onePointPath2 = new ArrayList<>(segmentPoints.size());
            for (Router.Point point : segmentPoints) {
                Vec3 castedPoint = toVec3(point);
                onePointPath2.add(castedPoint);
            }
            Vec3[] vectors = new Vec3[onePointPath2.size()];
            // routeLineIds was emptied before this loop, so segments get 0, 1, 2, 0, … in order;
            // four segments, for example, get 0, 1, 2 and 0.
            int routePathOffset = routeLineIds.size() % 3;
            long lineId = mapView.createLine(5, 201, routePathOffset, onePointPath2.toArray(vectors));
            routeLineIds.add(lineId);
        }

        // An empty path means no route was found, and no marker is placed.
        if (onePointPath.size() > 0) {
            if (destinationPointId != -1) {
                mapView.deletePoints(destinationPointId);
            }
            // marker slightly above the last point of the route
            Vec3 destination = onePointPath.get(onePointPath.size() - 1);
            Vec3 iconPosition = new Vec3(destination.getXY(), destination.getZ() + 2);
            Point[] curPoints = new Point[]{new Point(5, 99, 0, iconPosition)};
            destinationPointId = mapView.createPoints(curPoints);
        }
    }

    /**
     * In 3D, the button gets a blue glow. In 2D, the glow is cleared, the text turns white, and
     * the camera frames the start and end objects.
     */
    private void applyTextStyle(boolean is3dMode) {
        if (is3dMode) {
            // The glow radius is 10 dp in pixels, capped at 25: on a screen where 10 dp is 30 px,
            // the radius is 25.
            map3dButton.setShadowLayer(Math.min(25, DisplayUtils.dpToPx(10)), 0, 0, this.getActivity().getResources().getColor(R.color.holo_blue_light));
            map3dButton.setTextColor(this.getActivity().getResources().getColor(R.color.holo_blue_light));
        } else {
            map3dButton.setShadowLayer(0, 0, 0, 0);
            map3dButton.setTextColor(this.getActivity().getResources().getColor(R.color.quasi_white));
            mapView.moveToObjects(new long[]{startObjectId, endObjectId});
        }
    }

    /**
     * Hides all three route panels.
     */
    final void hideRouteViews() {
        selectLabel.setVisibility(View.GONE);
        routeLayout.setVisibility(View.GONE);
        waypointList.setVisibility(View.GONE);
    }

    /**
     * Shows the waypoint list and route buttons, and hides the selection label.
     */
    private void showWaypointList() {
        selectLabel.setVisibility(View.GONE);
        routeLayout.setVisibility(View.VISIBLE);
        waypointList.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the selection label, with the list and buttons hidden.
     */
    final void showSelectLabel() {
        selectLabel.setVisibility(View.VISIBLE);
        routeLayout.setVisibility(View.GONE);
        waypointList.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        savedState = savedInstanceState;
        // Restored again here because another instance may have overwritten the static fields
        // since onAttach.
        restoreArguments();
        layoutResId = R.layout.hdm_content_dimensions_map;
        View v = inflater.inflate(layoutResId, container, false);
        initMap(v, R.id.content_dimensions_map_layout_inner, savedInstanceState);
        bindViews(v);
        // Enabled before the first setMode3d call, so the initial tilt is animated.
        setAnimationEnabled(true);
        // With waypoints, the map goes 3D, frames and highlights them all, and shows a list only
        // for a single waypoint. Without waypoints, a previous selection on this instance is
        // restored; otherwise the map opens in 3D with the panels hidden.
        if(!CollectionUtils.isEmpty(waypointIds)) {
            setMode3d(true);
            // Each id must parse as a long, or NumberFormatException is thrown here.
            long[] routeNodeIds = new long[waypointIds.size()];
            for (int i = 0; i < waypointIds.size(); i++) {
                routeNodeIds[i] = Long.parseLong(waypointIds.get(i));
            }
            mapView.moveToObjects(routeNodeIds);
            mapView.setObjectsHighlighted(routeNodeIds, true);
            if(waypointIds.size() == 1) {
                loadWaypoints(waypointIds.get(0));
            } else {
                hideRouteViews();
            }
        } else {
            if(selectedObjectId > 0) {
                setMode3d(is3dMode);
                loadWaypoints(String.valueOf(selectedObjectId));
                mapView.moveToObject(selectedObjectId);
                mapView.setObjectHighlighted(selectedObjectId, true);
            } else {
                setMode3d(true);
                hideRouteViews();
            }
        }
        return v;
    }

    private void setAnimationEnabled(boolean enabled) {
        logDebug("Toggle animation: " + enabled);
        animationEnabled = enabled;
    }

    /**
     * The button style is applied before is3dMode changes. In 2D, that also frames the start and
     * end objects. The two rotations animate only when animationEnabled is true.
     */
    void setMode3d(boolean is3d) {
        logDebug("Set 3d mode: " + is3d);
        applyTextStyle(is3d);
        is3dMode = is3d;

        final float rotateTop = getRotateTop(is3d);
        final float rotateBottom = getRotateBottom(is3d);
        mapView.setRotateYTop(rotateTop, animationEnabled);
        mapView.setRotateYBottom(rotateBottom, animationEnabled);
    }

    /**
     * Returns the 3D value when is3d is true, otherwise the 2D value.
     */
    private static float selectFloat(boolean is3d, float float2d, float float3d) {
        return is3d ? float3d : float2d;
    }

    /**
     * 0 in both modes, so switching modes changes only the bottom rotation.
     */
    private static float getRotateTop(boolean is3d) {
        return selectFloat(is3d,
                0.0f,
                0.0f);
    }

    /**
     * 0 in 2D. The 3D value goes unchanged to mapView.setRotateYBottom.
     */
    private static float getRotateBottom(boolean is3d) {
        return selectFloat(is3d,
                0,  // 2D
                1.1780972450961724644234912687298f);
    }


    // floors are ten units apart on the z axis
    private static Router.Point toRouterPoint(Vec3 p) {
        // The cast and integer division truncate toward zero: z 25.0 gives floor 2, and z -5.0
        // gives floor 0.
        return new Router.Point(p.getX(), p.getY(), (int) (p.getZ()) / 10);
    }

    /**
     * The inverse puts points at floor × 10 + 1, so floor 2 becomes z 21. A point at z 25
     * therefore comes back at z 21, not 25.
     */
    private static Vec3 toVec3(Router.Point p) {
        return new Vec3((float) p.getX(), (float) p.getY(), p.getFloor() * 10 + 1);
    }

    /**
     * Removes the drawn lines from the map but leaves their ids in routeLineIds; drawRoute empties
     * that list when it next draws.
     */
    final void clearRouteLines() {
        for (Long routeLineId : routeLineIds) {
            mapView.deleteLine(routeLineId);
        }
    }

    /**
     * Copies the ids into an array for one batch call. The list is emptied even when mapView is
     * null.
     */
    final void clearHighlights() {
        if (highlightedObjectIds.size() > 0) {
            long[] objectIds = new long[highlightedObjectIds.size()];
            for (int i = 0; i < objectIds.length; i++) {
                objectIds[i] = highlightedObjectIds.get(i);
            }
            if (mapView != null) {
                mapView.setObjectsHighlighted(objectIds, false);
            }
            highlightedObjectIds.clear();
        }
    }
}
