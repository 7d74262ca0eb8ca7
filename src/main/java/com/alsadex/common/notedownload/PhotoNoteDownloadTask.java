/*
 * Handles the download of a photo note's file. It loads the photo note record by note id from the
 * event's DAO session. It then writes the downloaded body to the media cache as the photo type and
 * returns that URI, which the base task stores on the record.
 */
package com.alsadex.common.notedownload;

import android.content.Context;
import android.net.Uri;

import com.alsadex.dao.DaoSession;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.utils.MediaStorage;

import java.io.IOException;

import com.alsadex.logging.Logger;
import retrofit.client.Response;

public class PhotoNoteDownloadTask extends NoteFileDownloadTask<MvLnsPhotoNote> {

    public PhotoNoteDownloadTask() {

    }

    public PhotoNoteDownloadTask(long eventId, String blobName, String noteId) {
        super(eventId, blobName, noteId);
    }

    @Override
    protected Uri cacheFile(Context context, Response response, MvLnsPhotoNote entity) {
        Uri uri = null;
        try {
            // 1: photo file type
            uri = MediaStorage.saveToCache(response.getBody(), 1);
        } catch (IOException e) {
            Logger.error(e, "Cannot cache photo file");
        }
        // A null URI means the save failed, and the base task then reports result 2 and leaves the
        // record as it was.
        return uri;
    }

    @Override
    protected MvLnsPhotoNote loadEntity(DaoSession daoSession) {
        return daoSession.getMvLnsPhotoNoteDao().load(getNoteId());
    }
}
