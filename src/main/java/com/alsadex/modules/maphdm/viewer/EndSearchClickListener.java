/*
 * Click handler that puts the map fragment into end-point selection. It relabels the prompt with
 * the end-search text, removes any drawn route lines and sets the fragment's selectingEnd flag.
 */
package com.alsadex.modules.maphdm.viewer;

import android.view.View;

import com.alsadex.jfhod.R;

class EndSearchClickListener implements View.OnClickListener {
    private String label;
    final MapHDMViewerFragment fragment;

    public EndSearchClickListener(MapHDMViewerFragment aThis, String label) {
        fragment = aThis;
        this.label = label;
    }

	@Override
	public void onClick(View view) {
        fragment.selectLabel.setText(fragment.getString(R.string.map_search_end));
        fragment.clearRouteLines();
        fragment.selectingEnd = true;
    }
}
