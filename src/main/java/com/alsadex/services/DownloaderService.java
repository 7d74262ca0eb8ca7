/*
 * Works through one event's download table in two passes, based on the StatusToDownload column.
 * Rows marked false have their URL invalidated in the ImageLoader and are then deleted. Rows
 * marked true are deleted only when the loader reports their URL as cached. The service hands
 * itself to EventBus.a().a in onCreate and to EventBus.a().b in onDestroy. Its onEvent handlers
 * set the cancelled flag, which download checks around each item so it stops part way through.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.events.app.ApplicationClosedEvent;
import com.alsadex.common.events.sync.SyncFinishedEvent;
import com.alsadex.common.events.sync.SyncStartedEvent;
import com.alsadex.common.timing.StateEvent;
import com.alsadex.dao.DownloadDao;
import com.alsadex.eventinit.ImageLoader;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.Download;

import java.util.List;

public class DownloaderService extends IntentService {

    /**
     * Set by cancel and cleared at the start of each download. A true value makes download return
     * before the next loader or DAO step.
     */
    boolean cancelled = false;

    public DownloaderService() {
        super(DownloaderService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.a().a(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventID = intent.getLongExtra("key_event_id", 0);
        if (eventID == 0) {
            // A missing key_event_id extra reads as 0 and fails the intent with an exception
            // instead of syncing.
            throw new IllegalArgumentException("Called DownloaderService with EventID = 0");
        }

        download(eventID);
    }

    @Override
    public void onDestroy() {
        // SyncFinishedEvent is sent on every destroy, including after an early return or a cancel.
        EventBus.a().c(new SyncFinishedEvent());
        EventBus.a().b(this);
        if (Application.isDebuggable()) {
            timber.log.Timber.d("Synchronization over, unregistered");
        }
        super.onDestroy();
    }

    public void onEvent(StateEvent ev) {
        if (Application.isDebuggable()) {
            timber.log.Timber.d("Received CacheClearedEvent, stopping sync...");
        }
        cancel();
    }

    public void onEvent(ApplicationClosedEvent ev) {
        if (Application.isDebuggable()) {
            timber.log.Timber.d("Received ApplicationClosedEvent, stopping sync...");
        }
        cancel();
    }

    private void cancel() {
        cancelled = true;
    }

    private void download(long eventId) {
        if (Application.isDebuggable()) {
            timber.log.Timber.d("Starting synchronization");
        }

        // Cleared here so that a cancel received during an earlier intent does not stop this one.
        cancelled = false;

        EventBus.a().c(new SyncStartedEvent());
        ImageLoader imageLoader = new ImageLoader(this, eventId);
        imageLoader.refreshRatios();
        // Without a download DAO the method returns after SyncStartedEvent and refreshRatios,
        // having touched no rows.
        if (Application.getInstance().getSession(eventId).getDownloadDao() == null) {
            return;
        }
        int indexProgress = 1;
        List<Download> listDownloadsOld = Application.getInstance().getSession(eventId).getDownloadDao().queryBuilder()
                .where(DownloadDao.Properties.StatusToDownload.eq(false)).list();
        if (listDownloadsOld != null)
            for (Download download : listDownloadsOld) {

                if (cancelled) {
                    return;
                } else {
                    if (Application.isDebuggable()) {
                        timber.log.Timber.d("deleting file " + indexProgress++ + " over " + listDownloadsOld.size());
                    }
                    imageLoader.invalidate(download.getUrl());
                    // cancelled is checked again after invalidate, so a cancel that arrives during
                    // that call keeps the row.
                    if (!cancelled) {
                        Application.getInstance().getSession(eventId).getDownloadDao().delete(download);
                    } else {
                        return;
                    }
                }
            }

        indexProgress = 1;
        // The second query runs after the deletions above, so it sees only rows still marked true.
        List<Download> listDownloads = Application.getInstance().getSession(eventId).getDownloadDao().queryBuilder()
                .where(DownloadDao.Properties.StatusToDownload.eq(true)).list();
        if (listDownloads != null)
            for (Download download : listDownloads) {

                if (!cancelled) {
                    timber.log.Timber.d("downloading file " + indexProgress++ + " over " + listDownloads.size());
                } else {
                    return;
                }
                boolean success = imageLoader.isCached(download.getUrl());

                if (!cancelled) {
                    // Rows whose URL is not cached stay in the table, so a later run sees them
                    // again.
                    if (success) {
                        Application.getInstance().getSession(eventId).getDownloadDao().delete(download);
                    }
                } else {
                    return;
                }
            }
    }
}
