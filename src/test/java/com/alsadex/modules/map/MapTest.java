/*
 * Robolectric tests of the floor plans and the 3D map, reached through their home buttons. With no
 * GL thread running, plan() calls the surface callbacks by hand at 480 x 800 each time a plan is
 * shown, and tap() turns plan coordinates into a touch with toClipSpace. Routes are read by
 * reflection from the vertices of the surface's pathFindingLayer and compared within 8 plan units.
 * Every helper reads the main field, which openHomeButton sets, so that method must run first in
 * each test.
 */
package com.alsadex.modules.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.jfhod.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.Poi;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.maphdm.viewer.MapHDMViewerFragment;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 23-25 from the start's home: the plans, a booth's exhibitors, routes within and across halls, locating an
 * exhibitor, the 3D map. Robolectric never makes a GL surface, so the tests bring the plan's surface up themselves;
 * the route's obstacles are drawn on a Canvas, hence native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {

    /**
     * Set by openHomeButton; all helpers read the activity from here.
     */
    private Activity main;

    /**
     * Starts the app, clicks the home button with the given title and lets the opened page settle.
     */
    private void openHomeButton(String title) {
        main = Launcher.start();
        Ui.click(main, title);
        Launcher.follow(main, 5);
    }

    /** The viewer's plan, once its surface is up as the GL thread would bring it. */
    private MapGLSurfaceView plan() {
        // Called again after each plan switch, as the new plan needs its own surface brought up.
        MapGLSurfaceView map = (MapGLSurfaceView) main.findViewById(R.id.tileMapView1);
        // Null is passed for the GL and config objects since no GL context exists here.
        map.onSurfaceCreated(null, null);
        map.onSurfaceChanged(null, 480, 800);
        Launcher.follow(main, 5);
        return map;
    }

    /** A finger tap on a point of the plan. */
    private void tap(MapGLSurfaceView map, float x, float y) {
        // The plan point (x, y, 0) goes through toClipSpace, and the first two values become the
        // touch position.
        float[] p = map.toClipSpace(new float[] {x, y, 0});
        long t = SystemClock.uptimeMillis();
        // Down and up at one point, 50 ms apart, make a tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        Launcher.follow(main, 5);
    }

    /** The route drawn on the plan, as x, y pairs in plan coordinates; null when none. */
    private static float[] route(MapGLSurfaceView map) throws Exception {
        // Reads the private pathFindingLayer by reflection; a null layer means no route is drawn.
        Field layerField = MapGLSurfaceView.class.getDeclaredField("pathFindingLayer");
        layerField.setAccessible(true);
        Object layer = layerField.get(map);
        if (layer == null) {
            return null;
        }
        Field verticesField = layer.getClass().getDeclaredField("vertices");
        verticesField.setAccessible(true);
        FloatBuffer vertices = (FloatBuffer) verticesField.get(layer);
        // Vertices are x, y, z triples and z is dropped: a capacity of 12 floats gives 4 points
        // and an array of 8 floats.
        float[] points = new float[vertices.capacity() / 3 * 2];
        for (int i = 0; i < points.length / 2; i++) {
            points[2 * i] = vertices.get(3 * i);
            points[2 * i + 1] = vertices.get(3 * i + 1);
        }
        return points;
    }

    /**
     * Checks the point at the given index, within 8 plan units on each axis.
     */
    private static void assertNear(float x, float y, float[] route, int index) {
        assertEquals(x, route[2 * index], 8);
        assertEquals(y, route[2 * index + 1], 8);
    }

    private Fragment top() {
        // The fragment now in framelayout1, which is the page on top.
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.framelayout1);
    }

    /** The plan the action bar's plan list shows. */
    private String planShown() {
        List<String> texts = Ui.texts(main);
        // When neither hall name is shown, all the texts are returned, so a failing assertEquals
        // prints what was on screen.
        return texts.contains("Hall A") ? "Hall A" : texts.contains("Hall B") ? "Hall B" : texts.toString();
    }

    @Test
    public void mapButtonListsThePlansAndABoothTapShowsItsExhibitors() {
        openHomeButton("Floor plan");
        List<String> texts = Ui.texts(main);
        assertTrue(texts.toString(), texts.contains("Hall A") && texts.contains("Hall B"));

        Ui.click(main, "Hall A");
        MapGLSurfaceView map = plan();
        assertEquals("Hall A", planShown());
        // the filter bar's POI icon starts "on", as the plan shows its POI selected
        FlipImageView poiIcon = (FlipImageView) ((LinearLayout) main.findViewById(R.id.linearlayout_map_pois)).getChildAt(0);
        assertTrue(poiIcon.a() && map.isPoiSelected((Poi) poiIcon.getTag()));
        // Tapping 175, 150 on Hall A must bring up booth A1 with its exhibitor.
        tap(map, 175, 150);
        texts = Ui.texts(main);
        assertTrue(texts.toString(), texts.contains("A1") && texts.contains("Acme Robotics"));
    }

    @Test
    public void routeWithinAHallIsDrawnAndCleared() throws Exception {
        openHomeButton("Floor plan");
        Ui.click(main, "Hall A");
        MapGLSurfaceView map = plan();
        // The first tap and From here set the start; the second tap at 175, 400 and To here set
        // the end, and follow lets the route be worked out.
        tap(map, 175, 150);
        Ui.click(main, "From here");
        tap(map, 175, 400);
        Ui.click(main, "To here");
        Launcher.follow(main, 10);

        float[] route = route(map);
        // The route's first pair is the start and its last pair, at index length / 2 - 1, is the
        // end.
        assertNear(175, 150, route, 0);
        assertNear(175, 400, route, route.length / 2 - 1);
        // A route inside one hall has no step in hall-b.
        assertNull(((GEMainActivity) main).getPathFindingStep("hall-b"));

        // After the clear button the layer is gone, so route() gives null.
        main.findViewById(R.id.imagebutton_map_clear).performClick();
        assertNull(route(map));
    }

    @Test
    public void routeAcrossHallsGoesAroundTheWallToThePassageThenOnInTheNextHall() throws Exception {
        openHomeButton("Floor plan");
        Ui.click(main, "Hall A");
        tap(plan(), 175, 150);
        // From here sets the start in Hall A; the navigation item 1 selected next switches the
        // viewer to Hall B for the end point.
        Ui.click(main, "From here");
        ((AppCompatActivity) main).getSupportActionBar().setSelectedNavigationItem(1);
        Launcher.follow(main, 5);
        tap(plan(), 375, 150);
        Ui.click(main, "To here");
        Launcher.follow(main, 10);

        // the viewer goes back to the start's hall, where the route leads to the passage booth "To Hall B"
        assertEquals("Hall A", planShown());
        // plan() is called again, as the viewer is back on Hall A and its surface must be brought
        // up anew.
        MapGLSurfaceView map = plan();
        float[] route = route(map);
        assertNear(175, 150, route, 0);
        // The end at 970, 300 is the passage booth, not the destination in Hall B.
        assertNear(970, 300, route, route.length / 2 - 1);
        // the wall x 500-508, y 0-420 lies across the straight line: the route passes below it
        for (int i = 0; i + 3 < route.length; i += 2) {
            if ((route[i] - 504) * (route[i + 2] - 504) < 0) {
                float y = route[i + 1] + (route[i + 3] - route[i + 1]) * (504 - route[i]) / (route[i + 2] - route[i]);
                assertTrue("crosses the wall at y " + y, y >= 420);
            }
        }

        // the passage is flagged "next": a tap on it opens Hall B, where the route goes on to B1
        tap(map, 970, 300);
        // The tap on the passage must switch the viewer to Hall B.
        assertEquals("Hall B", planShown());
        // plan() brings up Hall B's surface; the route drawn there must end at B1's point 375,
        // 150.
        route = route(plan());
        assertNotNull(route);
        assertNear(375, 150, route, route.length / 2 - 1);
    }

    @Test
    public void aGpsFixInTheHallsBoxPutsMyPositionOnThePlan() {
        // Fine location is granted before the plan opens and before the compass button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openHomeButton("Floor plan");
        Ui.click(main, "Hall B");
        MapGLSurfaceView map = plan();
        main.findViewById(R.id.imagebutton_map_compass).performClick();
        Launcher.follow(main, 5);

        // Hall B (1000 x 600) lies in N48.86 S48.85 W2.34 E2.36: this fix is a quarter in from the west and the north
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8575);
        fix.setLongitude(2.3450);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Launcher.follow(main, 5);
        // Reads userLocationLayer's position by reflection: (2.3450 - 2.34) / 0.02 = 0.25 of 1000
        // gives x 250, and (48.86 - 48.8575) / 0.01 = 0.25 of 600 gives y 150, each within 1.
        PointF dot = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "userLocationLayer"), "position");
        assertEquals(250, dot.x, 1);
        assertEquals(150, dot.y, 1);
    }

    @Test
    public void exhibitorPageLocateOpensThePlanWithABubbleOnItsBooth() {
        openHomeButton("Floor plan");
        Ui.click(main, "Hall A");
        tap(plan(), 175, 150);
        // Clicking the exhibitor in the booth's list must open its details page.
        Ui.click(main, "Acme Robotics");
        Launcher.follow(main, 5);
        assertTrue(top() instanceof LnsDetailsFragment);

        Menu menu = shadowOf(main).getOptionsMenu();
        // Looks for the On the plan item, checks that the first entry of its submenu names Hall A,
        // and fires that entry.
        for (int i = 0; i < menu.size(); i++) {
            if ("On the plan".equals(String.valueOf(menu.getItem(i).getTitle()))) {
                MenuItem hall = menu.getItem(i).getSubMenu().getItem(0);
                assertEquals("Hall A", hall.getTitle());
                menu.getItem(i).getSubMenu().performIdentifierAction(hall.getItemId(), 0);
            }
        }
        Launcher.follow(main, 5);
        assertEquals("Hall A", planShown());

        // the bubble stands just above the booth; a tap on it leads back to the exhibitor
        tap(plan(), 175, 140);
        assertTrue(top() instanceof LnsDetailsFragment);
        assertTrue(Ui.texts(main).contains("Acme Robotics"));
    }

    @Test
    public void threeDMapListsATappedObjectsExhibitorsAndDrawsARoute() throws Exception {
        openHomeButton("3D map");
        Launcher.follow(main, 10);
        MapHDMViewerFragment fragment = (MapHDMViewerFragment) top();
        Vec3 ground = new Vec3(10, 20, 1);
        // A tap with one entry, object 2001 on the ground point 10, 20, 1, must list Cloud Nine
        // Hosting.
        fragment.mapView.tap(new long[] {2001}, new long[] {2001}, new Vec3[] {ground});
        Launcher.settle();
        assertTrue(Ui.texts(main).toString(), Ui.texts(main).contains("Cloud Nine Hosting"));

        // After the direction button, taps on objects 2001 and 2002 are expected to give a route,
        // so routeLineIds must then hold one line id.
        main.findViewById(R.id.imagebutton_map_direction).performClick();
        fragment.mapView.tap(new long[] {2001}, new long[] {2001}, new Vec3[] {ground});
        fragment.mapView.tap(new long[] {2002}, new long[] {2002}, new Vec3[] {new Vec3(50, 60, 11)});
        Field lines = MapHDMViewerFragment.class.getDeclaredField("routeLineIds");
        lines.setAccessible(true);
        assertEquals(1, ((List<?>) lines.get(fragment)).size());

        // the controls stand below the action bar, and the clear button takes the route off the map
        int[] toggle = new int[2];
        int[] bar = new int[2];
        main.findViewById(R.id.textview_map_3d).getLocationInWindow(toggle);
        main.findViewById(R.id.toolbar).getLocationInWindow(bar);
        // getLocationInWindow fills x then y; the toggle's top must be at or below the toolbar's
        // bottom edge.
        assertTrue(toggle[1] >= bar[1] + main.findViewById(R.id.toolbar).getHeight());
        View clear = main.findViewById(R.id.imagebutton_map_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        // Clearing must leave the mapView's private lines map empty.
        assertTrue(ReflectionHelpers.<Map<?, ?>>getField(fragment.mapView, "lines").isEmpty());
    }
}
