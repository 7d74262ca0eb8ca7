/*
 * Binds a field that links to another entity, or shows a locked-content row when no entity loads.
 * The field's string value is first tried as an entity id. On success, the icon and title are
 * shown, and for the "entitiesDetailedList" display type a subtitle is built from the descriptions
 * and the date range. A loaded entity's row dispatches its id on click. A locked row instead opens
 * the main activity with the profile-home action. Both cases share the TEXT_LINEARLAYOUT holder,
 * so each path sets every part it depends on.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dispatch2.BaseDispatcher;
import com.alsadex.dispatch2.LnsDispatcher;
import com.alsadex.jfhod.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.DateRangeFormatter;

public class LnsEntityLinkAdapter implements DelegateAdapter<LnsField> {

	/**
	 * Supplies entity lookups by id.
	 */
	private LnsModuleQueries mLnsModuleProvider = new LnsModuleQueries();

	@Override
	public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String scroll, int column) {
		// The application context, not the inflater's, is used to read the locked-items string
		// resource.
		final Context context =  Application.getInstance().getApplicationContext();
		// A null result sends the row down the locked-content branch below.
		LnsEntity entity = this.mLnsModuleProvider.loadEntity(item.getStringValue());
		AbstractViewHolder.TextViewLockedContentHolder holder = (AbstractViewHolder.TextViewLockedContentHolder) ViewType.TEXT_LINEARLAYOUT.getViewHolder(convertView);
		if (entity != null) {
			holder.relativeLayout.setVisibility(View.GONE);
			// Without an icon the image view is hidden, so a recycled row shows no stale picture.
			if (entity.getIcon() != null) {
				final String url = entity.getIcon();
				holder.imageView.setVisibility(View.VISIBLE);
				ImageLoader.getPicasso(inflater.getContext()).load(url).into(holder.imageView);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}

			// This sets the plain title first; the detailed-list branch below may replace it with
			// a title and subtitle.
			if (entity.getTitle() != null)
				holder.textView.setText(entity.getTitle());

			// Only the detailed-list display type gets subtitles; every other type shows just the
			// title.
			if (TextUtils.isEmpty(item.getLnsFieldDescription().getDisplayType()) == false
					&& item.getLnsFieldDescription().getDisplayType().equals("entitiesDetailedList")) {

                // Stays null unless both dates exist, and every later call that uses it also
                // requires both dates, so none of them receives null.
                String formattedDate = null;

                // These branches run in order and each later match overrides the earlier
                // setTitleAndSubtitle call, so the richest available combination wins. With both
                // descriptions and both dates present, the final call shows the title, both
                // descriptions and the date range.
                if (entity.getDescription() != null && entity.getDescription2() != null) {
                    holder.textView.setTitleAndSubtitle(entity.getTitle(), new String[]{entity.getDescription(), entity.getDescription2()});
                } else if (entity.getDescription() != null) {
                    holder.textView.setTitleAndSubtitle(entity.getTitle(), entity.getDescription());
                } else if (entity.getDescription2() != null) {
                    holder.textView.setTitleAndSubtitle(entity.getTitle(), entity.getDescription2());
                }

                if (entity.getStartDate() != null
                        && entity.getEndDate() != null) {
                    // Formats the start and end dates as one range string in the event time zone.
                    formattedDate = new DateRangeFormatter()
                            .timeZone(Application.getInstance().getEventTimeZone())
                            .build()
                            .format(entity.getStartDate(), entity.getEndDate());

                    holder.textView.setTitleAndSubtitle(entity.getTitle(), formattedDate);
                }

                // Example: with only description and both dates, the call at 304 sets title plus
                // description, 316 replaces it with title plus date, and this block leaves title,
                // description and date.
                if (entity.getDescription() != null
                        && entity.getStartDate() != null
                        && entity.getEndDate() != null) {
                    holder.textView.setTitleAndSubtitle(entity.getTitle(), entity.getDescription(), formattedDate);
                }

                if (entity.getDescription2() != null
                        && entity.getStartDate() != null
                        && entity.getEndDate() != null) {
                    holder.textView.setTitleAndSubtitle(entity.getTitle(), entity.getDescription2(), formattedDate);
                }

                if (entity.getDescription() != null && entity.getDescription2() != null
                        && entity.getStartDate() != null
                        && entity.getEndDate() != null) {
                    holder.textView.setTitleAndSubtitle(entity.getTitle(), entity.getDescription(), entity.getDescription2(), formattedDate);
                }
			}
            setupClickListener(convertView, entity);
		} else {
			// Locked content: the field value holds the number of locked items
			int lockedItemNumber = Integer.parseInt(item.getStringValue());
			// The parsed count fills the placeholder of n_locked_items; for example a value of "3"
			// substitutes 3. A non-numeric value makes Integer.parseInt throw
			// NumberFormatException first.
			String text = String.format(context.getResources().getString(R.string.n_locked_items), lockedItemNumber);
			holder.textView.setText(text);
			// The lock overlay is made visible here and hidden again on the entity path.
			holder.relativeLayout.setVisibility(View.VISIBLE);
			setupClickListener(convertView, true, context);
		}

		return convertView;
	}

	/**
	 * Installs a listener that opens profile home whatever the row holds.
	 */
	private void setupClickListener(View convertView, boolean clickable, final Context context) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchProfileHome(v);
			}
		});
	}

	/**
	 * Starts GEMainActivity from the clicked view's context with the action
	 * key_dispatch_profile_home.
	 */
	final void launchProfileHome(View v) {
		Intent intent = new Intent(v.getContext(), GEMainActivity.class);
		intent.setAction("key_dispatch_profile_home");
		v.getContext().startActivity(intent);
	}

	/**
	 * Copies the entity id before building the closure, so a click dispatches the bound id with
	 * the event id current at click time. A null entity or view clears or skips the listener.
	 */
	private void setupClickListener(View convertView, final LnsEntity entity) {
		if (convertView != null) {
			if (entity == null) {
				convertView.setOnClickListener(null);

			} else {
                final String id = entity.getId();

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        ((BaseDispatcher) new LnsDispatcher(v.getContext(), Application.getInstance().getCurrentEventId()))
                                .dispatchOrFallback((Object) id);
					}
				});
			}
		}
	}

	/**
	 * Category variant: on click it dispatches the category id through dispatchOrFallback. A null
	 * category clears the listener.
	 */
	private void setupClickListener(View convertView, final LnsCategory category) {
		if (convertView != null) {
			if (category == null) {
				convertView.setOnClickListener(null);

			} else {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        ((BaseDispatcher) new LnsDispatcher(v.getContext(), Application.getInstance().getCurrentEventId()))
                                .dispatchOrFallback((Object) category.getId());
					}
				});
			}
		}
	}
}
