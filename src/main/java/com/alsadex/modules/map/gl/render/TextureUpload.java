/*
 * Runs on the GL thread to upload a loaded bitmap through cacheBitmap, then drops its reference so
 * the bitmap is not kept alive here.
 */
package com.alsadex.modules.map.gl.render;

import android.graphics.Bitmap;

class TextureUpload implements Runnable {
    final TextureManager owner;

    private Bitmap bitmap;
    private String key;

    public TextureUpload(TextureManager owner, Bitmap bitmap, String key) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.key = key;
    }

    @Override
    public void run() {
        owner.cacheBitmap(bitmap, key);
        bitmap = null;
    }
}
