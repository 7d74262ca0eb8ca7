/*
 * Profile detail screen that lists the entity's fields under a profile header, with an edit button
 * and a bottom action bar. findAdvertViews looks up the views and feeds each header height change
 * into setTopMargin. onDataLoaded builds a new LnsBaseAdapter from the loaded field list, hands it
 * the current top margin, binds the header and bottom bar, and may scroll to a requested field.
 * Because both paths touch topMargin, whichever runs second leaves the adapter with the latest
 * value. Link and map events arrive through the onEventMainThread methods.
 */
package com.alsadex.modules.lns.details.profiles;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.alsadex.common.events.actions.LinkSelectedEvent;
import com.alsadex.common.events.actions.MapClickEvent;
import com.alsadex.common.ui.dialogs.WebViewDialog;
import com.alsadex.entities.Coordinate;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.home.button.AuthProfileTheme;
import com.alsadex.home.button.LnsModuleButton;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.MapViewActivity;
import com.alsadex.modules.lns.details.BaseLnsDetailsFragment;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.ui.BottomBarView;
import com.alsadex.modules.lns.details.ui.ProfileHeaderSizeListener;
import com.alsadex.modules.lns.details.ui.ProfileHeaderView;
import com.alsadex.modules.lns.details.ui.QuickReturnStickyListView;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.profile.ui.ProfilePhotoHomeFragment;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;

import java.util.List;

