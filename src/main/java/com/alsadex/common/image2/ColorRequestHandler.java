package com.alsadex.common.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.f.b.ai;
import com.f.b.ao;
import com.f.b.ar;
import com.f.b.as;
import com.alsadex.utils.BitmapUtils;

/**
 * Serves "colors:" URIs as solid-colour bitmaps built from the last path segment.
 */
public class ColorRequestHandler extends ar {

    private Context context;

    public ColorRequestHandler(Context context) {
        // Keeps the application context so no Activity is held.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean a(ao data) {
        return "colors".equals(data.d.getScheme());
    }

    @Override
    public as a(ao request, int networkPolicy) {
        Bitmap bitmap = loadBitmap(request.d);
        // A null result means this handler produced no bitmap.
        return bitmap != null ? new as(bitmap, ai.DISK) : null;
    }

    private Bitmap loadBitmap(Uri uri) {
        return BitmapUtils.createColorBitmap(uri.getLastPathSegment(), true);
    }
}
