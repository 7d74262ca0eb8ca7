/*
 * Lists SocialCardManager's networking entries and opens the page matching the tapped entry. The
 * adapter is built when adverts load and its counts refresh on every resume. A tap is dispatched
 * by the item's class: the business card opens the connection screen with the current badge state,
 * and encounters open the encounters list. Typed items open a server web page built from the
 * item's key.
 */
package com.alsadex.modules.networking;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.NetworkingTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.encounters.NetworkingEncountersFragment;
import com.alsadex.modules.networking.items.BusinessCardListItem;
import com.alsadex.modules.networking.items.EncountersListItem;
import com.alsadex.modules.networking.items.NetworkListAdapter;
import com.alsadex.modules.networking.items.NetworkListItem;
import com.alsadex.modules.networking.items.TypedItem;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.modules.networking.webview.NetworkingWebFragment;

/**
 * Networking hub: my business card, my encounters, my messages and the event's network pages,
 * each with its count.
 */
public class NetworkingFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {

	private ListView list;
	private NetworkListAdapter adapter;

	@Override
	public DesignTheme createViewModel() {
		return NetworkingTheme.getNetworkingTheme();
	}

	@Override
	public ModuleBase createDataModel() {
		return SocialCardManager.getInstance();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.list_layout_help;
	}

	@Override
	protected void findAdvertViews(View view) {
		super.findAdvertViews(view);
		list = (ListView) view.findViewById(R.id.listView_list);
	}

	@Override
	protected void loadAdverts() {
		// The item list comes from SocialCardManager, not from getDataModel(). The adapter and
		// click listener are set before the base class loads its adverts.
		adapter = new NetworkListAdapter(getActivity(), SocialCardManager.getInstance().getNetworkItems(), getViewModel());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		super.loadAdverts();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counts are refreshed on every resume, so counts that change on a page opened from here
		// show when the user comes back.
		adapter.refreshCounts();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NetworkListItem item = adapter.getListItem(position);
		GEMainActivity activity = (GEMainActivity) getActivity();

		// The business card and encounters checks come first, so those two item classes win even
		// if they were also TypedItems. Other items do nothing on a tap.
		if (item instanceof BusinessCardListItem) {
			activity.addFragment(NetworkingConnectionGlobalFragment.newInstance(SocialCardManager.getInstance().isBadged()), "net_log");
		} else if (item instanceof EncountersListItem) {
			activity.addFragment(new NetworkingEncountersFragment(), "net_enc");
		} else if (item instanceof TypedItem) {
			// Messages and network pages are server pages, one per item type.
			String type = ((TypedItem) item).getKey();
			// For key "messages" the URL is the API base plus "/webview/networking/messages". The
			// key is also passed as the web fragment's second argument.
			activity.addFragment(NetworkingWebFragment.newInstance(
					Application.getApiUrl() + "/webview/networking/" + type, type), "net_web");
		}
	}
}
