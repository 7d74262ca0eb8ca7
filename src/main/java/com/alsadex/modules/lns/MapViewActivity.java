/*
 * Map screen. createIntent packs coordinates into the intent, and on creation the activity sets
 * its layout and toolbar. It then hands the coordinates to the MapViewFragment found in the
 * layout. The home button closes the screen.
 */
package com.alsadex.modules.lns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.alsadex.entities.Coordinate;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBaseActivity;

public class MapViewActivity extends GEBaseActivity
{
	public static Intent createIntent(Context context, Coordinate[] coordinates)
	{
		Intent intent = new Intent(context, MapViewActivity.class);
		// Stored as a parcelable array; internalOnCreate converts it back with
		// Coordinate.fromParcelables.
		intent.putExtra("args_coords", coordinates);
		return intent;
	}

	@Override
	protected void internalOnCreate(Bundle savedInstanceState)
	{
		super.internalOnCreate(savedInstanceState);
		setContentView(R.layout.activity_mapview);
		setupToolbar();

		Fragment mapFrag = this.getSupportFragmentManager()
			.findFragmentById(R.id.map);
		// If the map slot holds no fragment, the coordinates are never read.
		if(mapFrag != null)
		{
			Coordinate[] coords = Coordinate.fromParcelables(getIntent().getParcelableArrayExtra(
				"args_coords"));
			((MapViewFragment) mapFrag).setCoordinates(coords);
		}
	}

	private void setupToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The toolbar becomes the action bar only if the layout has one. The back arrow and
		// background are then set on whichever action bar is present.
		if(toolbar != null)
			setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
			ContextCompat.getDrawable(this, R.drawable.ge_actionbar_background));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch(item.getItemId())
		{
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
