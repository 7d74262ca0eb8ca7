/*
 * Map fragment that drops a marker on each coordinate it is given and moves the camera to frame
 * them.
 */
package com.alsadex.modules.lns;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alsadex.entities.Coordinate;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;

public class MapViewFragment extends SupportMapFragment
{
	GoogleMap map;
	Coordinate[] coordinates;

	public void setCoordinates(Coordinate[] coords)
	{
		this.coordinates = coords;
		initMap();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	private void initMap()
	{
		// Plotting happens only while no map is held. Once a map has been obtained, later
		// setCoordinates calls just store the array, and if getMap returns null nothing is
		// plotted.
		if(map == null)
		{
			map = getMap();
			if(map != null)
			{
				plotCoordinates();
			}
		}

	}

	private void plotCoordinates()
	{
		// Posted to the view's queue so that the map has been laid out before the camera moves,
		// since a bounds-based camera update needs a sized map.
		getView().post(new Runnable()
		{
			@Override
			public void run()
			{
				map.setMyLocationEnabled(true);

				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				if(!CollectionUtils.isEmpty(coordinates))
				{
					for(Coordinate coordinate : coordinates)
					{
						final LatLng position = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
						builder.include(position);

						MarkerOptions marker = new MarkerOptions();
						marker.position(position);
						map.addMarker(marker);
					}

					// With several points, the camera fits all of them with 72 dp of padding. A
					// single point has empty bounds, so it is centred at zoom level 10 instead.
					if(coordinates.length > 1)
					{
						CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(	builder.build(),
																							DisplayUtils.dpToPx(72));
						map.moveCamera(cameraUpdate);
					}
					else
					{
						map.moveCamera(CameraUpdateFactory.newLatLngZoom(	new LatLng(	coordinates[0].getLatitude(),
																													coordinates[0].getLongitude()),
																								10));
					}
				}
			}
		});
	}
}
