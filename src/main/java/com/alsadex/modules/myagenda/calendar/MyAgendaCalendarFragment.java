/*
 * Hosts a group's agenda as a swipeable pager of DailyFragment pages, one per event day, with a
 * group dropdown in the action bar when the provider has groups. fadeInView picks the group and
 * builds the first DailyPagerAdapter, and onLoadFinished attaches it and jumps to the page for
 * today. Picking another group in the dropdown saves its id and runs a PagerLoadTask that builds
 * and installs a fresh adapter. GroupSpinnerAdapter and PagerLoadTask work on this fragment's
 * package-level fields. Logout swaps the screen back to what MyAgendaFactory chooses.
 */
package com.alsadex.modules.myagenda.calendar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;

import com.alsadex.jfhod.R;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.alsadex.libs.viewpagerindicator.TabPageIndicator;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.MyAgendaModuleProvider;
import com.alsadex.home.button.AgendaTheme;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myagenda.MyAgendaFactory;
import com.alsadex.modules.myagenda.pager.DailyPagerAdapter;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;

import java.util.List;

public class MyAgendaCalendarFragment extends GEBasicFragment implements ViewPager.OnPageChangeListener {
	
	JazzyViewPager viewPager;
	TabPageIndicator tabIndicator;
	Spinner groupSpinner;
	
