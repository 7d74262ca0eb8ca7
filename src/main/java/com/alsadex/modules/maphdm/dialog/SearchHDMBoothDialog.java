/*
 * Builds its list view in code as a sticky-header list backed by SearchBoothAdapter. A tap passes
 * the entity's id to the listener and closes the dialog.
 */
package com.alsadex.modules.maphdm.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.models.LnsEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * Lists, by initial, the entities placed on the 3D map (those with a "geoid" field) and hands the
 * id of the chosen one to the listener.
 */
public class SearchHDMBoothDialog extends DialogFragment {
	/**
	 * Static, so every instance shares it; onCreateView overwrites it with this dialog's event id.
	 */
	static long sessionId;
	/** The ids of the "geoid" field descriptions met while listing. */
	static Set<String> geoFieldDescriptionIds = new HashSet<String>();

	private SearchListener listener;

	/**
	 * The event id travels in the fragment arguments, which the framework restores when it
	 * recreates the dialog.
	 */
	public static SearchHDMBoothDialog newInstance(long eventId) {
		SearchHDMBoothDialog dialog = new SearchHDMBoothDialog();
		Bundle args = new Bundle();
		args.putLong("key_event_id", eventId);
		dialog.setArguments(args);
		return dialog;
	}

	public void setSearchListener(SearchListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sessionId = getArguments().getLong("key_event_id");
		final SearchBoothAdapter adapter = new SearchBoothAdapter(this, getActivity(), "");
		StickyListHeadersListView list = new StickyListHeadersListView(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LnsEntity entity = adapter.getEntity(position);
				// The dialog is dismissed even when no listener is set.
				if (listener != null) {
					listener.onQuery(entity.getId());
				}
				dismiss();
			}
		});
		return list;
	}
}
