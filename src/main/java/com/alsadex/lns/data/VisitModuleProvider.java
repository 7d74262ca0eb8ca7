/*
 * Serves as the per-event singleton for the visit module: it reads the session's single Visit row
 * once, when built, and answers the report, checkbox and legal-mention settings from that cached
 * row. Other methods go straight to the current session's DAOs for encounters and visits or write
 * per-event flags to shared preferences. Every settings getter falls back to false or null when no
 * Visit row exists.
 */
package com.alsadex.lns.data;

import android.content.SharedPreferences.Editor;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.models.Encounter;
import com.alsadex.models.Visit;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

public class VisitModuleProvider extends ModuleBase {

	// Data

	private Visit visit;

	// Singleton
	private static VisitModuleProvider instance = null;

	// Get static instance
	public static VisitModuleProvider getInstance() {
		// The same double-checked pattern as the other providers: only one thread builds the
		// instance when isStale reports it.
		if (isStale(instance)) {
			synchronized (VisitModuleProvider.class) {
				if (isStale(instance)) {
					instance = new VisitModuleProvider();
				}
			}
		}

		return instance;
	}

	public static String getModuleKey3() {
		return "myVisit";
	}

	@Override
	public String getModuleKey() {
		return getModuleKey3();
	}

	// Constructor
	protected VisitModuleProvider() {
		// Init DB
		this.visit = Application.getInstance().getCurrentSession().getVisitDao().queryBuilder().unique();
	}

	public boolean isReportEnabled() {
		// BooleanUtils.isTrue guards against a null Boolean field, and the null check on visit
		// covers sessions with no Visit row.
		return this.visit != null && BooleanUtils.isTrue(this.visit.getReportEnabled());
	}

	public boolean isCheckboxChecked() {
		return this.visit != null ? BooleanUtils.isTrue(this.visit.getCheckboxChecked()) : false;
	}

	public String getCheckboxText() {
		return this.visit != null ? this.visit.getCheckboxText() : null;
	}

	public String getLegalMentionsText() {
		return this.visit != null ? this.visit.getLegalMentionsText() : null;
	}

	public boolean isLegalMentionsEnabled() {
		return this.visit != null ? BooleanUtils.isTrue(this.visit.getLegalMentionsEnabled()) : false;
	}

	/**
	 * Delete encounter
	 */
	public void deleteEncounter(Encounter encounter) {
		// Encounters are deleted from the current session only, whatever event the encounter came
		// from.
		Application.getInstance().getCurrentSession().getEncounterDao().delete(encounter);
	}

	/**
	 * Load encounter
	 */
	public Encounter loadEncounter(long encounterId) {
		return  Application.getInstance().getCurrentSession().getEncounterDao().load(Long.valueOf(encounterId));
	}

	/**
	 * Clearing the field forces the constructor to run again, which is the only place the cached
	 * Visit row is refreshed.
	 */
	public static void reset() {
		instance = null;
	}

	/**
	 * Tell application whether or not to ask for sync
	 */
	public void setShouldAskDownload(boolean bool) {
		Editor editor = Application.getInstance().getPrefs().edit();
		// The flag is stored per event id, so each event keeps its own answer.
		editor.putBoolean(String.format("key_should_ask_download_%d", Application.getInstance().getCurrentEventId()), bool).apply();
	}

	/**
	 * true if Visit is connected, but no account
	 */
	public boolean isAuthMissing() {
		// Reads the table directly instead of using the cached field, so a Visit row stored after
		// construction is still seen.
		List<Visit> visits = Application.getInstance().getCurrentSession().getVisitDao().loadAll();
		if (!CollectionUtils.isEmpty(visits)) {
			// Only the first Visit row is checked, and auth counts as missing only when that visit
			// is marked connected and no profile account exists for the current event.
			if (BooleanUtils.isTrue(visits.get(0).getIsConnected())) {
				if (ProfileAccountHelper.getProfileAccount(Application.getInstance(), Application.getInstance().getCurrentEventId()) == null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Return the visit of the given event
	 */
	public Visit getVisit(long eventId){
		// Uses the session of the given event rather than the current one, so another event's
		// visit can be read.
		return  Application.getInstance().getSession(eventId).getVisitDao().queryBuilder().unique();
	}
}
