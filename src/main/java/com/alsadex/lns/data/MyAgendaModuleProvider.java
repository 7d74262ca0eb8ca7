/*
 * Acts as the per-event singleton for the My Agenda module: it fetches the agenda feed over the
 * network, stores it through the current session's DAOs and answers queries on the stored groups,
 * forms and events. loadEvents requests the feed with the driver from the stored MyAgenda row, so
 * that row must exist first; the JSON mapper then fills the event and group tables, which later
 * reads depend on. The selected group is kept in shared preferences under a key holding the
 * current event id. getEventDates and getEventsForDay take the selected group's id and narrow its
 * events to days.
 */
package com.alsadex.lns.data;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaEventDao;
import com.alsadex.dao.MyAgendaGroupDao;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.jfhod.R;
import com.alsadex.mappers.base.JsonMapper;
import com.alsadex.mappers.base.MapperFactory;
import com.alsadex.mappers.base.MapperType;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.requests.EventsRequester;
import com.alsadex.utils.DateUtils;

import com.alsadex.logging.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MyAgendaModuleProvider extends ModuleBase {

	// Singleton
	private static MyAgendaModuleProvider instance = null;

	/**
	 * Double-checked lazy creation: the unsynchronized check skips locking in the common case, and
	 * the second check inside the lock stops two threads from both building a new provider when
	 * isStale reports the instance.
	 */
	public static MyAgendaModuleProvider getInstance() {
		if (isStale(instance)) {
			synchronized (MyAgendaModuleProvider.class) {
				if (isStale(instance)) {
					instance = new MyAgendaModuleProvider();
				}
			}
		}
		return instance;
	}

	/**
	 * Clearing the field makes the next getInstance call build a fresh provider.
	 */
	public static void reset() {
		instance = null;
	}

	public static String getModuleKey2() {
		return "myagenda";
	}

	@Override
	public String getModuleKey() {
		return getModuleKey2();
	}

	/**
	 * True if there are groups in My Agenda for the current event
	 */
	public boolean hasGroups() {
		// Counts rows instead of loading them, so loadEvents can report success without building
		// group objects.
		return Application.getInstance().getCurrentSession().getMyAgendaGroupDao().queryBuilder().count() > 0;
	}

	/**
	 * Returns what kind of My Agenda backend the event is using
	 *
	 * @return String the driver
	 */
	public String getDriver_deprecated() {
		// Reads the single MyAgenda row through unique(), so the table is expected to hold at most
		// one row per session.
		MyAgenda myAgenda = Application.getInstance().getCurrentSession().getMyAgendaDao().queryBuilder().unique();

		return myAgenda.getDriver();
	}

	/**
	 * Load rest to get all events.
	 */
	public boolean loadEvents(String[][] params) throws ApiRequestException {
		EventsRequester requester = new EventsRequester();
		InputStream inputstream = null;
		try {
			// The driver read from the stored MyAgenda row is sent with the request, so that row
			// has to be present before events are loaded.
			inputstream = requester.getEvents(Application.getInstance().getCurrentEventId(), this.getDriver_deprecated(), params);
		} catch (ApiRequestException e) {
			throw e;
		} catch (NetworkException e) {
			// Network failures become an ApiRequestException carrying a short localized message,
			// which callers can show, while other requester failures only return false.
			throw new ApiRequestException(null, Application.getInstance().getString(R.string.error_network_small));
		} catch (RequesterException e) {
			Logger.d(e, "RequesterException");
			return false;
		}

		if (inputstream != null) {
			// Parse failures are logged and swallowed, so the method still returns whatever groups
			// the table already held.
			try {
				((JsonMapper) (new MapperFactory()).createMapper("json", MapperType.MYAGENDA_EVENTS, 0L)).parse(inputstream, Application.getInstance()
						.getCurrentEventId(), true);
			} catch (MapperException e) {
				Logger.d(e, "MapperException");
			}
		}

		// The result reports whether any groups are stored after parsing, not whether the request
		// itself succeeded.
		return this.hasGroups();
	}


	/**
	 * Get help
	 */
	public String getHelp_deprecated() {
		// Like getDriver_deprecated, this depends on the single MyAgenda row that unique()
		// returns.
		String helpUrl = Application.getInstance().getCurrentSession().getMyAgendaDao().queryBuilder().unique().getHelp();
		return helpUrl;
	}

	/**
	 * Get list of forms
	 */
	public List<MyAgendaForm> getForms() {
		return Application.getInstance().getCurrentSession().getMyAgendaFormDao().queryBuilder().list();
	}


	/**
	 * Clear events, groups
	 */
	public void clearEvents() {
		DaoSession session = Application.getInstance().getCurrentSession();
		MyAgendaEventDao eventDao = session.getMyAgendaEventDao();
		MyAgendaGroupDao groupDao = session.getMyAgendaGroupDao();

		// Deletes all events and all groups in the current session, not only those of one group.
		eventDao.deleteAll();
		groupDao.deleteAll();

		// unselect group
		this.setSelectedGroup(Long.valueOf(-1));
	}

	/**
	 * Get all groups
	 */
	public List<MyAgendaGroup> getGroups() {
		return Application.getInstance().getCurrentSession().getMyAgendaGroupDao().queryBuilder().list();
	}

	/**
	 * Get current selected group
	 */
	public long getSelectedGroup() {
		SharedPreferences prefs = Application.getInstance().getPrefs();
		// The key includes the current event id, so each event remembers its own selection, and -1
		// is returned when none was stored.
		return prefs.getLong(String.format("myagenda_evt_%1$d_groupselected", Application.getInstance().getCurrentEventId()), -1);
	}

	/**
	 * Set selected group
	 */
	public void setSelectedGroup(Long groupId) {
		Editor editor = Application.getInstance().getPrefs().edit();
		editor.putLong(String.format("myagenda_evt_%1$d_groupselected", Application.getInstance().getCurrentEventId()), groupId);
		// apply() writes asynchronously, but later reads through the same SharedPreferences object
		// see the new value at once.
		editor.apply();
	}

	/**
	 * Get dates in a group.
	 */
	public List<Date> getEventDates(MyAgendaGroup group) {
		Date begin = null;
		Date end = null;

		SQLiteDatabase db = Application.getInstance().getCurrentSession().getDatabase();
		Cursor cursor = null;
		try {
			// Rows are grouped by UTC calendar day of START_DATE (milliseconds divided by 1000 for
			// SQLite's unixepoch), and the ascending order makes the first row belong to the
			// earliest day.
			cursor = db
					.rawQuery(
							"SELECT e.START_DATE FROM MY_AGENDA_EVENT e WHERE e.NAME_ID = ? GROUP BY Date(e.START_DATE/1000, 'unixepoch') ORDER BY e.START_DATE ASC",
							new String[] { group.getId() + "" });
			if (cursor != null && cursor.moveToFirst()) {
				begin = new Date(cursor.getLong(0));
			}
		} catch (NullPointerException e) {
			Logger.d(e, "Error while getting dates: " + e.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception ex) {
				// can't do much
			}
		}
		// Get END_DATE
		try {
			// Grouping is still by start day but in descending order, so the first row's END_DATE
			// comes from the latest start day.
			cursor = db
					.rawQuery(
							"SELECT e.END_DATE FROM MY_AGENDA_EVENT e WHERE e.NAME_ID = ? GROUP BY Date(e.START_DATE/1000, 'unixepoch') ORDER BY e.START_DATE DESC",
							new String[] { group.getId() + "" });
			if (cursor != null && cursor.moveToFirst()) {
				end = new Date(cursor.getLong(0));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception ex) {
				// can't do much
			}
		}

		// The group's dates can only widen the event-wide range: an earlier begin or later end
		// replaces the bound, never a narrower one. Example: event running days 10 to 12 and group
		// events starting on day 9 gives days 9 to 12.
		Date startDate = InfoModule.getInstance().getStartDate();
		Date endDate = InfoModule.getInstance().getEndDate();

		if (begin != null && begin.getTime() <= startDate.getTime()) {
			startDate = begin;
		}

		if (end != null && end.getTime() >= endDate.getTime()) {
			endDate = end;
		}

		List<Date> dates = null;
		try {
			// If DateUtils rejects the range with IllegalArgumentException, an empty list is
			// returned instead of failing.
			dates = DateUtils.getDaysBetween(startDate, endDate, true);
		} catch (IllegalArgumentException e) {
			Logger.d(e, "Error while getting dates in MyAgendaModuleProvider#getAllDates: " + e.getMessage());
			dates = new ArrayList<Date>();
		}

		return dates;
	}

	/**
	 * Get events for day
	 */
	public List<MyAgendaEvent> getEventsForDay(long groupSelectedId, Date selectedDate) {
		// Loads every event of the group, then filters in memory by day.
		List<MyAgendaEvent> events = Application.getInstance().getCurrentSession().getMyAgendaEventDao().queryBuilder()
				.where(MyAgendaEventDao.Properties.NameId.eq(groupSelectedId)).list();

		Iterator<MyAgendaEvent> iterator = events.iterator();
		// Both calendars use the event's time zone, so day comparisons follow the venue's local
		// day rather than the device's.
		Calendar selectedCalendar = Calendar.getInstance(Application.getInstance().getEventTimeZone());
		selectedCalendar.setTime(selectedDate);
		Calendar compCalendar = Calendar.getInstance(Application.getInstance().getEventTimeZone());
		while (iterator.hasNext()) {
			MyAgendaEvent evt = iterator.next();

			// Start date
			compCalendar.setTime(evt.getStartDate());
			// An event is kept if it starts or ends on the selected day. Example: an event running
			// from day 1 to day 3 is kept for days 1 and 3 but removed for day 2.
			if (!DateUtils.isSameDay(compCalendar, selectedCalendar)) {
				// End date
				compCalendar.setTime(evt.getEndDate());
				if (!DateUtils.isSameDay(selectedCalendar, compCalendar)) {
					// Remove event
					iterator.remove();
				}
			}
		}

		return events;
	}
}
