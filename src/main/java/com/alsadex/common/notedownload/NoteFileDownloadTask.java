/*
 * Downloads a note's media file from a protected blob and links it to the note's local record.
 * create picks the photo, video or audio subclass from the file type. doExecute loads the record
 * through the subclass and skips the download when the record's URI already points to an existing
 * file. Otherwise it fetches the blob, has the subclass cache it, and saves the cached URI on the
 * record. Failures map to result codes that tell the caller whether to retry, and the retry
 * interval is cut to five minutes.
 */
package com.alsadex.common.notedownload;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.NoteRecord;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.FileUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import com.alsadex.logging.Logger;
import retrofit.RetrofitError;
import retrofit.client.Response;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@class")
@JsonSubTypes(value = {
        @JsonSubTypes.Type(name = "DownloadNoteFilePhotoTask", value = PhotoNoteDownloadTask.class),
        @JsonSubTypes.Type(name = "DownloadNoteFileAudioTask", value = AudioNoteDownloadTask.class),
        @JsonSubTypes.Type(name = "DownloadNoteFileVideoTask", value = VideoNoteDownloadTask.class)
})
public abstract class NoteFileDownloadTask<T extends NoteRecord> extends EventUploadTask {

    @JsonProperty("blobName")
    private String blobName;

    @JsonProperty("noteId")
    private String noteId;

    public NoteFileDownloadTask() {

    }

    public NoteFileDownloadTask(long eventId, String blobName, String noteId) {
        // Note downloads are built with needWifi set to false.
        super(eventId, false);
        this.blobName = blobName;
        this.noteId = noteId;
    }

    // Returns null when fileType is null or is not exactly "photo", "video" or "audio" (the match
    // is case-sensitive), so callers must check the result.
    public static NoteFileDownloadTask create(long eventId, String blobName, String noteId, String fileType) {
        NoteFileDownloadTask task = null;

        if (fileType != null) {
            switch (fileType) {
                case "photo":
                    task = new PhotoNoteDownloadTask(eventId, blobName, noteId);
                    break;
                case "video":
                    task = new VideoNoteDownloadTask(eventId, blobName, noteId);
                    break;
                case "audio":
                    task = new AudioNoteDownloadTask(eventId, blobName, noteId);
                    break;
            }
        }

        return task;
    }

    public String getNoteId() {
        return noteId;
    }

    /**
     * Result codes: 1 success, 2 app error, 3 retry later, 4 cancel.
     */
    @Override
    protected int doExecute(Context context) {
        final DaoSession daoSession = Application.getInstance().getSession(getEventId());
        T entity = loadEntity(daoSession);

        // A missing record cancels the task with 4, since there is nothing to attach the file to.
        if (entity == null) {
            return 4;
        } else if (!isFileCached(context, entity)) {
            // The token is read before the request so that this same value can be invalidated if
            // the server reports it expired.
            String authToken = ProfileAccountHelper.getProfileAuthToken(context, getEventId());

            long time = SystemClock.elapsedRealtime();

            try {
                final Response response = Application.getInstance().getRequester(getEventId()).getProtectedResource(blobName);
                // If caching fails or the record update throws, updateNoteUri yields 2.
                return updateNoteUri(cacheFile(context, response, entity), entity);
            } catch (ExpiredTokenException e) {
                Logger.warn(e, "ExpiredTokenException error, retrying to refresh and download note");
                ProfileAccountHelper.invalidateProfileToken(context, authToken);

                // The token is invalidated and the task is retried later, after the retry interval.
                return 3;
            } catch (RetrofitError e) {
                // Only a socket timeout or a lost connection counts as transient and returns 3.
                // Any other Retrofit error, such as an HTTP failure, falls through to 2.
                if (e.getCause() instanceof SocketTimeoutException || !NetworkUtils.isConnected()) {
                    Logger.warn(e, "Network error while downloading a note file in %d ms, trying again later", SystemClock.elapsedRealtime() - time);
                    return 3;
                }
                // fall down to app error
            } catch (Throwable t) {
                Logger.error(t, "Failed to download a file note in %d ms", SystemClock.elapsedRealtime() - time);
            }

            return 2;
        }

        // The file is already cached, so success is returned without any network request.
        return 1;
    }

    private int updateNoteUri(Uri noteUri, T entity) {
        int result = 2;

        if (noteUri != null) {
            entity.setUri(noteUri.toString());
            try {
                // This persists the new URI, along with any fields the subclass set during
                // caching. If it throws, the URI stays set in memory only and the result stays 2.
                entity.update();
                result = 1;
            } catch (Exception e) {
                Logger.error(e, "Cannot update entity's note");
            }
        }

        return result;
    }

    protected abstract Uri cacheFile(Context context, Response response, T entity);

    protected abstract T loadEntity(DaoSession daoSession);

    protected boolean isFileCached(Context context, T entity) {
        boolean result = false;
        if (entity != null) {
            String entityUri = entity.getUri();
            if (!TextUtils.isEmpty(entityUri)) {
                Uri uri = Uri.parse(entityUri);
                // A stored URI whose file no longer exists counts as not cached, so the file is
                // downloaded again.
                File file = FileUtils.getFileFromUri(context.getContentResolver(), uri);
                if (file != null && file.exists()) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    protected long getRetryInterval() {
        // Example: a download attempt that ended at T may retry from T+300,000 ms, instead of the
        // base one hour.
        return TimeUnit.MINUTES.toMillis(5);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoteFileDownloadTask that = (NoteFileDownloadTask) o;

        // Equality compares only blobName, noteId and the exact class. eventId and the try
        // counters are ignored, so two tasks for the same note and blob compare equal.
        return !(blobName != null ? !blobName.equals(that.blobName) : that.blobName != null) && !(noteId != null ? !noteId.equals(that.noteId) : that.noteId != null);
    }
}
