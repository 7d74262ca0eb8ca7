/*
 * Records app usage for an event id by posting messages to a Handler bound to one shared
 * background thread, so callers never touch the database themselves. Most track methods post two
 * records: a Stat with a short uppercase code and raw string data (message what 3), then a
 * Statistic whose JSON payload StatsJson builds (what 1); some post only the Statistic. flushStats
 * posts a bare what 2 message carrying just the id. sendStatsAsync starts a StatsSender thread and
 * SendStatsService for the id, while insertStat and insertStatistic write single rows through the
 * event's session DAOs. Messages from any caller thread are handled one after another, in send
 * order, on the looper of statsThread.
 */
package com.alsadex.modules.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import com.alsadex.Application;
import com.alsadex.eventinit.CreditsModule;
import com.alsadex.lns.data.BadgeModule;
import com.alsadex.lns.data.InfoModule;
import com.alsadex.lns.data.LiveSource;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.MapSource;
import com.alsadex.lns.data.MediaSource;
import com.alsadex.lns.data.PhotoboothStore;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.lns.data.WebLinkState;
import com.alsadex.lns.data.WwwLinkModule;
import com.alsadex.models.Stat;
import com.alsadex.models.Statistic;
import com.alsadex.services.SendStatsService;
import com.alsadex.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class StatsTracker {

	/**
	 * Stays null until the first getInstance call creates the shared tracker.
	 */
	private static StatsTracker instance = null;
	/**
	 * Created once when the class is initialized and shared by every StatsTracker; the handler
	 * field takes its looper, so all posted records are processed on this single thread.
	 */
	private static final HandlerThread statsThread = new StatsThread("StatsThread");

	/**
	 * Double-checked lazy creation: the outer null test skips locking once the instance exists,
	 * and the lock is only taken by the first racing callers.
	 */
	public static StatsTracker getInstance() {
		if (instance == null) {
			synchronized (StatsTracker.class) {
				// Rechecked under the lock because another thread may have created the instance
				// between the outer test and acquiring the lock; without it two trackers, each
				// with its own handler, could be built.
				if (instance == null) {
					instance = new StatsTracker();
				}
			}
		}

		return instance;
	}
	
	/**
	 * Built when the instance is constructed, after the static thread exists; work sent through it
	 * runs on statsThread, so every track method returns without waiting for database writes.
	 */
	private Handler	handler	= new StatsHandler(this, statsThread.getLooper());

	/**
	 * Writes one Statistic row into the statistic DAO of the session for idEvent, synchronously on
	 * the calling thread; package-private, so only classes in this package can call it.
	 */
	void insertStatistic(long idEvent, Statistic statistic) {
		Application.getInstance().getSession(idEvent).getStatisticDao().insert(statistic);
	}

	/**
	 * Stat rows written here are the ones StatsSender later loads, uploads and deletes after a
	 * successful send.
	 */
	void insertStat(long idEvent, Stat stat) {
		Application.getInstance().getSession(idEvent).getStatDao().insert(stat);
	}

	/**
	 * Starts two independent uploads for the same event id and waits for neither, so the method
	 * returns immediately.
	 */
	final void sendStatsAsync(long idEvent) {
		StatsSender sender = new StatsSender(idEvent);
		// start rather than run, so the network upload happens on the new thread instead of the
		// caller's.
		sender.start();
		// Runs right after the thread starts, without waiting for the StatsSender upload to
		// finish.
		SendStatsService.start(Application.getInstance(), idEvent);
	}

	public void flushStats(long idEvent) {
		// Message.arg1 is an int, so the long id is narrowed with a cast; no object is attached,
		// only what 2 and the id.
		handler.sendMessage(handler.obtainMessage(2, (int)idEvent, 0));
	}

	/**
	 * Gathers device-level statistics into a new list without queuing or saving them; the caller
	 * decides what to do with the result.
	 */
	public List<Statistic> collectStatistics(Context context, long idEvent) {
		List<Statistic> statistics = new ArrayList<Statistic>();
		// May return null when no location is available; the location statistic is then simply
		// left out.
		Location location = DeviceUtils.getLocation(context);
		// The statistic's time is the fix time from Location.getTime(), not the current time.
		if (location != null)
			statistics.add(new Statistic(null, "location", Long.valueOf(location.getTime()), StatsJson.buildLocation(location)));

		final SharedPreferences prefs = com.alsadex.Application.getInstance().getSystemPrefs();
		// The preference is stored as a string and defaults to "2" when unset; a non-numeric
		// stored value makes parseInt throw NumberFormatException out of this method.
		final int updateMode = Integer.parseInt(prefs.getString("prefs_sync", "2"));
		statistics.add(new Statistic(null, "updateMode", Long.valueOf(System.currentTimeMillis()), StatsJson.buildMode(updateMode)));

		// Holds one or two entries, location first when present, then updateMode.
		return statistics;
	}

	private void enqueueStatistic(long idEvent, Statistic statistic) {
		// Message what 1 with the id in arg1 and the Statistic as obj; every track method funnels
		// its Statistic through here.
		handler.sendMessage(handler.obtainMessage(1, (int)idEvent, 0, statistic));
	}

	/**
	 * Records a duration in two forms: the Stat keeps only the difference, while the Statistic
	 * receives both ends of the range.
	 */
	public void trackTiming(long idEvent, long startTime, long endTime) {
		// Data is the difference as a string; startTime 1000 and endTime 1450 give "450".
		final Stat stat = new Stat(null, "TIME", Long.valueOf(System.currentTimeMillis()), String.valueOf((endTime - startTime)));
		// Posted before the Statistic on the same queue, so the handler sees the Stat first; the
		// two records take separate currentTimeMillis readings and may differ by a few
		// milliseconds.
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "time", Long.valueOf(System.currentTimeMillis()), StatsJson.buildTimeRange(startTime, endTime)));
	}

	/**
	 * The Stat keeps the raw qrCode, but the Statistic carries only param and paramName, labelled
	 * "qrcode", and not the scanned code.
	 */
	public void trackQrCode(long idEvent, String qrCode, String param, String paramName) {
		final Stat stat = new Stat(null, "QRCODE", Long.valueOf(System.currentTimeMillis()), qrCode);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "link", Long.valueOf(System.currentTimeMillis()), StatsJson.buildLinkClick("qrcode", param, paramName)));
	}
	
	/**
	 * badgeId is stored in both records, as Stat data and inside the badge JSON.
	 */
	public void trackBadge(long idEvent, String badgeId) {
		final Stat stat = new Stat(null, "BADGE", Long.valueOf(System.currentTimeMillis()), badgeId);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "badge", Long.valueOf(System.currentTimeMillis()), StatsJson.buildBadge(badgeId)));
	}

	/**
	 * The module type in the Statistic comes from LnsModuleQueries.typeKey() rather than from any
	 * argument.
	 */
	public void trackModuleEntry(long idEvent, String param) {
		final Stat stat = new Stat(null, "LNS", Long.valueOf(System.currentTimeMillis()), param);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(LnsModuleQueries.typeKey(), param)));
	}

	/**
	 * The Stat keeps only param2, while the Statistic carries both param1 and param2 under the
	 * same type key.
	 */
	public void trackDetails(long idEvent, String param1, String param2) {
		final Stat stat = new Stat(null, "FLNS", Long.valueOf(System.currentTimeMillis()), param2);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "details", Long.valueOf(System.currentTimeMillis()), StatsJson.buildEntityEvent(LnsModuleQueries.typeKey(), param1, param2)));
	}
	
	/**
	 * Logs a visit to an existing note; the note-creation variants below all share the Statistic
	 * name "noteNew".
	 */
	public void trackNote(long idEvent, String param) {
		final Stat stat = new Stat(null, "NOTE", Long.valueOf(System.currentTimeMillis()), param);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "note", Long.valueOf(System.currentTimeMillis()), StatsJson.buildEntityRef(LnsModuleQueries.typeKey(), param)));
	}

	/**
	 * The "noteNew" variants differ only in their Stat code and the kind string passed to
	 * buildTypedEntity, here "photo".
	 */
	public void trackNotePhoto(long idEvent, String param) {
		final Stat stat = new Stat(null, "NOTEI", Long.valueOf(System.currentTimeMillis()), param);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "noteNew", Long.valueOf(System.currentTimeMillis()), StatsJson.buildTypedEntity(LnsModuleQueries.typeKey(), param, "photo")));
	}
	
	public void trackNoteVideo(long idEvent, String param) {
		final Stat stat = new Stat(null, "NOTEV", Long.valueOf(System.currentTimeMillis()), param);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "noteNew", Long.valueOf(System.currentTimeMillis()), StatsJson.buildTypedEntity(LnsModuleQueries.typeKey(), param, "video")));
	}

	public void trackNoteWritten(long idEvent, String param) {
		final Stat stat = new Stat(null, "NOTEW", Long.valueOf(System.currentTimeMillis()), param);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "noteNew", Long.valueOf(System.currentTimeMillis()), StatsJson.buildTypedEntity(LnsModuleQueries.typeKey(), param, "written")));
	}

	/**
	 * Same pattern with kind "rating" and Stat code "NOTE5".
	 */
	public void trackNoteRating(long idEvent, String param) {
		final Stat stat = new Stat(null, "NOTE5", Long.valueOf(System.currentTimeMillis()), param);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "noteNew", Long.valueOf(System.currentTimeMillis()), StatsJson.buildTypedEntity(LnsModuleQueries.typeKey(), param, "rating")));
	}
	public void trackNoteAudio(long idEvent, String param) {
		final Stat stat = new Stat(null, "NOTEA", Long.valueOf(System.currentTimeMillis()), param);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "noteNew", Long.valueOf(System.currentTimeMillis()), StatsJson.buildTypedEntity(LnsModuleQueries.typeKey(), param, "audio")));
	}
	
	/**
	 * Same pattern with kind "stabilo".
	 */
	public void trackNoteStabilo(long idEvent, String param) {
		final Stat stat = new Stat(null, "NOTES", Long.valueOf(System.currentTimeMillis()), param);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "noteNew", Long.valueOf(System.currentTimeMillis()), StatsJson.buildTypedEntity(LnsModuleQueries.typeKey(), param, "stabilo")));
	}
	
	public void trackNoteAnnotation(long idEvent, String param) {
		final Stat stat = new Stat(null, "NOTES", Long.valueOf(System.currentTimeMillis()), param);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "noteNew", Long.valueOf(System.currentTimeMillis()), StatsJson.buildTypedEntity(LnsModuleQueries.typeKey(), param, "annotation")));
	}

	/**
	 * Shares the "moduleEntry" name with trackModuleEntry; the extra true argument to
	 * buildModuleVisit sets the list visit apart, and the Stat code is "MLNSVST".
	 */
	public void trackModuleListVisit(long idEvent, String param) {
		final Stat stat = new Stat(null, "MLNSVST", Long.valueOf(System.currentTimeMillis()), param);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(LnsModuleQueries.typeKey(), param, true)));
	}

	/**
	 * Posts only a Statistic; no Stat row is created for this event.
	 */
	public void trackModuleOpen(long idEvent) {
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(InfoModule.getModuleName())));
	}

	/**
	 * The info-module methods pass null as the second buildModuleVisit argument and a section
	 * label ("desc", "access", "partners") as the third.
	 */
	public void trackInfoDescription(long idEvent) {
		final Stat stat = new Stat(null, "TINFOD", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(InfoModule.getModuleName(), null, "desc")));
	}

	public void trackInfoAccess(long idEvent) {
		final Stat stat = new Stat(null, "TINFOA", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(InfoModule.getModuleName(), null, "access")));
	}

	public void trackInfoPartners(long idEvent) {
		final Stat stat = new Stat(null, "TINFOP", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(InfoModule.getModuleName(), null, "partners")));
	}

	/**
	 * The Stat keeps only param3; all three params go to buildCampaignEvent, whereas
	 * trackAdvertDisplay uses buildCampaignRef with Stat code "ADVERT".
	 */
	public void trackAdvertTap(long idEvent, String param1, String param2, String param3) {
		final Stat stat = new Stat(null, "ADVERTC", Long.valueOf(System.currentTimeMillis()), param3);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "advertTap", Long.valueOf(System.currentTimeMillis()), StatsJson.buildCampaignEvent(param1, param2, param3)));
	}

	public void trackAdvertDisplay(long idEvent, String param1, String param2, String param3) {
		final Stat stat = new Stat(null, "ADVERT", Long.valueOf(System.currentTimeMillis()), param3);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "advertDisplay", Long.valueOf(System.currentTimeMillis()), StatsJson.buildCampaignRef(param1, param2, param3)));
	}

	/**
	 * Uses the credits module tag as the visited module name.
	 */
	public void trackInfo(long idEvent) {
		final Stat stat = new Stat(null, "INFO", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(CreditsModule.getTag())));
	}

	/**
	 * Stat data is null here, unlike trackBadge, which stores the badge id.
	 */
	public void trackBadgeOpen(long idEvent) {
		final Stat stat = new Stat(null, "BADGE", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(BadgeModule.getModuleName())));
	}

	/**
	 * Only a Statistic is posted, naming the live source type with no section.
	 */
	public void trackNewsModule(long idEvent) {
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(LiveSource.getTypeName())));
	}

	/**
	 * Live sections reuse the live source type name with "news" or "twitter" as the section label.
	 */
	public void trackLiveNewsOpen(long idEvent) {
		final Stat stat = new Stat(null, "TLIVEN", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(LiveSource.getTypeName(), null, "news")));
	}

	public void trackLiveTwitterOpen(long idEvent) {
		final Stat stat = new Stat(null, "TLIVET", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(LiveSource.getTypeName(), null, "twitter")));
	}

	/**
	 * param1 goes only into the Statistic; the Stat has null data.
	 */
	public void trackShareEntity(long idEvent, String param1) {
		final Stat stat = new Stat(null, "PLNS", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "shareEntity", Long.valueOf(System.currentTimeMillis()), StatsJson.buildEntity(LnsModuleQueries.typeKey(), param1)));
	}

	/**
	 * Only a Statistic; the media section methods below add a Stat and a section label ("files",
	 * "videos", "pictures").
	 */
	public void trackMediaOpen(long idEvent) {
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(MediaSource.getTypeName())));
	}

	public void trackMediaFiles(long idEvent) {
		final Stat stat = new Stat(null, "TMEDF", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(MediaSource.getTypeName(), null, "files")));
	}

	public void trackMediaVideos(long idEvent) {
		final Stat stat = new Stat(null, "TMEDV", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(MediaSource.getTypeName(), null, "videos")));
	}

	public void trackMediaPictures(long idEvent) {
		final Stat stat = new Stat(null, "TMEDP", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(MediaSource.getTypeName(), null, "pictures")));
	}

	/**
	 * param1 reaches only the Statistic, as the second buildModuleVisit argument; the note variant
	 * adds "note" as the third.
	 */
	public void trackPollOpen(long idEvent, String param1) {
		final Stat stat = new Stat(null, "MVST", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(VisitModuleProvider.getModuleKey3(), param1)));
	}

	public void trackPollNote(long idEvent, String param1) {
		final Stat stat = new Stat(null, "MNVST", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(VisitModuleProvider.getModuleKey3(), param1, "note")));
	}	public void trackNetworkingOpen(long idEvent) {
		final Stat stat = new Stat(null, "NTWG", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(SocialCardManager.getKey())));
	}

	public void trackEncountersOpen(long idEvent) {
		final Stat stat = new Stat(null, "MENVST", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(SocialCardManager.getKey(), null, "encounters")));
	}

	/**
	 * The tapped URL goes only into the Statistic, through buildUrl; the Stat has null data.
	 */
	public void trackSplashTap(long idEvent, String param1) {
		final Stat stat = new Stat(null, "SPLASHC", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "splashTap", Long.valueOf(System.currentTimeMillis()), StatsJson.buildUrl(param1)));
	}

	/**
	 * Display posts only a Statistic and uses buildUrlOnly rather than buildUrl.
	 */
	public void trackSplashDisplay(long idEvent, String param1) {
		enqueueStatistic(idEvent, new Statistic(null, "splashDisplay", Long.valueOf(System.currentTimeMillis()), StatsJson.buildUrlOnly(param1)));
	}

	/**
	 * The module name comes from WebLinkState's default slug; param1 travels only in the
	 * Statistic.
	 */
	public void trackWebLink(long idEvent, String param1) {
		final Stat stat = new Stat(null, "MWLNK", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(WebLinkState.getDefaultSlug(), param1)));
	}

	public void trackWwwOpen(long idEvent) {
		final Stat stat = new Stat(null, "WWWLNK", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(WwwLinkModule.getDefaultSlug())));
	}

	/**
	 * param1 travels only in the Statistic, after the map source type name.
	 */
	public void trackMapView(long idEvent, String param1) {
		final Stat stat = new Stat(null, "MAP", Long.valueOf(System.currentTimeMillis()), null);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(MapSource.getTypeName(), param1)));
	}

	public void trackDetailsMap(long idEvent, String param1) {
		// param1 is used twice: as the lookup key for getPlanModuleId together with idEvent, and
		// as the entity in the details payload.
		enqueueStatistic(idEvent, new Statistic(null, "details", Long.valueOf(System.currentTimeMillis()), StatsJson.buildEntityEvent(MapSource.getTypeName(), MapSource.getPlanModuleId(idEvent, param1), param1)));
	}

	/**
	 * Posts only a Statistic; the four params are forwarded to buildCategorySort in order, after
	 * the module type key.
	 */
	public void trackList(long idEvent, String param1, String param2, String param3, String param4) {
		enqueueStatistic(idEvent, new Statistic(null, "list", Long.valueOf(System.currentTimeMillis()), StatsJson.buildCategorySort(LnsModuleQueries.typeKey(), param1, param2, param3, param4)));
	}

	/**
	 * Photobooth take, save and share post only a Statistic, each with its own builder
	 * (buildLayerFront, buildLayerFrontAlt, buildLayerFrontAlt2) over the same three params.
	 */
	public void trackPhotoboothTake(long idEvent, String param1, String param2, String param3) {
		enqueueStatistic(idEvent, new Statistic(null, "photoboothTake", Long.valueOf(System.currentTimeMillis()), StatsJson.buildLayerFront(param1, param2, param3)));
	}

	public void trackPhotoboothShare(long idEvent, String param1, String param2, String param3) {
		enqueueStatistic(idEvent, new Statistic(null, "photoboothShare", Long.valueOf(System.currentTimeMillis()), StatsJson.buildLayerFrontAlt2(param1, param2, param3)));
	}

	public void trackPhotoboothSave(long idEvent, String param1, String param2, String param3) {
		enqueueStatistic(idEvent, new Statistic(null, "photoboothSave", Long.valueOf(System.currentTimeMillis()), StatsJson.buildLayerFrontAlt(param1, param2, param3)));
	}

	/**
	 * The boolean is passed straight to buildAccepted together with param1.
	 */
	public void trackPhotoboothDisclaimer(long idEvent, String param1, boolean param2) {
		enqueueStatistic(idEvent, new Statistic(null, "photoboothDisclaimer", Long.valueOf(System.currentTimeMillis()), StatsJson.buildAccepted(param1, param2)));
	}

	/**
	 * The boolean is passed straight to buildDismissed; no Stat row is created.
	 */
	public void trackAccountCreation(long idEvent, boolean param1) {
		enqueueStatistic(idEvent, new Statistic(null, "accountCreation", Long.valueOf(System.currentTimeMillis()), StatsJson.buildDismissed(param1)));
	}

	/**
	 * Posts only a Statistic; both params go to buildTransfer in order.
	 */
	public void trackPathfinding(long idEvent, String param1, String param2) {
		enqueueStatistic(idEvent, new Statistic(null, "pathfinding", Long.valueOf(System.currentTimeMillis()), StatsJson.buildTransfer(param1, param2)));
	}

	/**
	 * param1 is stored twice, as the Stat data and as the trigger in the beacon JSON.
	 */
	public void trackBeacon(long idEvent, String param1) {
		final Stat stat = new Stat(null, "BEACON", Long.valueOf(System.currentTimeMillis()), param1);
		handler.sendMessage(handler.obtainMessage(3, (int)idEvent, 0, stat));
		enqueueStatistic(idEvent, new Statistic(null, "beacon", Long.valueOf(System.currentTimeMillis()), StatsJson.buildTrigger(param1)));
	}

	/**
	 * Logs a "moduleEntry" under the photobooth store key, with param1 as the second
	 * buildModuleVisit argument.
	 */
	public void trackModuleSelection(long idEvent, String param1) {
		enqueueStatistic(idEvent, new Statistic(null, "moduleEntry", Long.valueOf(System.currentTimeMillis()), StatsJson.buildModuleVisit(PhotoboothStore.getKey(), param1)));
	}
}
