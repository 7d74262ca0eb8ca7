/*
 * Uploads the file behind one video, audio or photo note through the event's requester, together
 * with its fileId, note timestamp and media type. resolveFile turns the stored URI string into a
 * TypedFile. doExecute returns TaskManager's codes: 1 on success; 3 for an expired token, a
 * timeout or no network; and 2 when the file cannot be resolved or any other error occurs. The
 * JsonProperty fields are what the persisted queue keeps between runs.
 */
package com.alsadex.common.notedownload;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

import java.io.File;
import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class UploadNoteFileTask extends EventUploadTask {
	
	@JsonProperty("fileId")
	private String fileId;
	@JsonProperty("fileUri")
	private String fileUri;
	@JsonProperty("noteTimestamp")
	private long noteTimestamp;
	@JsonProperty("type")
	private String mediaType;

	/**
	 * No-argument constructor used by Jackson when the saved queue is reloaded.
	 */
	public UploadNoteFileTask() {}

	public UploadNoteFileTask(final long eventId, final String fileId, final String fileUri, final long noteTimestamp, final String mediaType) {
		super(eventId, false);
		this.fileId = fileId;
		this.fileUri = fileUri;
		this.noteTimestamp = noteTimestamp;
		this.mediaType = mediaType;
	}

	@Override
	protected int doExecute(final Context ctx) {
		// Starts at 2, so a missing file, a non-network RetrofitError or any other Throwable all
		// end as a counted failure.
		int taskResult = 2;		
		Timber.d("Trying to send file %s...", fileUri);
		final TypedFile typedFile = resolveFile(ctx);
        if (typedFile != null) {
			// Read before uploading so that the token rejected as expired is the one invalidated.
			final String tokenId = ProfileAccountHelper.getProfileAuthToken(ctx, getEventId());
			final long start = SystemClock.elapsedRealtime();
            try {
                Application.getInstance().getRequester(getEventId()).uploadMyVisitFile(fileId, typedFile, noteTimestamp, mediaType);
	            final long end = SystemClock.elapsedRealtime();
	            Timber.d("File note successfully sent in %d ms", end - start);
                taskResult = 1;
            } catch (final ExpiredTokenException e) {
				Timber.w(e, "ExpiredTokenException error");
				ProfileAccountHelper.invalidateProfileToken(ctx, tokenId);
				// Drops the stale token; the upload is tried again later with a fresh one.
				taskResult = 3;
			} catch (final RetrofitError e) {
                Throwable innerError = e.getCause();
                // A timeout, or no network at all, becomes 3. Any other RetrofitError leaves the
                // result at 2.
                if (innerError instanceof SocketTimeoutException || !NetworkUtils.isNetworkAvailable()) {
	                final long end = SystemClock.elapsedRealtime();
					Timber.w(e, "Network error while sending a note file in %d ms, trying again later", end - start);
                	taskResult = 3;
                }
            } catch (final Throwable t) {
	            final long end = SystemClock.elapsedRealtime();
	            Timber.e(t, "Failed to send a file note in %d ms", end - start);
            }
        }
		return taskResult;
	}

	/**
	 * Returns null, which makes doExecute return 2, when the URI has no MIME type, maps to no
	 * File, or throws while being resolved.
	 */
	private TypedFile resolveFile(final Context ctx) {
		TypedFile typedFile = null;
		try {
            final Uri uri = Uri.parse(fileUri);
            final String mimeType = FileUtils.getMimeType(ctx.getContentResolver(), uri);
            if (!TextUtils.isEmpty(mimeType)) {
                final File file = FileUtils.getFile(ctx.getContentResolver(), uri);
                if (file != null) {
                    typedFile = new TypedFile(mimeType, file);
                }
            }
		} catch (final Exception e) {
			Timber.e(e, "Unable to find file %s", fileUri);
		}
		return typedFile;
	}

	@Override
	public String toString() {
		return "UploadNoteFileTask{" +
				"fileId='" + fileId + '\'' +
				", fileUri='" + fileUri + '\'' +
				", timestamp=" + noteTimestamp +
				'}';
	}
}
