/*
 * Click handler that begins route selection. It shows the label with the "pick start" prompt and
 * sets selectingStart, so the next map tap handled by MapTapDelegate records the start point.
 */
package com.alsadex.modules.maphdm.viewer;

import android.view.View;

import com.alsadex.jfhod.R;

class DirectionClickListener implements View.OnClickListener {
    final MapHDMViewerFragment fragment;

    DirectionClickListener(MapHDMViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showSelectLabel();
        fragment.selectLabel.setText(fragment.getString(R.string.map_search_start));
        fragment.selectingStart = true;
    }
}
