/*
 * List adapter that shows each Describable as a title-and-subtitle row with alternating background
 * colours. setItems swaps in a new list and refreshes the view, closing the old list first when it
 * is Closeable.
 */
package com.alsadex.modules.search.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.entities.Describable;
import com.alsadex.jfhod.R;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.HomeDesignModule;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class SearchTabAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<? extends Describable> items;
	private DesignTheme model;

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	public SearchTabAdapter(Activity context, List<? extends Describable> items, DesignTheme model) {
		super();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.model = model;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Describable getEntity(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItems(List<? extends Describable> items) {
		// Passing null empties the adapter, so getCount returns 0. SearchTabFragment.onDestroy
		// relies on this to close the current list.
		if (this.items != null && this.items instanceof Closeable) {
			try {
				((Closeable) this.items).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View rowView = convertView;
		// Rows are inflated and given a ViewHolder only when no recycled view is offered. The text
		// colour is set once here and kept when the row is recycled.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.searchablelist_items, null);
			holder = new ViewHolder();
			holder.nameView = (SubtitableTextView) rowView
					.findViewById(R.id.textView_searchablelist_item_name);

			holder.nameView.setTextColor(HomeDesignModule.getInstance()
					.getTextColor());


			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();

		}

		Describable entity = getEntity(position);

		holder.nameView.setTitleAndSubtitle(entity.getTitle(), entity.getDescriptions());

		// Colour is chosen by position, not by view, so row 0 and every even row get the even
		// colour however rows are recycled.
		if(position % 2 == 0)
			rowView.setBackgroundResource(R.color.ge_list_even_color);
		else
			rowView.setBackgroundResource(R.color.ge_list_odd_color);

		return rowView;
	}

}
