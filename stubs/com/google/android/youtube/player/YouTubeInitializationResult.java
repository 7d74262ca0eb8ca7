// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (SDK not on Maven Central).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
    /**
     * Only two results exist here, while the real enum also has values such as
     * SERVICE_VERSION_UPDATE_REQUIRED and SERVICE_DISABLED, which this stub never gives.
     */
    SUCCESS, SERVICE_MISSING;

    /** A dialog offering to install the YouTube app from the store. */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube app is missing.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + YouTubeApiServiceUtil.YOUTUBE_PACKAGE)), requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
