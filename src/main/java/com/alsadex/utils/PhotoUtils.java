/*
 * Starts a photo pick that asks the gallery to crop a square and write it to a fixed file, and
 * then decides which image the result means. createPickIntent has to be called on the same
 * instance before getResultUri. It records the crop file's modification time, and getResultUri
 * compares against that time to tell whether the gallery wrote a new crop.
 */
package com.alsadex.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picking a profile photo: the gallery is asked for a square crop written to a file of this object; the result
 * is that file, or the picked image when no crop was written since the pick.
 */
public class PhotoUtils {

    /**
     * External cache first and internal cache when there is none. The name never changes, so each
     * crop overwrites the last one.
     */
    private final File cropFile = new File(BaseContextInitializer.getContext().getExternalCacheDir() != null
            ? BaseContextInitializer.getContext().getExternalCacheDir()
            : BaseContextInitializer.getContext().getCacheDir(), "profile_photo_crop.jpg");

    /**
     * The file's modification time at pick time; lastModified gives 0 when the file does not
     * exist.
     */
    private long cropStampAtPick;

    public Intent createPickIntent() {
        cropStampAtPick = cropFile.lastModified();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // These crop extras are not standard intent extras; an app that ignores them just returns
        // the picked image.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        return intent;
    }

    public Uri getResultUri(Intent data) {
        // For example, a stamp of 0 (no file at pick) and a new crop file with time T gives the
        // crop. An unchanged crop file with a picked URI gives that URI. A result with no data URI
        // always gives the crop file's URI.
        if ((cropFile.length() > 0 && cropFile.lastModified() != cropStampAtPick) || data == null || data.getData() == null) {
            return Uri.fromFile(cropFile);
        }
        return data.getData();
    }
}
