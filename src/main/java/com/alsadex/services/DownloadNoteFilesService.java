/*
 * Reads the key_eventId extra and logs an error when it is 0 or missing, and does nothing else.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

public class DownloadNoteFilesService extends IntentService {

    public DownloadNoteFilesService() {
        super(DownloaderService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_eventId", 0);
        if (eventId == 0) {
            timber.log.Timber.e("Found eventId=0 in DownloadNoteFilesService, aborting");
        }
    }
}
