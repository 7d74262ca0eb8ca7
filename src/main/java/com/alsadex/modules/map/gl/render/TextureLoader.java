/*
 * Loads one texture image on TextureManager's worker thread and hands it to the GL thread for
 * upload. It marks its key as pending with -1 and fetches the bitmap through Picasso, from either
 * a drawable name or a URL. It redraws the bitmap into an ARGB_4444 bitmap and queues a
 * TextureUpload; on failure the pending mark is removed so a later request can retry.
 * owner.loading is cleared on every exit, letting TextureManager start the next load.
 */
package com.alsadex.modules.map.gl.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.utils.GeoUtils;

import java.io.IOException;

import com.alsadex.logging.Logger;

class TextureLoader implements Runnable {
    final TextureManager owner;

    private int targetWidth, targetHeight;
    private boolean padToPow2;
    private String key;

    public TextureLoader(TextureManager owner, int width, int height, boolean tiled, String link) {
        this.owner = owner;
        targetWidth = GeoUtils.nextPowerOfTwo(width);
        targetHeight = GeoUtils.nextPowerOfTwo(height);
        padToPow2 = tiled;
        key = link;
    }

    @Override
    public void run() {
        final String link = key;
        Bitmap image = null;

        // A key already present is either pending or loaded, so nothing is fetched.
        if (owner.textureIds.containsKey(link)) {
            owner.loading = false;
            return;
        } else {
            owner.textureIds.put(link, -1);
        }

        try {
            // keys without a scheme name a bundled drawable
            if (!link.contains("://")) {
                // Drops everything from the first dot, so "pin.png" and "pin.red.png" both become
                // "pin"; getIdentifier returns 0 when no drawable has that name.
                final String drawableName = link.replaceAll("\\.(.*)", "");
                final int resId = Application.getInstance().getResources()
                    .getIdentifier(drawableName, "drawable", Application.getInstance().getPackageName());

                if (resId != 0) {
                    image = ImageLoader.getPicasso(Application.getInstance())
                        .load(resId).get();
                }
            } else {
                // Picasso's get() blocks until the image is loaded, which is why this runs on the
                // worker thread.
                image = ImageLoader.getPicasso(Application.getInstance())
                    .load(link).get();
            }
        } catch (IOException e) {
            Logger.error(e, "TextureManager error while getting %s", link);
            image = null;
        }

        if (image == null) {
            owner.textureIds.remove(link);
        } else {
            Bitmap padded;

            // Tiled images are stretched to the power-of-two size of their own dimensions through
            // the src-to-dst rectangles. Other images are drawn unscaled at the origin of a bitmap
            // sized from the request.
            if (padToPow2) {
                final int width = image.getWidth();
                final int height = image.getHeight();
                final int w2 = GeoUtils.nextPowerOfTwo(width);
                final int h2 = GeoUtils.nextPowerOfTwo(height);
                padded = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_4444);
                final Canvas canvas = new Canvas(padded);
                final Rect src = new Rect(0, 0, width, height);
                final Rect dst = new Rect(0, 0, w2, h2);
                canvas.drawBitmap(image, src, dst, new Paint());
            } else {
                padded = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_4444);
                final Canvas canvas = new Canvas(padded);
                canvas.drawBitmap(image, 0, 0, new Paint());
            }

            if (padded != null) {
                // GL calls need the GL thread, so the upload is queued there.
                owner.glView.queueEvent(new TextureUpload(owner, padded, link));
            } else {
                owner.textureIds.remove(link);
            }
        }

        owner.loading = false;
    }
}
