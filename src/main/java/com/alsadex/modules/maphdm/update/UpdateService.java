/*
 * Background service that downloads a map archive named by an intent extra into the external cache
 * directory, installs it with MapView.installMapData, and then records the URL in MapUpdatePrefs.
 * Before the download it builds a progress notification. ProgressInterceptor and
 * ServiceProgressListener update that notification while the body is written to disk. As an
 * IntentService, it handles intents one at a time on a worker thread. An IOException at any step
 * turns the notification into an error and skips the steps that follow.
 */
package com.alsadex.modules.maphdm.update;

import static com.alsadex.modules.maphdm.update.UpdateConstants.BIG_NOTIFICATION_ID;
import static com.alsadex.modules.maphdm.update.UpdateConstants.EXTRAS_KEY_ARCHIVE_URL;
import static com.alsadex.modules.maphdm.update.UpdateConstants.EXTRAS_KEY_FOLDER_PATH;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.alsadex.modules.maphdm.MapView;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;

public class UpdateService extends IntentService {

    /**
     * Assigned in onHandleIntent before each download; ServiceProgressListener reads both fields
     * during the transfer.
     */
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    /**
     * One listener per service instance; each ProgressInterceptor picks it up from this field.
     */
    final ProgressListener progressListener = new ServiceProgressListener(this);

    public UpdateService() {
        super("UpdateMapService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String archiveUrl = intent.getStringExtra(EXTRAS_KEY_ARCHIVE_URL);
            // A missing or empty URL ends the call silently, without showing any notification.
            if (!TextUtils.isEmpty(archiveUrl)) {
                try {
                    // The notification must be prepared before downloadArchive runs, because
                    // progress callbacks use it from the first read onward.
                    notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationBuilder = new NotificationCompat.Builder(this)
                            .setContentTitle("Map Download ")
                            .setAutoCancel(true)
                            .setContentText(Uri.parse(archiveUrl).getLastPathSegment())
                            .setSmallIcon(android.R.drawable.stat_sys_download);

                    Log.d("TAG", "download " + archiveUrl);
                    downloadArchive(archiveUrl);

                    Log.d("TAG", "install && unzip " + archiveUrl);
                    // Reached only if the download returned normally. It installs from the path
                    // that downloadArchive wrote to.
                    openMap(archiveUrl, intent.getStringExtra(EXTRAS_KEY_FOLDER_PATH));

                    Log.d("TAG", "addDownloadingMap " + archiveUrl);
                    // Recorded only after both download and install succeed; an earlier
                    // IOException jumps straight to the catch.
                    MapUpdatePrefs.addDownloadingMap(this, archiveUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                    notificationBuilder.setContentText("Download Error")
                            .setSmallIcon(android.R.drawable.stat_sys_warning)
                            .setProgress(0, 0, false);
                    notificationManager.notify(BIG_NOTIFICATION_ID, notificationBuilder.build());
                }
            }
        }
    }

    /**
     * The file name is the last path segment of the URL. A URL whose path ends in /maps/hall.zip
     * is saved as "<external cache>/hall.zip", and any query string is left out.
     */
    private String getDownloadPath(String urlPart) {
        return this.getExternalCacheDir() + File.separator + Uri.parse(urlPart).getLastPathSegment();
    }

    private void downloadArchive(String downloadURL) throws IOException {
        String destination = getDownloadPath(downloadURL);
        File destinationFile = new File(destination);
        // The last path segment could resolve outside the cache. A segment of "..", for example,
        // resolves to the cache's parent, and that download is refused before any request is made.
        if (!isInsideCacheDir(destinationFile))
            throw new IOException("Invalid download path " + destination);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(downloadURL).build();
        // Added as a network interceptor, so the body it wraps is the response as it comes off the
        // network.
        client.networkInterceptors().add(new ProgressInterceptor(this));

        // execute blocks until the headers arrive, which is acceptable on the IntentService worker
        // thread.
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful())
            throw new IOException("Unexpected code " + response);

        BufferedSink bufferedSink = Okio.buffer(Okio.sink(destinationFile));
        // writeAll pulls the whole body through the ProgressSource. That is what triggers each
        // notification update, including the completed callback when the source returns -1.
        bufferedSink.writeAll(response.body().source());
        bufferedSink.close();
    }

    /**
     * The target must lie strictly below the cache directory. The canonical root plus a separator
     * excludes both the directory itself and sibling paths such as "cache2".
     */
    private boolean isInsideCacheDir(File file) throws IOException {
        String root = new File(String.valueOf(this.getExternalCacheDir())).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(root + File.separator);
    }

    /**
     * The archive path is recomputed from the URL, so it matches the file written by
     * downloadArchive.
     */
    private void openMap(String archiveUrl, String folderPath) {
        String archivePath = getDownloadPath(archiveUrl);
        MapView.installMapData(this, archivePath);
    }
}
