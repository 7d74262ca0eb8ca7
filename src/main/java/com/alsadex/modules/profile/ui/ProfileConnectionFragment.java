/*
 * Hosts the login pager: it inflates a header, a ViewPager and a tab strip, and fills the pager
 * with a LoginPagerAdapter built on the child fragment manager. The "isPrelaunch" argument, read
 * in onCreateView, switches prelaunch mode: it is passed to the adapter, it hides the action bar,
 * and it makes back finish the activity. onCreateView must run before onViewCreated, because it
 * creates the adapter that onViewCreated attaches and counts.
 */
package com.alsadex.modules.profile.ui;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.home.button.AuthProfileTheme;
import com.alsadex.home.button.DesignTheme;

public class ProfileConnectionFragment extends GEBasicFragment {

	/**
	 * Read from the "isPrelaunch" argument in onCreateView; it is false on a new instance until
	 * then.
	 */
	public boolean prelaunch;
	FragmentStatePagerAdapter pagerAdapter;
	private PagerTabStrip tabStrip;
	private ViewPager viewPager;
	private LinearLayout headerLayout;
	
	@Override
	protected DesignTheme createViewModel() {
		return pauseAdverts();
	}

	@Override
	protected ModuleBase createDataModel() {
		return fadeInView();
	}

	public ProfileConnectionFragment() {
	}

	public static ProfileConnectionFragment newInstance(Bundle args) {

		ProfileConnectionFragment fragment = new ProfileConnectionFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Stores the flag under the same "isPrelaunch" key that onCreateView reads back.
	 */
	public static ProfileConnectionFragment newInstance(boolean prelaunch) {

		ProfileConnectionFragment fragment = new ProfileConnectionFragment();
		Bundle args = new Bundle();
		args.putBoolean("isPrelaunch", prelaunch);
		fragment.setArguments(args);
		return fragment;
	}

	protected ProfileModule fadeInView() {
		return ProfileModule.getInstance();
	}

	protected AuthProfileTheme pauseAdverts() {
		return AuthProfileTheme.getAuthProfileTheme();
	}
	
	protected void findAdvertViews(View v) {
		super.findAdvertViews(v);
	}
	
	@Override
	protected void loadAdverts() {
		super.loadAdverts();
	}

	@Override
	public int getLayoutResource() {
		// Returns 0 because onCreateView inflates profile_login_fragment itself.
		return 0;
	}

	@Override
	protected void updateActionBar() {

		super.updateActionBar();
		
		ActionBarActivity main = (ActionBarActivity) getActivity();
		ActionBar actionBar = main.getSupportActionBar();

		// A ColorDrawable with color 0 is fully transparent, so the action bar takes no background
		// of its own.
		actionBar.setBackgroundDrawable(new ColorDrawable(0));
		actionBar.setShowHideAnimationEnabled(false);

		// Outside prelaunch mode the action bar's visibility is left as it was.
		if (prelaunch) {
			actionBar.hide();
		}
	}

	@Override
	protected boolean shouldShowAdverts() {
		return true;
	}

	@Override
	protected boolean shouldShowBackground() {
		return false;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Both settings apply to the host activity's window: portrait only, and panning instead of
		// resizing when the keyboard opens.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 

		View rootView = inflater.inflate(R.layout.profile_login_fragment,
				container, false);
		
		headerLayout = (LinearLayout)rootView.findViewById(R.id.ll_profile_header);
		viewPager = (ViewPager)rootView.findViewById(R.id.vpPager);
		tabStrip = (PagerTabStrip)rootView.findViewById(R.id.pager_header);
		
		// Any exception here, such as no arguments bundle, is swallowed, and prelaunch keeps its
		// earlier value.
		try {
			prelaunch = getArguments().getBoolean("isPrelaunch", false);
		}
		catch (Exception e) {
			
		}

		// The child fragment manager keeps the pager's pages nested in this fragment's lifecycle.
		pagerAdapter = new LoginPagerAdapter(getChildFragmentManager(), prelaunch);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (viewPager != null)
			viewPager.setAdapter(pagerAdapter);
		
		// With a single page there is nothing to switch between, so a count of 1 hides the tab
		// strip.
		if (pagerAdapter.getCount() < 2) {
			tabStrip.setVisibility(View.GONE);
		}
		
		applyColors();
	}

	@Override
	public void onResume() {

		super.onResume();
	}
	
	private void applyColors(){
		headerLayout.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
		viewPager.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
	}

	/**
	 * The base implementation is called, but its result is discarded and null is always returned.
	 */
	protected Object releaseResources() {

		super.releaseResources();
		return null;
	}

	protected void onLoadFinished(Object data) {

		super.onLoadFinished(data);
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		return true;
	}
	
	@Override
	public boolean handleBackPressed() {
		// In prelaunch mode back finishes the host activity.
		if (prelaunch) {
			getActivity().finish();
			return false;
		}
		else if (viewPager == null || pagerAdapter == null){
			return super.handleBackPressed();
		}
		// When the pager and adapter exist, back returns false without doing anything else.
		return false;
	}
}
