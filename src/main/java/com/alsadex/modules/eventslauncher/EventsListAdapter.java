/*
 * Binds a list of ExternalEvent rows and overlays per-event download progress on them. getView
 * builds or reuses a row and fills in its text and icon only when the row now shows a different
 * event. It then applies the recorded progress state. setProgress records a state by event id and
 * redraws just that row, found through viewCache. setEvents swaps the backing list.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.DotProgressBar;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.jfhod.R;
import com.alsadex.models.ExternalEvent;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.StringUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.List;
import java.util.TimeZone;

public class EventsListAdapter extends BaseAdapter {

	protected List<ExternalEvent> events;

	/**
	 * Maps each event id to the row view now showing it, so a progress update can redraw one row
	 * without notifyDataSetChanged.
	 */
	private LongSparseArray<View> viewCache = new LongSparseArray<View>();

	/**
	 * Progress state keyed by event id cast to int: -3 busy with clicks swallowed, -2 (absent)
	 * nothing recorded, -1 started with unknown progress, 0 to 100 percent done.
	 */
	private SparseIntArray progressStates;

	private Context context;

	@Override
	public Object getItem(int position) {
		return getEvent(position);
	}

	protected static LayoutInflater inflater = null;

	public EventsListAdapter(Context context, List<ExternalEvent> events) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.events = events;
		progressStates = new SparseIntArray();
		this.context = context;
	}

	@Override
	public int getCount() {
		return (events == null) ? 0 : events.size();
	}

	public ExternalEvent getEvent(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return events.get(position).getEventId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.eventslist_items, null);
			holder = new ViewHolder();
			holder.nameView = (SubtitableTextView) convertView
					.findViewById(R.id.textView_item_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.imgEventList);
			holder.progressBar = (DotProgressBar) convertView
					.findViewById(R.id.dotprogressbar);
			holder.view = convertView;
			convertView.setTag(holder);
			holder.progressBar.setMax(100);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ExternalEvent event = events.get(position);

		long eventId = event.getEventId();

		viewCache.put(eventId, convertView);

		// A recycled row that held another event drops that event's cache entry and is refilled;
		// -1 in holder.eventId marks a fresh row with nothing to remove.
		if (eventId != holder.eventId) {
			if (holder.eventId >= 0) {
				viewCache.remove(holder.eventId);
			}

			holder.progressBar.reset();

			String name = event.getName();
			if (BooleanUtils.isTrue(event.getAuthRequired())) {
				name = StringUtils.joinNonEmptyVarargs(' ', "🔒",
						event.getName());
			}
			String city    = event.getPlace();
			String date    = null;
			TimeZone.getTimeZone("GMT");

			if (event.getStart() != null && event.getEnd() != null) {
				date = DateUtils.formatDateRange(event.getStart(), event.getEnd(),
                        TimeZone.getTimeZone(event.getTimezone()));
			}

			if (TextUtils.isEmpty(event.getIcon())) {
				holder.iconView.setImageDrawable(null);
			} else {
                ImageLoader.load(context, event.getIcon()).into(holder.iconView);
			}

            holder.nameView.setTexts(name, date, city);
		}

		// updateViewState runs before holder.eventId is updated, so its hide and show calls get
		// true only when the row already showed this event, and false for a newly bound one.
		updateViewState(holder, eventId);

		holder.eventId = eventId;

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private void refreshItem(long eventId) {
		View view = viewCache.get(eventId, null);

		if (view != null) {
			updateViewState((ViewHolder) view.getTag(), eventId);
		}
	}

	/**
	 * Picks the bar's look in priority order: state -3, then events that already have local data,
	 * then nothing recorded, unknown progress and percent. Example: state 40 without local data
	 * shows the bar at 40 and leaves indeterminate mode if it was spinning.
	 */
	private void updateViewState(ViewHolder holder, long eventId) {
		// -2 is returned when no progress state is recorded for the event
		int state = progressStates.get((int) eventId, -2);

		// Only state -3 sets a click listener, an empty one, so taps on that row are taken and do
		// nothing; every other state clears it.
		if (state != -3) {
			holder.view.setOnClickListener(null);
			holder.view.setClickable(false);
		}

		if (state == -3) {
			holder.progressBar.setIndeterminate(true);
			holder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else if (EventDataLoader.getInstance().hasLocalData(eventId)) {
			holder.progressBar.hide(holder.eventId == eventId);
			holder.progressBar.setEnded(true);
			holder.progressBar.stopAnimation();

			holder.view.setClickable(false);
		} else {
			holder.progressBar.setEnded(false);

			if (state == -2) {
				holder.progressBar.stopAnimation();
				holder.progressBar.hide(holder.eventId == eventId);

				holder.progressBar.setProgress(0);
			} else {
				holder.progressBar.show(holder.eventId == eventId);

				if (state == -1) {
					holder.progressBar.setIndeterminate(true);
					holder.progressBar.setProgress(0);
				} else {
					if (holder.progressBar.isSpinning()) {
						holder.progressBar.setIndeterminate(false);
					}
					holder.progressBar.setProgress(state);
				}
			}
		}
	}

	public void markDownloading(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();

		// Records -1 for the row's event and shows the bar, but does not otherwise redraw the row;
		// later setProgress calls update it.
		progressStates.put((int) holder.eventId, -1);

		holder.progressBar.show(true);
	}

	public void setEvents(List<ExternalEvent> events2) {
		// The outgoing list is closed first if it is an open LazyList.
		if (events != null) {
			if (events instanceof LazyList) {
				if (!((LazyList) events).isClosed()) {
					((LazyList) events).close();
				}
			}
		}

		events = events2;

		notifyDataSetChanged();
	}

	public void setProgress(long eventId, int state) {
		// Any value above 100 removes the record, so the row falls back to the local-data or
		// nothing-recorded look. For example, setProgress(7, 101) clears event 7's state, while
		// setProgress(7, 60) shows 60.
		if (state > 100) {
			progressStates.delete((int) eventId);
		} else {
			progressStates.put((int) eventId, state);
		}

		refreshItem(eventId);
	}
}
