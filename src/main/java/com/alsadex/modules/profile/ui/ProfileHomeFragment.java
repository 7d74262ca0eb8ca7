/*
 * Inflates the static profile_login_home_fragment layout without binding any views or listeners,
 * while the other overrides supply the ProfileModule singleton as data model and AuthProfileTheme
 * as view model, and turn on adverts and the background.
 */
package com.alsadex.modules.profile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.home.button.AuthProfileTheme;
import com.alsadex.home.button.DesignTheme;

public class ProfileHomeFragment extends GEBasicFragment{

	@Override
	protected DesignTheme createViewModel() {
		return pauseAdverts();
	}

	@Override
	protected ModuleBase createDataModel() {
		return fadeInView();
	}

	protected ProfileModule fadeInView() {
		return ProfileModule.getInstance();
	}

	protected AuthProfileTheme pauseAdverts() {
		return AuthProfileTheme.getAuthProfileTheme();
	}

	/**
	 * Returns 0; onCreateView inflates the layout itself.
	 */
	public int getLayoutResource() {
		return 0;
	}
	
	protected void findAdvertViews(View v) {
		super.findAdvertViews(v);
	}

	@Override
	protected boolean shouldShowAdverts() {
		return true;
	}

	@Override
	protected boolean shouldShowBackground() {
		return true;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.profile_login_home_fragment,
				container, false);

		return rootView;
	}


}
