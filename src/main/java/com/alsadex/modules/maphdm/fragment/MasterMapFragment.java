/*
 * Embeds a map view in a fragment and ties it to the fragment lifecycle. onCreateView inflates the
 * layout and calls initMap, which builds the map, wires its callbacks and restores any saved
 * camera state. The map state is saved under "mapViewState", and the map is disposed in onDestroy.
 * The ready and camera callbacks call fadeInView and pauseAdverts, which are empty hooks for
 * subclasses to override.
 */
package com.alsadex.modules.maphdm.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsadex.jfhod.R;
import com.alsadex.lns.data.MapHdSource;
import com.alsadex.home.button.PlaceholderButton;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.maphdm.MapReadyListener;
import com.alsadex.modules.maphdm.MapView;
import com.hdm_i.dm.android.mapcore.MapViewState;

public abstract class MasterMapFragment extends GEBasicFragment<MapHdSource, PlaceholderButton> {

	protected static int layoutResId = 0;
	public MapView mapView = null;
	
	private static void logMessage(String message) {
		
		Log.i("MasterFragment", message);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The static field is shared by every instance and holds the last layout inflated.
		layoutResId = R.layout.hdm_content_master_map;
		View layout = inflater.inflate(layoutResId, container, false);
		
		initMap(layout, R.id.content_master_layout, savedInstanceState);
		
		return layout;
	}

	@Override
	public void onDestroy() {
		
		logMessage("On destroy...");
		
		super.onDestroy();
		
		if (mapView != null) {
			
			logMessage("Disposing map view...");
		
			mapView.dispose();
			// Clearing the reference keeps a later initMap from disposing this map a second time.
			mapView = null;
		}
	}

	protected void initMap(View layout, int resId, Bundle savedInstanceState) {
		
		// Any earlier map is disposed before being replaced, so only one exists per fragment.
		if (mapView != null)
			mapView.dispose();
		mapView = new MapView(getActivity());
		mapView.setReadyDelegate(new MapReadyListener() {

			@Override
			public void onReady() {
				
				fadeInView();
				
			}
		});
		
		mapView.setCameraDelegate(new com.hdm_i.dm.android.mapcore.MapView.CameraDelegate() {			
			
			@Override
			public void onCameraChanged() {
				
				pauseAdverts();
				
			}
		});
	
		if (savedInstanceState != null) {
			
			// Uses the same key that onSaveInstanceState writes.
			MapViewState state = savedInstanceState.getParcelable("mapViewState");
			mapView.setState(state);
		}

		LinearLayout containerView = (LinearLayout) layout.findViewById(resId);
		// The map is added only if the layout contains a LinearLayout with this id; otherwise it
		// is never attached.
		if (containerView != null)
			containerView.addView(mapView);
		
	}
	
	/**
	 * Called once the map reports that it is ready.
	 */
	protected void fadeInView() {
		
	}
	
	/**
	 * Called on every camera change.
	 */
	protected void pauseAdverts() {
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
    	
        super.onSaveInstanceState(outState);
        
        if (mapView != null) {

			MapViewState state = mapView.getState();
			logMessage("Saving map view state: " + state);
			
			outState.putParcelable("mapViewState", state);
		}
	}
	

}
