/*
 * Offers a list of ways to connect, such as social networks, card, guest or badge, and hands the
 * chosen one to the enclosing NetworkingConnectionGlobalFragment. The list content comes from the
 * string codes returned by SocialCardManager.getNetworkConnect(), which populateList maps to
 * ConnectionType values for a ConnectionAdapter. onItemClick reads the tapped ConnectionType back
 * from the adapter. For the three social types it starts a connector whose listener is the parent
 * fragment. For every other type it calls a parent method directly.
 */
package com.alsadex.modules.networking.login.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.common.cards.ConnectionAdapter;
import com.alsadex.common.cards.ConnectionType;
import com.alsadex.common.o.FacebookConnector;
import com.alsadex.common.o.LinkedInConnector;
import com.alsadex.common.o.OAuthConnector;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.NetworkingTheme;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;

/**
 * Child fragment with no adverts, no background and no load on create; it only shows the
 * connection list and routes clicks to its parent fragment.
 */
public class NetworkingConnectionOneFragment extends GEBasicFragment implements OnItemClickListener {

	// ------------------ Member ---------------------------------------//

	// Data
	private ConnectionAdapter adapter;

	// Views
	private ListView listView;

	// -------------------------------------------------------------------//

	// ----------------------------------- Abstract ----------------//
	@Override
	public DesignTheme createViewModel() {
		return getModuleTheme();
	}

	@Override
	public ModuleBase createDataModel() {
		return getModuleManager();
	}

	@Override
	protected void findAdvertViews(View rootView) {
		super.findAdvertViews(rootView);
		// The list must be found here before loadAdverts runs, because populateList dereferences
		// listView without a null check.
		listView = (ListView) rootView.findViewById(R.id.listview);
	}

	@Override
	protected boolean retainInstanceEnabled() {
		return false;
	}

	@Override
	protected void loadAdverts() {
		// The list is filled only through this hook, since shouldLoadOnCreate returns false.
		super.loadAdverts();
		populateList();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.connection_fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		return false;
	}

	@Override
	protected boolean isRootFragment() {
		return false;
	}

	@Override
	protected boolean shouldShowAdverts() {
		return false;
	}

	@Override
	protected boolean shouldShowBackground() {
		return false;
	}

	public NetworkingTheme getModuleTheme() {
		return NetworkingTheme.getNetworkingTheme();
	}

	public SocialCardManager getModuleManager() {
		return SocialCardManager.getInstance();
	}

	// ------------------------------- Data ----------------------------//
	private void populateList() {

		// Only the sticky-header variant supports this call; a plain ListView from the layout
		// skips it.
		if (listView instanceof StickyListHeadersListView) {
			((StickyListHeadersListView) listView).setAreHeadersSticky(false);
		}

		final String[] networkConnect = SocialCardManager.getInstance()
				.getNetworkConnect();
		// Stays null when the manager has no codes, and that null array is what the adapter then
		// receives.
		ConnectionType[] cTypes = null;
		if (networkConnect != null) {
			// The array length equals the code count, so each row matches one configured code in
			// the same order.
			cTypes = new ConnectionType[networkConnect.length];
			int index = 0;

			// For example, the codes {"fb", "guest"} give {FACEBOOK, GUEST}, so Facebook is at
			// position 0.
			for (String str : networkConnect) {
				if (str.equals("tw")) {
					cTypes[index] = ConnectionType.TWITTER;
				} else if (str.equals("fb")) {
					cTypes[index] = ConnectionType.FACEBOOK;
				} else if (str.equals("ln")) {
					cTypes[index] = ConnectionType.LINKEDIN;
				} else if (str.equals("card")) {
					cTypes[index] = ConnectionType.CARD;
				} else if (str.equals("guest")) {
					cTypes[index] = ConnectionType.GUEST;
				} else if (str.equals("xing")) {
					cTypes[index] = ConnectionType.XING;
				} else if (str.equals("badge")) {
					cTypes[index] = ConnectionType.BADGE;
				} else if (str.equals("badgev")) {
					cTypes[index] = ConnectionType.BADGEV;
				}
				// The index advances for every code, matched or not, so positions in cTypes always
				// line up with positions in networkConnect.
				index++;
			}

		}

		// The context comes from the root fragment's activity rather than this fragment's own.
		adapter = new ConnectionAdapter(getRootFragment().getActivity(), cTypes);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	// ------------------------------- ListView click ---------------------//
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast relies on the ConnectionAdapter returning a ConnectionType from
		// getItemAtPosition.
		ConnectionType connectionType = (ConnectionType) parent
				.getItemAtPosition(position);

		// the parent fragment receives the connection callbacks
		NetworkingConnectionGlobalFragment parentF = (NetworkingConnectionGlobalFragment) getParentFragment();

		// Each social connector gets the parent fragment as its listener, so the parent handles
		// the result after connect().
		if (connectionType == ConnectionType.TWITTER) {
			OAuthConnector oAuthConnector = new OAuthConnector(getRootFragment().getActivity());
			oAuthConnector.setListener(parentF);
			oAuthConnector.connect();
		} else if (connectionType == ConnectionType.FACEBOOK) {
			FacebookConnector facebookConnector = new FacebookConnector(getRootFragment().getActivity());
			facebookConnector.setListener(parentF);
			facebookConnector.connect();
		} else if (connectionType == ConnectionType.LINKEDIN) {
			LinkedInConnector linkedConnector = new LinkedInConnector(getRootFragment().getActivity());
			linkedConnector.setListener(parentF);
			linkedConnector.connect();
		} else if (connectionType == ConnectionType.CARD) {
			// The card and guest choices start no connector; they act directly on the parent
			// fragment.
			parentF.resetProfile();
		} else if (connectionType == ConnectionType.GUEST) {
			parentF.cancelRegistration();
		} else if (connectionType == ConnectionType.XING) {
			// The XING and both badge choices only ask the parent to show its matching dialog.
			parentF.showXingDialog();
		} else if (connectionType == ConnectionType.BADGE) {
			parentF.showBadgeDialog();
		} else if (connectionType == ConnectionType.BADGEV) {
			parentF.showBadgeVDialog();
		}
	}
}
