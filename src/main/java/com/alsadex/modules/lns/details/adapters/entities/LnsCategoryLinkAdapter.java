/*
 * Binds a field that references a category. The field's string value and the provider's event id
 * are passed to loadCategory. When a category is found, its icon is loaded through Picasso, or the
 * image is hidden if there is none, and its name is shown, formatted as a date in the event time
 * zone when the display is "date". setupClickListener then attaches a listener that opens the
 * category with its default sort, or removes the listener when nothing loaded.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dispatch2.LnsDispatcher;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.DateUtils;

import java.util.Date;

public class LnsCategoryLinkAdapter extends GEMainActivity implements DelegateAdapter<LnsField> {

	/**
	 * One query helper supplies both the event id and the category lookup.
	 */
	private LnsModuleQueries mLnsModuleProvider = new LnsModuleQueries();

	@Override
	public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String position, int scroll) {
		// The recycled view must carry a text-and-image holder, obtained through the
		// TEXT_IMAGEVIEW view type.
		AbstractViewHolder.TextViewImageViewHolder holder = (AbstractViewHolder.TextViewImageViewHolder) (ViewType.TEXT_IMAGEVIEW).getViewHolder(convertView);
		final LnsCategory category = this.mLnsModuleProvider.loadCategory(this.mLnsModuleProvider.getEventId(), item.getStringValue());

		// When the category is missing, the recycled row keeps its earlier text and icon, and loses
		// its click listener.
		if (category != null) {
			if (category.getIcon() != null) {
				final String url = category.getIcon();
				holder.imageView.setVisibility(View.VISIBLE);
				ImageLoader
						.getPicasso(inflater.getContext())
						.load(url)
						.into(holder.imageView);
			} else {
				// Hiding the image stops a recycled row from showing another category's icon.
				holder.imageView.setVisibility(View.GONE);
			}

			// A null or empty name clears the text instead of reaching the date or plain branch.
			if (!TextUtils.isEmpty(category.getName())) {
				String format = category.getDisplay();

				// Date categories store their name as epoch milliseconds
				if (!TextUtils.isEmpty(format) && format.equals("date")) {
					// A name that is not a valid long makes Long.parseLong throw
					// NumberFormatException here.
					holder.textView.setText(DateUtils.formatDate(new Date(Long.parseLong(category.getName())), Application.getInstance().getEventTimeZone()));
				} else {
					holder.textView.setText(category.getName());
				}
			} else {
				holder.textView.setText(null);
			}
		}
		this.setupClickListener(convertView, category);
		return convertView;
	}

	private void setupClickListener(View convertView, final LnsCategory category) {
		// With a null view there is nothing to attach a listener to, so the method does nothing.
		if (convertView != null) {
			if (category == null) {
				convertView.setOnClickListener(null);

			} else {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						launchCategory(v, category);
					}
				});
			}
		}
	}

	/**
	 * Reads the application's current event id at click time, then dispatches the category id with
	 * its default sort id.
	 */
	final void launchCategory(View v, LnsCategory category) {
        new LnsDispatcher(v.getContext(), Application.getInstance().getCurrentEventId())
                .dispatchCategory(category.getId(), category.getDefaultSortId());
	}
}
