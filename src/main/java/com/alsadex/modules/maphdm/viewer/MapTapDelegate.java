/*
 * Handles single taps on the map to drive route picking. Each tap on an object highlights the
 * first object hit, records it as the selected object, and reloads the waypoint list for it. While
 * end selection is active, the tap sets the end point, draws the route, switches to 2D and frames
 * both ends. Otherwise the tap sets the start point, clears earlier highlights and lines, and
 * moves from start selection to end selection if start selection was active.
 */
package com.alsadex.modules.maphdm.viewer;

import com.alsadex.jfhod.R;
import com.hdm_i.dm.android.mapcore.MapView;

class MapTapDelegate implements MapView.TapDelegate {
    final MapHDMViewerFragment fragment;

    MapTapDelegate(MapHDMViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleTap(long[] pickIds, long[] objectIds, MapView.Vec3[] worldIntersections) {
        // Taps that hit nothing in the scene, or no object in it, are ignored.
        if (worldIntersections.length == 0 || objectIds.length == 0) return;

        if (objectIds.length > 0) {
            // Only the first object hit is used. Its id is also queued in the shared list so
            // clearHighlights can undo the highlight later.
            fragment.mapView.setObjectHighlighted(objectIds[0], true);
            MapHDMViewerFragment.highlightedObjectIds.add(objectIds[0]);
            fragment.selectedObjectId = objectIds[0];
        }

        // Runs before the selection branches, so loadWaypoints sees the flags as they were before
        // this tap.
        fragment.loadWaypoints(String.valueOf(objectIds[0]));

        if (fragment.selectingEnd) {

            fragment.endPoint = worldIntersections[0];
            fragment.endObjectId = objectIds[0];

            // The start object is highlighted again and queued alongside the end object, so both
            // ends stay marked and are cleared together later.
            fragment.mapView.setObjectHighlighted(fragment.startObjectId, true);
            MapHDMViewerFragment.highlightedObjectIds.add(fragment.startObjectId);

            if (objectIds.length > 0) {
                fragment.drawRoute();
                fragment.hideRouteViews();
                // Switching to 2D already frames start and end through applyTextStyle; the
                // following call frames them again with the extra flag set to true.
                fragment.setMode3d(false);
                fragment.mapView.moveToObjects(new long[]{fragment.startObjectId, fragment.endObjectId}, true);
                fragment.selectingEnd = false;
            }
        } else {
            if (fragment.selectingStart) {
                fragment.selectLabel.setText(fragment.getString(R.string.map_search_end));
                fragment.selectingEnd = true;
                fragment.selectingStart = false;
            }
            fragment.startPoint = worldIntersections[0];
            fragment.startObjectId = objectIds[0];
            // Clearing here also removes the highlight added at the top of this method, which is
            // why the tapped object is highlighted and queued again just below.
            fragment.clearHighlights();
            fragment.clearRouteLines();
            fragment.mapView.setObjectHighlighted(objectIds[0], true);
            MapHDMViewerFragment.highlightedObjectIds.add(objectIds[0]);
        }
    }
}
