/*
 * Loads one encounter by id and shows its fields as a list of action cards. The id comes from the
 * arguments under "key_encounter_id". Cards appear only for non-empty values: name first, then
 * position and company, each mail, phone and address, then site and badge. A tap delegates to the
 * tapped card's performAction. The encounter also supplies the title once loaded.
 */
package com.alsadex.modules.networking.encounters.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.common.cards.BusinessCardItem;
import com.alsadex.common.cards.BusinessItem;
import com.alsadex.common.cards.CardInfoAdapter;
import com.alsadex.common.cards.CardItem;
import com.alsadex.common.cards.DirectionsCardItem;
import com.alsadex.common.cards.EmailItem;
import com.alsadex.common.cards.PhoneItem;
import com.alsadex.common.cards.UserItem;
import com.alsadex.common.cards.WebsiteItem;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.NetworkingTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of one encounter as cards: name, position and company, then mails, phones, addresses,
 * site and badge; a tap runs the card's action (mail, call, directions, browser).
 */
public class EncounterDetailsFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {

	private ListView list;
	private CardInfoAdapter adapter;
	private Encounter encounter;

	public static EncounterDetailsFragment newInstance(Bundle extras) {
		EncounterDetailsFragment fragment = new EncounterDetailsFragment();
		fragment.setArguments(extras);
		return fragment;
	}

	/**
	 * The id is unboxed by putLong, so a null id throws here.
	 */
	public static EncounterDetailsFragment newInstanceForId(Long id) {
		Bundle args = new Bundle();
		args.putLong("key_encounter_id", id);
		return newInstance(args);
	}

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
		// The click listener is set before any adapter exists. Taps can only happen once
		// loadAdverts has set one.
		list.setOnItemClickListener(this);
	}

	@Override
	protected void loadAdverts() {
		super.loadAdverts();
		// An id with no stored encounter leaves the list without an adapter and keeps the default
		// title.
		encounter = Application.getInstance().getCurrentSession().getEncounterDao()
				.load(getArguments().getLong("key_encounter_id"));
		if (encounter == null) {
			return;
		}

		List<CardItem> items = new ArrayList<CardItem>();
		items.add(new UserItem(getActivity(), encounter.getName()));
		// Function F with company C gives "F, C". Only one of them gives that one alone. Both
		// empty gives the empty company value, which the check below skips.
		String business = TextUtils.isEmpty(encounter.getFunction()) ? encounter.getCompany()
				: TextUtils.isEmpty(encounter.getCompany()) ? encounter.getFunction()
				: encounter.getFunction() + ", " + encounter.getCompany();
		if (!TextUtils.isEmpty(business)) {
			items.add(new BusinessItem(getActivity(), business));
		}
		for (String mail : encounter.getIterableEmails()) {
			items.add(new EmailItem(getActivity(), mail));
		}
		for (String phone : encounter.getIterablePhones()) {
			items.add(new PhoneItem(getActivity(), phone));
		}
		for (String address : encounter.getIterableAddresses()) {
			items.add(new DirectionsCardItem(getActivity(), address));
		}
		if (!TextUtils.isEmpty(encounter.getSite())) {
			items.add(new WebsiteItem(getActivity(), encounter.getSite()));
		}
		if (!TextUtils.isEmpty(encounter.getBadge())) {
			items.add(new BusinessCardItem(getActivity(), encounter.getBadge()));
		}

		adapter = new CardInfoAdapter(getActivity(), items, getViewModel());
		list.setAdapter(adapter);
	}

	@Override
	protected String getTitleString() {
		// Before the load, or when no encounter was found, the base title is used.
		return encounter != null ? encounter.getName() : super.getTitleString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.getCardItem(position).performAction();
	}
}
