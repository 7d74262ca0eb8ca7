/*
 * Binds a list of plans to grid cells, each showing a square thumbnail and an optional title.
 * Cells are recycled through a ViewHolder kept as the view's tag. setPlans swaps the list and
 * closes the old one when it implements Closeable. setThumbSize changes the thumbnail edge. Both
 * calls trigger a rebind of the visible cells.
 */
package com.alsadex.modules.map.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.jfhod.R;
import com.alsadex.models.Plan;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class PlanAdapter extends BaseAdapter {

	private Activity activity;
	private java.util.List<Plan> plans;
	private LayoutInflater inflater;

	private int thumbSize;


	public PlanAdapter(Activity activity, List<Plan> plans, int thumbSize) {
		this.plans = plans;
		this.activity = activity;
		try {
			this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
		}
		this.thumbSize = thumbSize;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which is the state setPlans(null) leaves.
		return plans == null ? 0 : plans.size();
	}

	@Override
	public Object getItem(int i) {
		return getPlan(i);
	}

	public Plan getPlan(int i) {
		return plans.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Item ids are simply positions.
		return i;
	}

	@Override
	public View getView(int i, View convertView, final ViewGroup viewGroup) {
		View view = convertView;
		ViewHolder vh;
		if (view == null) {
			view = inflater.inflate(R.layout.module_map_items, null);
			vh = new ViewHolder(this);
			vh.thumbnail = (ImageView) view.findViewById(R.id.picture_thumb);
			vh.title = (TextView) view.findViewById(R.id.picture_title);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		// Applied on every bind, not only on inflate, so a recycled cell picks up a size changed
		// by setThumbSize.
		vh.thumbnail.getLayoutParams().height = thumbSize;
		vh.thumbnail.getLayoutParams().width = thumbSize;

		Plan plan = plans.get(i);

		if (!TextUtils.isEmpty(plan.getName())) {
			vh.title.setText(plan.getName());
			if (vh.title.getVisibility() != View.VISIBLE) {
				vh.title.setVisibility(View.VISIBLE);
			}
		} else {
			// GONE rather than INVISIBLE, so a nameless plan's cell reserves no space for the
			// title.
			vh.title.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(plan.getThumbUrl())) {
			ImageLoader.load(activity, plan.getThumbUrl())
					.fit()
					.centerCrop()
					.into(vh.thumbnail);
		} else {
			// Setting the placeholder also replaces any image a recycled cell still shows.
			vh.thumbnail.setImageResource(R.drawable.ic_action_map_placeholder_holo_light);
		}

		return view;
	}

	public void setPlans(List<Plan> plans) {
		if (this.plans != null && this.plans instanceof Closeable) {
			// An IOException from closing the old list is only logged. The new list is still
			// installed and the grid rebinds.
			try {
				((Closeable)this.plans).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.plans = plans;
		notifyDataSetChanged();

	}

	public void setThumbSize(int thumbSize) {
		this.thumbSize = thumbSize;
		notifyDataSetChanged();
	}

}
