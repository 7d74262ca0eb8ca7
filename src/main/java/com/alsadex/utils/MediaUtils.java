/*
 * Finds a media file's id in the device's media store, then that id's small thumbnail. A media
 * store URI gives its id directly. Any other URI is looked up by its file path in the image or
 * video table chosen by MediaType, and every failure ends in 0.
 */
package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Media store look-ups for note pictures and videos.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * The media store id of a media file, given by its media store URI or its file URI; 0 when unknown.
     */
    public static long getMediaId(Uri uri, ContentResolver resolver, MediaType type) {
        // A media store content URI ends with its id, so ".../images/media/42" gives 42. A last
        // segment that is not a number throws, and that ends in 0.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            try {
                return ContentUris.parseId(uri);
            } catch (RuntimeException e) {
                return 0;
            }
        }
        if (uri.getPath() == null) {
            return 0;
        }
        // The type chooses the table; a video searched for in the image table would not be found.
        Uri table = type == MediaType.VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Matches the stored file path exactly and takes the first row's id. No row gives 0.
            cursor = resolver.query(table, new String[] {MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + " = ?", new String[] {uri.getPath()}, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // Runs on every path, also when the query returned no cursor or threw.
            CursorUtils.close(cursor);
        }
    }

    /**
     * The media store's small thumbnail of the media, or null.
     */
    public static Bitmap getThumbnail(long id, ContentResolver resolver, MediaType type) {
        if (type == MediaType.VIDEO) {
            // MINI_KIND asks for the store's small thumbnail, and a null options argument uses the
            // decoder's defaults.
            return MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
        }
        return MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
    }
}
