/*
 * Handles a tap in a list that mixes plans and entities. A plan makes the host activity switch to
 * that plan within the current module. An entity is opened through a dispatcher built for the
 * current event. Any other item type is ignored.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;
import android.widget.AdapterView;

import com.alsadex.dispatch2.LnsDispatcher;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Plan;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final MapViewerFragment fragment;

	ListItemClickListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Plan) {
			((MapViewerHost) fragment.getActivity()).onMapChanged(fragment.getModuleId(), ((Plan) item).getId());
		} else if (item instanceof LnsEntity) {
			LnsDispatcher d = new LnsDispatcher(fragment.getActivity(), fragment.getEventId());

			d.dispatchEntity(((LnsEntity) item).getId());
		}
	}
}