public class ProfileViewDetailsFragment extends BaseLnsDetailsFragment
		implements AbsListView.OnScrollListener {

	/**
	 * Create a new instance of ProfileViewDetailsFragment with the given
	 * arguments.
	 */
	public static ProfileViewDetailsFragment newInstance(Bundle bundle) {
		ProfileViewDetailsFragment fragment = new ProfileViewDetailsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Protected, which also lets DetailsScrollListener in the same package read listView and
	 * headerView.
	 */
	protected QuickReturnStickyListView listView;
	protected LnsBaseAdapter adapter;
	protected ProfileHeaderView headerView;
    protected BottomBarView bottomBar;

    protected Button editButton;


    @Override
	protected void findAdvertViews(View root) {
		super.findAdvertViews(root);

		listView = (QuickReturnStickyListView) root
				.findViewById(R.id.listview_lns_details);

		headerView = (ProfileHeaderView) root
				.findViewById(R.id.lns_details_header_view);
        // Each header size change sends the header's full height to setTopMargin, which refreshes
        // the adapter if one exists.
        headerView.setOnSizeChangedInterface(new ProfileHeaderSizeListener() {
            @Override
            public void onSizeChanged(ProfileHeaderView profileHeaderView, int w, int h, int oldw, int oldh) {
                int totalHeight = headerView.getHeight();
                setTopMargin(totalHeight);
            }
        });

		headerView.setVisibility(View.VISIBLE);

        listView.setDivider(null);
        listView.setDividerHeight(0);

        bottomBar = (BottomBarView) root.findViewById(R.id.bottom_bar_view);

        editButton = (Button) root .findViewById(R.id.edit_profile_btn);

        // Stores isReadOnlyProfile's result in the static isEditableProfile, so it is shared
        // across instances and reflects the latest fragment whose views were found.
        isEditableProfile = isReadOnlyProfile();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.setNewData(null);
		}
	}

	protected boolean isHeaderSticky() {
		return false;
	}

    @Override
    protected boolean isReadOnlyProfile()
    {
        // True only when the profile is not the user's own and the module type is "info" or
        // "social-feed"; the user's own profile gives false for any type.
        return !getEntity().getIsmyprofile() && ("info".equals(getModule().getType()) || "social-feed".equals(getModule().getType()));

    }

	@Override
	public boolean handleBackPressed() {
		// Resets the list fragment's static flag before the back press is handled.
		LnsListFragment.detailsVisible = false;
		return false;
	}

	@Override
	protected AdapterView getListView() {
		return listView;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.profile_view_details_layout;
	}

	/**
	 * Null when no "key_field_id" was passed; getArguments must return a bundle here.
	 */
	protected Long getFieldIdArgument() {
		if (getArguments().containsKey("key_field_id")) {
			return getArguments().getLong("key_field_id");
		}
		return null;
	}

	@Override
	protected void onDataLoaded(Object dataLoaded) {

		// dataLoaded must be a List of LnsField objects; the cast only checks that it is a List,
		// so wrong elements fail later.
		@SuppressWarnings("unchecked")
		List<LnsField> data = (List<LnsField>) dataLoaded;

		// The adapter is rebuilt on every load, so the current top margin is pushed to it again.
		adapter = new LnsBaseAdapter(getActivity(), data,
				((LnsModuleQueries)getQueries()).hasStabiloNote(getFieldsKey(getEntity())), getEntity(),getDesignTheme());
		adapter.setCurrentTopMargin(getTopMargin());

        headerView.bind(AuthProfileTheme.getAuthProfileTheme(),getEntity(),headerActions,((ActionBarActivity)getActivity()).getSupportActionBar(), getHeaderTitle(),null);
        headerView.setBackgroundColor(Color.WHITE);
        headerView.setVisibility(View.VISIBLE);

        bottomBar.setValues(getDesignTheme());


        //Show the edit button when the profile or its photo can be edited
        if(ProfileModule.getInstance().isProfileEditable()) {
            editButton.setVisibility(View.VISIBLE);
            editButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
            editButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEditProfileClicked();
                }
            });
        }else if(ProfileModule.getInstance().isPhotoEditable()){
            editButton.setVisibility(View.VISIBLE);
            editButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
            editButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProfilePhotoEdit();
                }
            });
        }

        // The adapter is attached before the saved scroll position is restored and before
        // scrolling to a field, since both work on its rows.
        listView.setAdapter(adapter);

		restoreScrollPosition(listView);

		if (adapter.getCount() > 0) {
			Long fieldId = getFieldIdArgument();
			scrollToField(fieldId);
		}

		if (!CollectionUtils.isEmpty(actionHandlers)) {
			// Force onCreateOptionsMenu call
			getActivity().invalidateOptionsMenu();
		}

		bottomBar.setActions(bottomActions);

		listView.setVisibility(View.VISIBLE);

		super.onDataLoaded(dataLoaded);
    }

    final void onEditProfileClicked()
    {
    }

	protected int getFooterHeight() {
		return 0;
	}

    /**
     * Opens the photo editor as a new fragment through GEMainActivity, so the host activity must
     * be one.
     */
    final void openProfilePhotoEdit()
    {
        ProfilePhotoHomeFragment profilePictureEditFragment = new ProfilePhotoHomeFragment();
        ((GEMainActivity)getActivity()).addFragment(profilePictureEditFragment, "profile_profilePictureEdit");
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        // With a non-default theme, the list's action color comes from the design theme, which
        // must be an LnsModuleButton for the cast.
        if (!DeviceUtils.isDefaultTheme()) {
            listView.setActionsColor(((LnsModuleButton) getDesignTheme())
                    .getActionBarColor2());
        }
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

    public static boolean isEditableProfile = false;

	/**
	 * Makes the support action bar background transparent (color 0) and attaches a
	 * DetailsScrollListener directly to the list, with sticky headers off. The listener reads
	 * listView and headerView, so both must already be looked up.
	 */
	@Override
	protected void setupScrollListener() {

		super.setupScrollListener();

		((ActionBarActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));

        scrollListener = new DetailsScrollListener(this);
		listView.setAreHeadersSticky(false);
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	protected String getTitleString() {

		String title = "Profile";

		return title;
	}

	/**
	 * Scrolls so the field's row sits below the action bar and the header's actions: the offset is
	 * the default action bar height plus headerView.getActionsHeight(), so 56 px plus 48 px gives
	 * 104 px. A null id or a negative position leaves the list as it is.
	 */
	private void scrollToField(Long fieldId) {
		if (fieldId != null) {
			int position = adapter.getFieldPositionForField(fieldId);
			if (position >= 0) {
				listView.setSelectionWithOffset(position,
						getResources()
								.getDimensionPixelSize(
										R.dimen.abc_action_bar_default_height_material)
								+ headerView.getActionsHeight());
				listView.setSelected(false);
			}
		}
	}

	/**
	 * setupScrollListener must have run before these callbacks, since it creates scrollListener.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		scrollListener
				.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * Scroll listener providing the dynamic header behavior
	 */
	private DetailsScrollListener scrollListener;
    private int topMargin;

    /**
	 * Set the margin for the top header.
	 * 
	 * @param totalHeight
	 *            - offset of the header
	 */
	public void setTopMargin(
			int totalHeight) {
		// An unchanged height does nothing, and a new height that arrives before any adapter
		// exists is only stored; onDataLoaded pushes it later. With an adapter, the list is
		// redrawn with the new margin.
		if (topMargin != totalHeight) {
			topMargin = totalHeight;
			if (adapter != null) {
				adapter.setCurrentTopMargin(getTopMargin());
				adapter.notifyDataSetChanged();
			}
		}
	}

	public int getTopMargin() {
		return topMargin;
	}

    /**
     * Shows the selected link's HTML in a WebViewDialog, passing the URL as a string, or null when
     * the event has none.
     */
    public void onEventMainThread(LinkSelectedEvent event) {
        WebViewDialog.newInstance(event.html, event.url == null ? null
                : event.url.toString()).show(getFragmentManager(), "webviewdialog");
    }

    public void onEventMainThread(MapClickEvent event) {
        // Only map clicks whose event id matches this fragment's are handled; others are ignored.
        if (event.getEventId() == getEventId()) {
            startActivity(MapViewActivity.createIntent(getActivity(),
                    Coordinate.fromParcelables(event.getCoordinates())));
        }
    }



}
