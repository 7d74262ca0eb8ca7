/*
 * Progress listener that drives the UpdateService notification: a percentage bar while data
 * arrives, then a completion state that is immediately cancelled. It reads the service's
 * notificationBuilder and notificationManager, so both must be set before the download starts.
 */
package com.alsadex.modules.maphdm.update;

import static com.alsadex.modules.maphdm.update.UpdateConstants.BIG_NOTIFICATION_ID;

class ServiceProgressListener implements ProgressListener {
    final UpdateService service;

    ServiceProgressListener(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean completed) {
        if (!completed) {
            // The product is formed in long before the int cast, so 100 × bytesRead cannot
            // overflow int. For example, 5,000,000 of 20,000,000 bytes gives 25.
            service.notificationBuilder.setProgress(100, (int) (100L * bytesRead / contentLength), false);
            service.notificationManager.notify(BIG_NOTIFICATION_ID, service.notificationBuilder.build());
        } else {
            service.notificationBuilder.setContentText("Download complete")
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setProgress(0, 0, false);

            service.notificationManager.notify(BIG_NOTIFICATION_ID, service.notificationBuilder.build());
            // Cancelling right after posting the completion state removes that notification from
            // the shade.
            service.notificationManager.cancel(BIG_NOTIFICATION_ID);
        }
    }
}
