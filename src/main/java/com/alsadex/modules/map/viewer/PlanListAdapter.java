/*
 * Feeds a sticky-header list with the plans of a MapItem followed by its LnsEntity list, joined
 * into one position range. getItem is the one place that maps a flat position onto either list.
 * getView, getHeaderView and getHeaderId all go through it, so section order follows list order.
 * Rows and headers inflate the same text template and are styled in code only when first created;
 * the holder stored in the view's tag lets recycled views skip that setup. getHeaderId tells the
 * two sections apart, giving plans one id and every other item another.
 */
package com.alsadex.modules.map.viewer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.eventinit.MenuManager;
import com.alsadex.lns.data.MapSource;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.MapItem;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;

import java.util.List;

class PlanListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private List<Plan> plans;
	private List<LnsEntity> lnsEntities;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Used for colours and the activity drawable, so the fragment must be attached while views are
	 * built.
	 */
	final MapViewerFragment fragment;

	PlanListAdapter(MapViewerFragment fragment, Context context, MapItem mapItem) {
		this.fragment = fragment;
		this.context = context;
		inflater = LayoutInflater.from(context);
		lnsEntities = mapItem.getLnsList();
		plans = mapItem.getPlansWithoutCurrentMapId(mapItem.getMapId());
	}

	@Override
	public int getCount() {
		// A null or empty list adds nothing; for example 3 plans and 2 entities give 5 rows, and
		// no plans with 2 entities give 2.
		int size = 0;
		if (!CollectionUtils.isEmpty(lnsEntities)) {
			size = lnsEntities.size();
		}
		if (!CollectionUtils.isEmpty(plans)) {
			size += plans.size();
		}
		return size;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever an earlier item is added or removed.
		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;

		// Styling runs only for a new view, and the holder is put in the tag last, so the reuse
		// branch always finds a fully set up holder.
		if (convertView == null) {
			holder = new HeaderViewHolder(this);
			convertView = inflater.inflate(R.layout.textview_template, parent, false);
			holder.headerText = (TextView) convertView;
			holder.headerText.setTextColor(fragment.getResources().getColor(R.color.quasi_white));
			holder.headerText.setClickable(false);
			holder.headerText.setFocusable(false);
			holder.headerText.setFocusableInTouchMode(false);
			holder.headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Header padding is 8dp left and right and 4dp top and bottom, converted to pixels for
			// the display.
			holder.headerText.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(8),
					DisplayUtils.dpToPx(4));
			holder.headerText.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		Object item = getItem(position);
		if (item instanceof Plan) {
			// The plans header text is the title of the home menu button looked up by the map
			// source type name, with a colon appended.
			holder.headerText.setText(MenuManager.getInstance().findHomeButton(MapSource.getTypeName()).getTitle() + ":");
		} else {
			if (item instanceof LnsEntity) {
				holder.headerText.setText(((LnsEntity) item).getLnsModule().getName() + ":");
			}
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		Object item = getItem(position);
		// Plans get header id 1 and any other item 2; because plans come first, the list sees one
		// unbroken run per id and shows at most two headers.
		return item instanceof Plan ? 1 : 2;
	}


	@Override
	public Object getItem(int position) {
		// Positions below the plan count index plans, and the rest are shifted down by that count;
		// with 3 plans, position 4 reads lnsEntities.get(1). A null plan list counts as zero, so
		// every position goes to lnsEntities.
		return plans != null && position < plans.size() ? plans.get(position) : lnsEntities.get(position - (plans == null ? 0 : plans.size()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;

		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = inflater.inflate(R.layout.textview_template, parent, false);
			holder.itemText = (TextView) convertView;
			holder.itemText.setTextColor(fragment.getResources().getColor(R.color.quasi_white));
			holder.itemText.setClickable(false);
			holder.itemText.setFocusable(false);
			holder.itemText.setFocusableInTouchMode(false);
			// Rows use 18sp text and a grey selector background, unlike the 14sp transparent
			// headers, so rows show touch feedback while headers do not.
			holder.itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			holder.itemText.setBackgroundDrawable(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.list_selector_grey));
			holder.itemText.setGravity(Gravity.CENTER_VERTICAL);
			holder.itemText.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(8),
					DisplayUtils.dpToPx(8));
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		Object item = getItem(position);
		if (item instanceof Plan) {
			holder.itemText.setText(((Plan) item).getName());
		} else {
			// Any item that is not a Plan is cast to LnsEntity, which holds because getItem only
			// returns entries of the two lists.
			holder.itemText.setText(((LnsEntity) item).getTitle());
		}

		return convertView;
	}
}