	/**
	 * Group whose days the pager shows; null when there are no groups.
	 */
	MyAgendaGroup selectedGroup;
	private ActionBar.OnNavigationListener dropdownListener
			= new ActionBar.OnNavigationListener() {

        @Override
        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
            // Reselecting the current item only saves it when no group is saved yet, which avoids reloading the pager.
            if (itemPosition != selectedIndex) {
                selectGroup(getGroups().get(itemPosition));
                selectedIndex = itemPosition;
            } else if (MyAgendaModuleProvider.getInstance().getSelectedGroup() < 0) {
                MyAgendaModuleProvider.getInstance().setSelectedGroup(getGroups().get(itemPosition).getId());
            }
            return true;
        }
    };
	
	/**
	 * Built in fadeInView and replaced by PagerLoadTask when another group is picked.
	 */
	DailyPagerAdapter pagerAdapter;
	private List<MyAgendaGroup> groups;
	/**
	 * Dropdown position last acted on. It starts at 0, so a first callback for position 0 takes
	 * the reselection branch.
	 */
	int selectedIndex;
	
	@Override
	public DesignTheme createViewModel() {
		return pauseAdverts();
	}

	@Override
	public ModuleBase createDataModel() {
		return getDataSource();
	}

    /**
     * Returns the group list after fadeInView has chosen the group and built the pager adapter.
     */
    @Override
    protected Object releaseResources() {
       return fadeInView();
    }

    /**
     * Loads the groups from the data model on the first call and caches them, so later changes in
     * the provider are not seen by this fragment.
     */
    final List<MyAgendaGroup> getGroups() {
		if (groups == null) {
			groups = ((MyAgendaModuleProvider) getDataModel()).getGroups();
			
		}
		return groups;
	}

    @Override
    protected String getTitleString() {
        // The title is empty while groups exist, since the dropdown takes its place.
        return !CollectionUtils.isEmpty(getGroups())
                ? "" : super.getTitleString();
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        // List navigation and the group spinner are set up only when there are groups.
        if (!CollectionUtils.isEmpty(getGroups()))
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        else
            super.configureActionBar(actionBar);
    }

    @Override
    protected void updateActionBar() {
        super.updateActionBar();
        if (!CollectionUtils.isEmpty(getGroups())) {
            GroupSpinnerAdapter adapter;
            // The action bar's themed context styles the dropdown when it is available; the
            // activity is the fallback.
            Context context = ((ActionBarActivity) getActivity())
                    .getSupportActionBar().getThemedContext();
            if (context != null)
                adapter = new GroupSpinnerAdapter(this, context);
            else
                adapter = new GroupSpinnerAdapter(this, getActivity());
            adapter.setDropDownViewResource(
                    android.R.layout.simple_list_item_1);

            ((ActionBarActivity) getActivity())
                    .getSupportActionBar().setListNavigationCallbacks(adapter, dropdownListener);
        }

    }

    @Override
	protected void loadAdverts() {
		super.loadAdverts();
		viewPager.setPageMargin(DisplayUtils.dpToPx(8));
		// The margin drawable is set only on API levels above 11.
		if (android.os.Build.VERSION.SDK_INT > 11) {
			viewPager.setPageMarginDrawable(new ColorDrawable(AgendaTheme.getAgendaTheme().getAccentColor()));
		}
		viewPager.setTransitionEffect(com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.b_2.Standard);
        // This dimension replaces the 8 dp margin set above.
        viewPager.setPageMargin(getResources().
                getDimensionPixelOffset(R.dimen.viewpager_page_margin));
    }

	@Override
	protected void findAdvertViews(View rootView) {
		super.findAdvertViews(rootView);
		viewPager = (JazzyViewPager) rootView.findViewById(R.id.viewPager_myagenda_module);
		tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.TabPageIndicator_myagenda_module);
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Logout sits only in the overflow menu.
        MenuItem item = menu.add(0, R.id.menu_logout, 0, R.string.sign_out);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_logout:
                handled = true;
                logout();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void logout() {
        MyAgendaModuleProvider.getInstance().clearEvents();
        // The factory runs after clearEvents, so its hasGroups check reads the provider as the
        // clear left it. The new screen then replaces this one at the first level.
        GEBasicFragment fragment = MyAgendaFactory.create();
        ((GEMainActivity) getActivity()).removeLastFragment();
        ((GEMainActivity) getActivity()).addFragmentToFirstLevel(
                fragment, "myagenda_log");
    }

	/**
	 * With several groups the saved choice is restored, and with one it is taken as is. With none,
	 * selectedGroup stays null. The adapter is built from that group in every case.
	 */
	protected List<MyAgendaGroup> fadeInView() {
		super.releaseResources();
		List<MyAgendaGroup> myAgendaGroups = getGroups();
		if (myAgendaGroups.size() > 1) {
			selectGroupFromPrefs(myAgendaGroups);
		} else if (myAgendaGroups.size() == 1) {
			selectedGroup = myAgendaGroups.get(0);
		}
		pagerAdapter = new DailyPagerAdapter(getFragmentManager(),
				selectedGroup, viewPager);
		return myAgendaGroups;
	}


    @Override
    protected void onLoadFinished(Object data) {
        super.onLoadFinished(data);
        // Syncs the dropdown before the pager is attached and the tab indicator is styled from the
        // theme.
        syncSelectedGroup();

        tabIndicator.setTextColor(((AgendaTheme) getViewModel()).getShadowColor());
        tabIndicator.setBackgroundDrawable(((AgendaTheme) getViewModel()).getOverlayDrawable());
        tabIndicator.setFooterColor(((AgendaTheme) getViewModel()).getAccentColor());

        tabIndicator.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);

        // Starts on the adapter's current position, today or the day nearest to it, and tells that
        // page it is not selected, unlike onPageSelected, which passes true.
        int position = pagerAdapter.getCurrentPosition();
        tabIndicator.setCurrentItem(pagerAdapter.getCurrentPosition());
        Fragment frag = pagerAdapter.getFragment(position);
        if (frag != null && frag instanceof DailyFragment) {
            DailyFragment dailyFragment = (DailyFragment) frag;
            dailyFragment.setSelectedState(false);
        }

    }

    /**
     * Moves the dropdown to the selected group's index and opens the spinner while the provider
     * has no saved group (a negative id). Does nothing when there are no groups.
     */
    private void syncSelectedGroup() {
        if (!CollectionUtils.isEmpty(getGroups())) {
            int selectedPosition = getGroups().indexOf(selectedGroup);
            ((ActionBarActivity)getActivity()).getSupportActionBar()
                    .setSelectedNavigationItem(selectedPosition);
            // open the group spinner while no group has been selected yet
            if (MyAgendaModuleProvider.getInstance().getSelectedGroup() < 0) {
                openGroupSpinner();
            }

        }
    }

    /**
     * Supplies the shared agenda theme as this fragment's view model.
     */
    public AgendaTheme pauseAdverts() {
        return AgendaTheme.getAgendaTheme();
    }
	
	public MyAgendaModuleProvider getDataSource() {
		return MyAgendaModuleProvider.getInstance();
	}
	
	/**
	 * Example: a saved id of 7 among groups 3, 7 and 9 selects the second group. A saved id that
	 * matches none, including a negative one, falls back to the first group.
	 */
	private void selectGroupFromPrefs(List<MyAgendaGroup> myAgendaGroups) {
		long selectedGroupId = MyAgendaModuleProvider.getInstance().getSelectedGroup();
		selectedGroup = myAgendaGroups.get(0);
		for(MyAgendaGroup group : myAgendaGroups) {
			if (group.getId() == selectedGroupId) {
				selectedGroup = group;
				break;
			}
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on resume so the dropdown reflects selectedGroup after returning.
        syncSelectedGroup();
    }

    private void openGroupSpinner() {
        // groupSpinner is set only once GroupSpinnerAdapter has drawn a row inside it.
        if (groupSpinner != null)
            groupSpinner.performClick();
    }

    private void selectGroup(MyAgendaGroup group) {
		selectedGroup = group;
		// The id is saved before the reload so later syncs and restores pick this group.
		MyAgendaModuleProvider.getInstance().setSelectedGroup(selectedGroup.getId());
		new PagerLoadTask(this)
				.executeOnThreadPool(new Void[0]);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.module_myagenda_calendar_fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only an existing DailyFragment at that position is told it is selected.
		Fragment frag = pagerAdapter.getFragment(position);
		if (frag != null && frag instanceof DailyFragment) {
			DailyFragment dailyFragment = (DailyFragment) frag;
			dailyFragment.setSelectedState(true);
		}		
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	protected boolean shouldShowBackground() {
		return false;
	}

	@Override
	protected boolean shouldShowAdverts() {
		return true;
	}
	
}
