/*
 * Click handler that leaves start and end selection, then hides the route panels and removes drawn
 * route lines and highlights from the viewer fragment.
 */
package com.alsadex.modules.maphdm.viewer;

import android.view.View;

class ClearRouteListener implements View.OnClickListener {
    final MapHDMViewerFragment fragment;

    ClearRouteListener(MapHDMViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectingEnd = false;
        fragment.selectingStart = false;
        fragment.hideRouteViews();
        fragment.clearRouteLines();
        fragment.clearHighlights();
    }
}
