/*
 * Toggles the POI panel from a text button by flipping the fragment's initialized flag. When on,
 * the text gets a holo-blue glow, 10 dp in radius but at most 25 px, plus the accent color, and
 * POIs slide in. When off, both are cleared and POIs slide out. The clicked view must be a
 * TextView.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;
import android.widget.TextView;

import com.alsadex.jfhod.R;
import com.alsadex.utils.DisplayUtils;

class ShadowToggleListener implements View.OnClickListener {
	final MapViewerFragment fragment;

	ShadowToggleListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.initialized = !fragment.initialized;

		if (fragment.initialized) {
			((TextView) v).setShadowLayer(Math.min(25,DisplayUtils.dpToPx(10)), 0f, 0f, fragment.getActivity().getResources().getColor(R.color.holo_blue_light));
			((TextView) v).setTextColor(fragment.accentColor);
			fragment.slidePoisIn();
		} else {
			((TextView) v).setShadowLayer(0, 0f, 0f, 0);
			((TextView) v).setTextColor(fragment.textColor);
			fragment.slidePoisOut(500);
		}
	}
}
