/*
 * Handles the download of a video note's file. It loads the video note record by note id, writes
 * the body to the media cache as the video type, and builds a thumbnail from the cached video.
 */
package com.alsadex.common.notedownload;

import android.content.Context;
import android.net.Uri;

import com.alsadex.dao.DaoSession;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.utils.MediaStorage;

import java.io.IOException;

import com.alsadex.logging.Logger;
import retrofit.client.Response;

public class VideoNoteDownloadTask extends NoteFileDownloadTask<MvLnsVideoNote> {

    public VideoNoteDownloadTask() {

    }

    public VideoNoteDownloadTask(long eventId, String blobName, String noteId) {
        super(eventId, blobName, noteId);
    }

    @Override
    protected Uri cacheFile(Context context, Response response, MvLnsVideoNote entity) {
        Uri videoUri = null;
        try {
            // 2: video file type
            videoUri = MediaStorage.saveToCache(response.getBody(), 2);
        } catch (IOException e) {
            Logger.error(e, "Cannot cache video file");
        }

        // The thumbnail is made only after the video is cached. Its URI is set on the entity
        // without saving, and the base task's later update persists it along with the video URI.
        if (videoUri != null) {
            try {
                Uri thumbUri = MediaStorage.createVideoThumbnail(videoUri);
                if (thumbUri != null) {
                    entity.setThumb(thumbUri.toString());
                }
            } catch (IOException e) {
                Logger.error(e, "Cannot create thumb for video");
            }
        }

        return videoUri;
    }

    @Override
    protected MvLnsVideoNote loadEntity(DaoSession daoSession) {
        return daoSession.getMvLnsVideoNoteDao().load(getNoteId());
    }
}
