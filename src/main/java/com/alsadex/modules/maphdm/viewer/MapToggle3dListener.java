/*
 * Click handler that flips the viewer between 2D and 3D by passing the opposite of is3dMode to
 * setMode3d.
 */
package com.alsadex.modules.maphdm.viewer;

import android.view.View;

class MapToggle3dListener implements View.OnClickListener {
    final MapHDMViewerFragment fragment;

    MapToggle3dListener(MapHDMViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setMode3d(!fragment.is3dMode);
    }
}
