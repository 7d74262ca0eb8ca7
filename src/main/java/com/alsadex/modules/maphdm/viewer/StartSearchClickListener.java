/*
 * Click handler that relabels the map fragment's prompt with the start-search text, removes drawn
 * route lines and sets the fragment's selectingEnd flag to true.
 */
package com.alsadex.modules.maphdm.viewer;

import android.view.View;

import com.alsadex.jfhod.R;

class StartSearchClickListener implements View.OnClickListener {
    private String label;
    final MapHDMViewerFragment fragment;

    public StartSearchClickListener(MapHDMViewerFragment aThis, String label) {
        fragment = aThis;
        this.label = label;
    }

	@Override
	public void onClick(View view) {
        fragment.selectLabel.setText(fragment.getString(R.string.map_search_start));
        fragment.clearRouteLines();
        fragment.selectingEnd = true;
    }
}
