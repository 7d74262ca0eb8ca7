// Stand-in for Picasso's Downloader.Response under its obfuscated name: extends com.squareup.picasso.Downloader.Response.
package com.f.b;

import android.graphics.Bitmap;

import com.squareup.picasso.Downloader;

import java.io.InputStream;
import java.lang.reflect.Field;

public class p extends Downloader.Response {

    public p(InputStream stream, boolean loadedFromCache) {
        super(stream, loadedFromCache);
    }

    public p(InputStream stream, boolean loadedFromCache, long contentLength) {
        super(stream, loadedFromCache, contentLength);
    }

    private p(Bitmap bitmap, boolean loadedFromCache, long contentLength) {
        super(bitmap, loadedFromCache, contentLength);
    }

    static p of(Downloader.Response response) {
        if (response == null || response instanceof p) {
            return (p) response;
        }
        boolean cached;
        try {
            Field field = Downloader.Response.class.getDeclaredField("cached");
            field.setAccessible(true);
            cached = field.getBoolean(response);
        } catch (ReflectiveOperationException e) {
            cached = false;
        }
        return response.getBitmap() != null
                ? new p(response.getBitmap(), cached, response.getContentLength())
                : new p(response.getInputStream(), cached, response.getContentLength());
    }

    public InputStream a() {
        return getInputStream();
    }

    public Bitmap b() {
        return getBitmap();
    }

    public long c() {
        return getContentLength();
    }
}
