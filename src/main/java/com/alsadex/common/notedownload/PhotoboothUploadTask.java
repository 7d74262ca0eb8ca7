/*
 * Uploads a photobooth picture for an event. It decodes the image at filePath scaled to fit 900
 * pixels, saves that copy, and sends it with the module id, layer and capture time through the
 * event's requester. A queued task can be rebuilt from its serialized fields and run again, and
 * equals treats tasks for the same file and event as the same. doExecute returns 1 on success, 3
 * for a network error worth retrying, 4 when the token is missing, and 2 for other failures.
 */
package com.alsadex.common.notedownload;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.errors.MissingTokenException;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.NetworkUtils;

import java.net.SocketTimeoutException;

import timber.log.Timber;
import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

/**
 * Added fields will be serialized using Jackson.
 */
public class PhotoboothUploadTask extends EventUploadTask {

    @JsonProperty("moduleId")
    private String moduleId;

    @JsonProperty("filePath")
    private String filePath;

    @JsonProperty("layer")
    private String layer;

    @JsonProperty("timestampPhotoTaken")
    private long timestampPhotoTaken;

    public PhotoboothUploadTask() {
        super();
    }

    public PhotoboothUploadTask(long eventId, String moduleId, String filePath, String layer, long timestampPhotoTaken) {
        super(eventId, false);

        this.filePath = filePath;
        this.layer = layer;
        this.moduleId = moduleId;
        this.timestampPhotoTaken = timestampPhotoTaken;
    }

    @Override
    public int doExecute(Context context) {
        int result = 1;

        Timber.d("Uploading photobooth picture");

        Uri uri = Uri.parse(filePath);

        boolean finished = false;
        // Divisor of the 900-pixel target. It doubles after each OutOfMemoryError, so the sizes
        // tried are 900, 450, 225 and 112, and reaching 16 stops the loop.
        int sampleSize = 1;

        // first, extract picture
        Uri uriToUse = null;
        while (!finished) {
            try {
                // centerInside keeps the aspect ratio inside the box; for example, an 1800x1200
                // photo at sampleSize 1 comes out 900x600.
                Bitmap bitmap = ImageLoader.getPicasso(context).load(uri).resize(900 / sampleSize, 900 / sampleSize).centerInside().get();
                if (bitmap == null) {
                    Timber.e("Error while decoding uri %s", uri);
                } else {
                    uriToUse = BitmapUtils.saveBitmap(context, bitmap);
                }

                // If decoding or saving gives nothing, the original uri is uploaded unchanged.
                if (uriToUse == null) {
                    uriToUse = uri;
                }

                finished = true;
            } catch (OutOfMemoryError e) {
                Timber.w("OOM with sampleSize %d, increasing sampleSize", sampleSize);
                sampleSize *= 2;
                if (sampleSize >= 16) {
                    finished = true;
                }
            } catch (Exception e) {
                // Any other decoding error ends the task with 2 before any upload is tried.
                Timber.e(e, "Error while decoding uri %s", uri);
                result = 2;
                return result;
            }
        }

        ContentResolver contentResolver = Application.getInstance().getContentResolver();

        // The MIME type comes from the content resolver first; if that is empty, it is guessed
        // from the path's extension, so ".jpg" gives "image/jpeg".
        String mimeType = contentResolver.getType(uriToUse);
        if (TextUtils.isEmpty(mimeType)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uriToUse.getPath());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        TypedFile typedFile = new TypedFile(mimeType, FileUtils.getFile(Application.getInstance().getContentResolver(), uriToUse));

        try {
            Application.getInstance()
                    .getRequester(getEventId())
                    .uploadPhotoboothPicture(moduleId, typedFile, layer, timestampPhotoTaken);
            Timber.d("Photobooth picture successfully uploaded");
        } catch (RetrofitError e) {
            // Retry code 3 is given only to network errors caused by a timeout or raised while no
            // network is available; other network errors and HTTP errors give 2.
            if (e.isNetworkError() && (e.getCause() instanceof SocketTimeoutException || !NetworkUtils.isNetworkAvailable())) {
                Timber.w("Network error while sending photobooth image, trying again later");
                result = 3;
            } else {
                Timber.e(e, "Error while sending picture, msgError is : " + e.getMessage());
                result = 2;
            }
        } catch (MissingTokenException e) {
            Timber.e(e, "Missing token sending photobooth image... aborting.");
            result = 4;
        } catch (Exception e) {
            Timber.e(e, "Error while sending picture");
            result = 2;
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = true;

        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                equals = false;
            } else {
                PhotoboothUploadTask that = (PhotoboothUploadTask) o;

                // Only filePath and event id are compared; module, layer and timestamp do not
                // affect equality.
                if (filePath != null ? !filePath.equals(that.filePath) : that.filePath != null) {
                    equals = false;
                } else if (getEventId() != that.getEventId()) {
                    equals = false;
                }
            }
        }

        return equals;
    }

    @Override
    public String toString() {
        return "PhotoboothPictureUploadTask{" +
                "mFilePath='" + filePath + '\'' +
                ", mLayer='" + layer + '\'' +
                ", super=" + super.toString() +
                '}';
    }
}
