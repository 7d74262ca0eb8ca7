/*
 * Loads a picture from a URI, saves it as a file and uploads it together with a delete-photo JSON
 * part for the current event. onHandleIntent stores the intent's values in fields, then posts a
 * Runnable to the main thread that starts an AsyncTask. The task's background step loads a 512x512
 * center-cropped bitmap with Glide and calls uploadPicture, and its completion step calls
 * notifyPictureUpdated. The fields are the state shared between onHandleIntent and those later
 * steps, which read them on other threads after onHandleIntent has returned.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.alsadex.Application;
import com.alsadex.common.events.profile.ProfilePictureUpdatedEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.FileUtils;

import java.nio.charset.Charset;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;
import com.alsadex.logging.Logger;

public class UpdateProfilePictureService extends IntentService {
    /**
     * Starts at 1 for each intent and is doubled on each OutOfMemoryError in onHandleIntent's
     * loop.
     */
    private int sampleSize;
    Bitmap bitmap;
    Uri pictureUri;
    private String deletePhoto;
    /**
     * Stays null unless uploadPicture had a bitmap. The value is passed to updateProfilePicture as
     * it is, null included.
     */
    private TypedFile photoFile = null;

    private Uri resolvedUri;
    public UpdateProfilePictureService() {
        super(UpdateProfilePictureService.class.getName());
    }

    /**
     * A null uri is stored as an empty string. onHandleIntent parses that string, and the
     * background step sees it as empty and skips the Glide load.
     */
    public static void start(Context context, long eventId, Uri uri, String path, String deletePhoto) {
        Intent intent = new Intent(context, UpdateProfilePictureService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("path_profile_picture", path);
        intent.putExtra("delete_photo", deletePhoto);
        intent.putExtra("uri", uri != null ? uri.toString() : "");
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final long eventId = intent.getLongExtra("key_event_id", 0);
        deletePhoto = intent.getStringExtra("delete_photo");
        final String uriString = intent.getStringExtra("uri");
        pictureUri = Uri.parse(uriString);
        // This id only gates the work. The upload itself targets Application's current event id.
        if (eventId != 0) {
            Logger.debug("Uploading profile picture...");

            boolean imageDecoded = false;
            resolvedUri = null;
            sampleSize = 1;
            // Normally the loop makes one pass: posting succeeds and imageDecoded becomes true. On
            // OutOfMemoryError, sampleSize goes 1, 2, 4, 8, 16 and the loop stops at 16, so there
            // are at most five passes. Any other exception ends the intent.
            while (!imageDecoded) {
                try {
                    // onHandleIntent returns right after this post. The AsyncTask is created and
                    // executed on the main thread, which AsyncTask expects, and its load and
                    // upload run later on a background thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            new AsyncTask<Void, Void, String>() {

                                @Override
                                protected void onPostExecute(String s) {
                                    onLoaded(s);
                                }

                                @Override
                                protected String doInBackground(final Void... params) {

                                    try {

                                        if(!TextUtils.isEmpty(pictureUri.toString()))
                                        {
                                            // A time-based signature makes Glide skip its cache
                                            bitmap = Glide.with(getApplicationContext()).load(pictureUri).asBitmap().signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).centerCrop().into(512, 512).get();
                                        }
                                        // Runs even when no picture was loaded, so an empty URI
                                        // still sends the delete-photo value.
                                        uploadPicture();

                                    } catch (Exception e)
                                    {
                                        Logger.error("Cannot load bitmap", e);

                                    }

                                    // Every exception above is caught and null is returned, so
                                    // onPostExecute still calls notifyPictureUpdated after a
                                    // failed load or upload.
                                    return null;
                                }

                                protected void onLoaded(String path) {
                                    notifyPictureUpdated();
                                }
                            }.execute();
                        }
                    });
                    imageDecoded = true;
                } catch (OutOfMemoryError error) {        // In case of OOM
                    Logger.warn("OOM with sampleSize %d, increasing sampleSize", sampleSize);
                    sampleSize *= 2;
                    imageDecoded = sampleSize >= 16;
                } catch (Exception e) {
                    Logger.error(e, "Error while decoding uri %s", pictureUri);
                    return;
                }
            }
        }
    }

    final void uploadPicture() {
        if (bitmap != null) {
            // The URI of the saved bitmap is preferred. If saving returns null, the original URI
            // supplies both the MIME type and the file.
            resolvedUri = BitmapUtils.saveBitmap(Application.getInstance().getApplicationContext(), bitmap);
            if (resolvedUri == null) {
                resolvedUri = pictureUri;
            }
            String mimeType = Application.getInstance().getContentResolver().getType(resolvedUri);
            // When the content resolver gives no type, the file extension is used instead; for
            // example, a path ending in .jpg gives image/jpeg.
            if (TextUtils.isEmpty(mimeType)) {
                // Retry to get the mimeType
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(resolvedUri.getPath());
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            }
            photoFile = new TypedFile(mimeType, FileUtils.getFile(Application.getInstance().getContentResolver(), resolvedUri));
        }
        try {
            // The deletePhoto string is sent as its raw UTF-8 bytes labelled as JSON. Only
            // RetrofitError is caught here, and other failures reach the catch in doInBackground.
            TypedByteArray jsonParam = new TypedByteArray("application/json", deletePhoto.getBytes(Charset.forName("UTF-8")));
            Application.getInstance().getRequester(Application.getInstance().getCurrentEventId())
                    .updateProfilePicture(String.valueOf(Application.getInstance().getCurrentEventId()), photoFile, jsonParam);
            Logger.debug("Profile Picture updated !");
        } catch (RetrofitError e) {
            Logger.error("Error while trying to upload profile picture", e);
        }
    }

    /**
     * Called from onPostExecute on the main thread, after the background step finishes, whether or
     * not that step succeeded.
     */
    final void notifyPictureUpdated() {
        EventBus.a().d(new ProfilePictureUpdatedEvent());
    }
}
