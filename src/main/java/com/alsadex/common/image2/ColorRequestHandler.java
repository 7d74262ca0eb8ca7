/*
 * Picasso request handler for URIs whose scheme is "colors". It builds a bitmap from the URI's
 * last path segment through BitmapUtils.createColorBitmap and reports it as loaded from disk.
 */
package com.alsadex.common.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.alsadex.utils.BitmapUtils;

public class ColorRequestHandler extends RequestHandler {

    private Context context;

    public ColorRequestHandler(Context context) {
        // Stores the application context rather than the caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return "colors".equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) {
        Bitmap bitmap = loadBitmap(request.uri);
        // A null bitmap yields a null Result rather than an exception.
        return bitmap != null ? new Result(bitmap, Picasso.LoadedFrom.DISK) : null;
    }

    private Bitmap loadBitmap(Uri uri) {
        return BitmapUtils.createColorBitmap(uri.getLastPathSegment(), true);
    }
}
