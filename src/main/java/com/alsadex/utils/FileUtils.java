/*
 * Handles file names and extensions, cache file naming, turning file and content URIs into local
 * files, MIME types and icons by extension, and moving or copying files. extensionStart drives the
 * name, MIME and icon helpers alike. getFile asks the media store through a cursor closed with
 * CursorUtils, and otherwise copies the content into the application's cache directory.
 */
package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alsadex.jfhod.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File names, the image cache, files behind content URIs and database file swaps.
 */
public final class FileUtils {

    private FileUtils() {
    }

    private static int extensionStart(String name) {
        int dot = name.lastIndexOf('.');
        // A dot counts only after the last '/', so "dir.v2/file" has no extension; "a/b.tar.gz"
        // gives ".gz", and ".nomedia" is wholly extension.
        return dot > name.lastIndexOf('/') ? dot : -1;
    }

    /**
     * The extension with its dot (".png"), or "" when the last path segment has none.
     */
    public static String getExtension(String name) {
        int dot = extensionStart(name);
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String removeExtension(String name) {
        int dot = extensionStart(name);
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static String getNameWithoutExtension(String name) {
        return removeExtension(name);
    }

    /**
     * The name with every character that may not appear in a resource name replaced by '_'.
     */
    public static String sanitizeName(String name) {
        // Example: "Hall B-2" becomes "Hall_B_2".
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9_]", "_");
    }

    /**
     * The cache file of an address: one file per address in the cache directory, named after its hash.
     */
    public static File getCacheFile(Context context, String key) {
        // The hex hash plus the key length form the name, so the same key always maps to the same
        // file.
        return new File(context.getCacheDir(), "img_" + Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public static boolean deleteFile(String path) {
        // False for a null path or when the delete fails.
        return path != null && new File(path).delete();
    }

    /**
     * Moves the file at from onto to, replacing it.
     */
    public static boolean replaceFile(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        // When the old target cannot be removed, nothing is moved and false is returned.
        if (target.exists() && !target.delete()) {
            return false;
        }
        if (source.renameTo(target)) {
            return true;
        }
        // Renaming fails across file systems, so the content is copied and the source deleted
        // instead.
        return copyFile(from, to, true);
    }

    /**
     * Copies from onto to; with deleteSource the original is removed afterwards.
     */
    public static boolean copyFile(String from, String to, boolean deleteSource) {
        try {
            // Commons IO does the copy; an IOException gives false with the source kept.
            org.apache.commons.io.FileUtils.copyFile(new File(from), new File(to));
        } catch (IOException e) {
            return false;
        }
        // With deleteSource a failed delete also gives false, even though the copy exists.
        return !deleteSource || new File(from).delete();
    }

    /**
     * The local file behind a file or content URI: its path when the media store knows it, else a copy of its
     * content in the cache directory. Null when it cannot be read.
     */
    public static File getFile(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI without a scheme is read as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
            // The data column holds a file path when the provider exposes one.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return new File(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            // no data column: the content is copied below
        } finally {
            // Runs on every way out of the try, including the early return.
            CursorUtils.close(cursor);
        }
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            File copy = new File(BaseContextInitializer.getContext().getCacheDir(),
                    "content_" + Integer.toHexString(uri.toString().hashCode()));
            OutputStream out = new FileOutputStream(copy);
            try {
                StreamUtils.copy(in, out);
            } finally {
                // Closing runs whether or not the copy throws.
                in.close();
                out.close();
            }
            return copy;
        } catch (IOException e) {
            return null;
        }
    }

    public static File getFileFromUri(ContentResolver resolver, Uri uri) {
        return getFile(resolver, uri);
    }

    /**
     * The MIME type the resolver gives, or the one of the file extension.
     */
    public static String getMimeType(ContentResolver resolver, Uri uri) {
        // Only content URIs are asked of the resolver; other URIs and empty answers fall back to
        // the extension.
        String type = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) ? resolver.getType(uri) : null;
        if (TextUtils.isEmpty(type)) {
            type = mimeTypeOfExtension(getExtension(uri.toString()));
        }
        return type;
    }

    private static String mimeTypeOfExtension(String extension) {
        // Matching ignores case and expects the leading dot, as getExtension returns it; unknown
        // extensions give null.
        String ext = extension.toLowerCase(Locale.US);
        if (ext.equals(".jpg") || ext.equals(".jpeg")) {
            return "image/jpeg";
        } else if (ext.equals(".png")) {
            return "image/png";
        } else if (ext.equals(".gif")) {
            return "image/gif";
        } else if (ext.equals(".mp4") || ext.equals(".3gp")) {
            return ext.equals(".mp4") ? "video/mp4" : "video/3gpp";
        } else if (ext.equals(".m4a") || ext.equals(".aac")) {
            return "audio/mp4";
        } else if (ext.equals(".amr")) {
            return "audio/amr";
        } else if (ext.equals(".mp3")) {
            return "audio/mpeg";
        } else if (ext.equals(".pdf")) {
            return "application/pdf";
        }
        return null;
    }

    /**
     * The icon of a document by its type: picture, video, sound or any other document.
     */
    public static int getFileIcon(String path) {
        // Example: "clip.MP4" maps to video/mp4 and shows the video icon; a null path or an
        // unknown extension shows the document icon.
        String type = path == null ? null : mimeTypeOfExtension(getExtension(path));
        if (type != null && type.startsWith("image/")) {
            return R.drawable.ic_action_picture_holo_light;
        } else if (type != null && type.startsWith("video/")) {
            return R.drawable.ic_action_video_holo_dark;
        } else if (type != null && type.startsWith("audio/")) {
            return R.drawable.ic_action_play_holo_dark;
        }
        return R.drawable.ic_action_document_holo_dark;
    }
}
