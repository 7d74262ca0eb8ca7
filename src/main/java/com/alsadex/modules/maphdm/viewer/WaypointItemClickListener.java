/*
 * Handles taps in the waypoint list. When the tapped item is an LnsEntity, its id is handed to a
 * new LnsDispatcher built from the fragment's activity and event id.
 */
package com.alsadex.modules.maphdm.viewer;

import android.view.View;
import android.widget.AdapterView;

import com.alsadex.dispatch2.LnsDispatcher;
import com.alsadex.models.LnsEntity;

class WaypointItemClickListener implements AdapterView.OnItemClickListener {
    final MapHDMViewerFragment fragment;

    WaypointItemClickListener(MapHDMViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getItemAtPosition(position);
        // Items of any other type are ignored.
        if (item instanceof LnsEntity) {
            new LnsDispatcher(fragment.getActivity(), fragment.getEventId()).dispatchEntity(((LnsEntity) item).getId());
        }
    }
}
