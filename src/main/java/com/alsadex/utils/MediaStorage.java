/*
 * Writes media files and registers them. Downloaded note files go to a "notes" folder in the
 * cache, with an extension chosen by their type, and video thumbnails are written next to their
 * video. Camera pictures are decoded at a reduced size and saved as JPEG in the app's pictures
 * folder, then added to the media store with updateMedia. The methods share no state; each takes
 * its own folder from a context it is given or gets.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.alsadex.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedInput;

/**
 * Where media files live: downloaded note files in the cache, photobooth pictures in the pictures folder, and
 * their entries in the media store.
 */
public final class MediaStorage {

    /**
     * Indexed by note type: 1 gives ".jpg", 2 gives ".mp4" and 3 gives ".m4a". Index 0 is empty,
     * and so is any out-of-range type.
     */
    private static final String[] CACHE_EXTENSIONS = {"", ".jpg", ".mp4", ".m4a"};

    private MediaStorage() {
    }

    /**
     * Writes a downloaded note file (type 1 photo, 2 video, 3 audio) to the cache folder; its file URI.
     */
    public static Uri saveToCache(TypedInput body, int type) throws IOException {
        File dir = new File(BaseContextInitializer.getContext().getCacheDir(), "notes");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // For example, type 2 gives a file like "note_<random>.mp4", and type 7 gives one with no
        // extension.
        String extension = type > 0 && type < CACHE_EXTENSIONS.length ? CACHE_EXTENSIONS[type] : "";
        // createTempFile makes a new name each time, so two downloads never overwrite each other.
        File file = File.createTempFile("note_", extension, dir);
        InputStream in = body.in();
        OutputStream out = new FileOutputStream(file);
        try {
            // Both streams are closed after the copy, even when it fails, and the file stays in
            // place either way.
            StreamUtils.copy(in, out);
        } finally {
            in.close();
            out.close();
        }
        return Uri.fromFile(file);
    }

    /**
     * Writes a thumbnail of the video file next to it; its file URI, or null when none can be made.
     */
    public static Uri createVideoThumbnail(Uri videoUri) throws IOException {
        // Uses the URI's path, so this only works for file URIs. It returns null when the video
        // cannot be decoded.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoUri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumbnail == null) {
            return null;
        }
        // The thumbnail's name is the video path as returned by FileUtils.removeExtension, plus
        // "_thumb.jpg", in the same folder as the video.
        File file = new File(FileUtils.removeExtension(videoUri.getPath()) + "_thumb.jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    /**
     * Saves a camera picture (JPEG data), decoded at 1/sampleSize, to the pictures folder; null when it cannot.
     */
    public static File savePicture(Activity activity, byte[] data, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder reduces each side by this factor: 2 gives half the width and height, a
        // quarter of the pixels.
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to internal storage when external storage is not available.
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // JPEG quality is 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            // The decoded bitmap is freed on every path once it exists, so the returned file is
            // the only copy left.
            bitmap.recycle();
        }
        return file;
    }

    /**
     * Adds the saved picture to the media store, with its rotation in degrees; from Android 10 the store takes
     * no file path, and the media scanner adds the file instead.
     */
    public static void updateMedia(ContentResolver resolver, Uri uri, int rotation) {
        // From Android 10 on, the scanner reads the file itself and the rotation argument is not
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaScannerConnection.scanFile(Application.getInstance(), new String[]{uri.getPath()}, new String[]{"image/jpeg"}, null);
            return;
        }
        ContentValues values = new ContentValues();
        // The media store is told the file's path and the picture's rotation, with the current
        // time as the time it was taken.
        values.put(MediaStore.Images.Media.DATA, uri.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.ORIENTATION, rotation);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
