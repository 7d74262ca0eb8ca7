/*
 * Builds the final photobooth image on a worker thread and reports progress through a Handler. run
 * first posts a what=1 message. saveImage then loads the mask Uri as the background, decodes the
 * captured picture at the background's size with mirroring applied, and overlays the two. It saves
 * the result, records the rotation in media storage and deletes the unprocessed file. The saved
 * Uri, or null on failure, is wrapped in a FileUpload and posted as what=2 after 10 ms, and both
 * messages carry messageWhat in arg1.
 */
package com.alsadex.modules.photobooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.squareup.picasso.RequestCreator;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.services.FileUpload;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.MediaStorage;

import com.alsadex.logging.Logger;

import java.io.IOException;

public class ImageProcessTask implements Runnable {
    private PhotoboothParams params;
    private Handler handler;
    private Context context;
    /**
     * Copied into arg1 of every message this task sends, while what itself is fixed at 1 for start
     * and 2 for upload.
     */
    private int messageWhat;

    public ImageProcessTask(Context context, Handler handler, PhotoboothParams params, int messageWhat) {
        this.context = context;
        this.handler = handler;
        this.params = params;
        this.messageWhat = messageWhat;
    }

    @Override
    public void run() {
        Message startMsg = handler.obtainMessage(1);
        startMsg.arg1 = messageWhat;
        handler.sendMessage(startMsg);

        // Null when the mask or picture could not be loaded or an IOException occurred; the upload
        // message is sent in either case.
        Uri outputUri = saveImage();

        // Upload to server.
        String maskUrl = params.getMaskUri() == null ? null : params.getMaskUri().toString();
        Message uploadImgMsg = handler.obtainMessage(2);
        uploadImgMsg.arg1 = messageWhat;
        uploadImgMsg.obj = new FileUpload(outputUri, params.isMirrored(), maskUrl);
        handler.sendMessageDelayed(uploadImgMsg, 10);
    }

    private Uri saveImage() {
        Uri photoUri = null;
        System.gc();
        // After an OutOfMemoryError the target size is divided by scale, which doubles each time
        // through 1, 2, 4, 8 and 16, so there are at most five attempts; for example 2000x1500
        // becomes 1000x750 on the second try.
        for (int retry = 1, scale = 1; retry > 0; ) {
            OutOfMemoryError error;
            try {
                // Load image background.
                RequestCreator requestCreator = ImageLoader.getPicasso(context)
                        .load(params.getMaskUri());

                // Resize only when both output dimensions are positive; otherwise the mask loads
                // at its own size and scale has no effect.
                if (params.getOutputWidth() > 0 && params.getOutputHeight() > 0) {
                    requestCreator.resize(params.getOutputWidth() / scale, params.getOutputHeight() / scale);
                }

                Bitmap background = requestCreator.get();
                if (background == null) {
                    return photoUri;
                }

                // Process background image.
                Bitmap source = BitmapUtils.decodePicture(context, params.getPictureUri(), background.getWidth(), background.getHeight(), params.isMirrored());
                if (source == null) {
                    return photoUri;
                }

                // Superpose background with the bitmap captured.
                background = BitmapUtils.overlay(source, background);

                // Save image in database.
                Uri savedUri = BitmapUtils.saveBitmap(context, background);
                MediaStorage.updateMedia(context.getContentResolver(), savedUri, params.getRotation());

                // Delete the image unprocessed.
                FileUtils.deleteFile(params.getPictureUri().getPath());

                try {
                    Logger.info("NEW URI = " + savedUri.toString());
                    return savedUri;
                } catch (OutOfMemoryError ee) {
                    error = ee;
                }

                retry = 0;
            } catch (OutOfMemoryError oom) {
                error = oom;
            } catch (IOException e) {
                return photoUri;
            }

            Logger.warn("OOM with sampleSize = %d", scale);
            // 1 << 4 is 16, so an OutOfMemoryError at that scale is rethrown out of run.
            if (scale >= 1 << 4) // 16 is the maximum
                throw error;

            System.gc();
            scale *= 2;
        }

        return photoUri;
    }

}
