/*
 * Stateless helpers that make, decode, transform and save bitmaps; most return a new ARGB_8888
 * bitmap and leave their input unchanged. The decoders share readSize, which reads an image's
 * dimensions without loading its pixels. Both public save methods go through the private save.
 */
package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap making and processing: blur, overlay, padding, saving, decoding at a given size.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * A bitmap of the colours of a "colors:" address, e.g. "FF0000" (solid) or "FF0000,0000FF" (a gradient,
     * vertical when vertical is set, else horizontal).
     */
    public static Bitmap createColorBitmap(String colors, boolean vertical) {
        String[] parts = colors == null ? new String[0] : colors.split(",");
        if (parts.length <= 1) {
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // With no parts the colour is null, so the default 0 gives a transparent pixel; a
            // single part fills the pixel with that colour. Note that "," also gives no parts,
            // because split drops trailing empty strings.
            bitmap.eraseColor(ColorUtils.parseColor(parts.length == 1 ? parts[0] : null, 0));
            return bitmap;
        }
        int[] gradient = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A part that is not a colour becomes 0, transparent black, at its place in the
            // gradient.
            gradient[i] = ColorUtils.parseColor(parts[i], 0);
        }
        int size = 256;
        Bitmap bitmap = Bitmap.createBitmap(vertical ? 1 : size, vertical ? size : 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Null positions spread the colours evenly over a strip of 256 pixels, one pixel thick.
        // Example: "FF0000,0000FF" with vertical set gives a 1x256 strip, red at the top and blue
        // at the bottom.
        paint.setShader(new LinearGradient(0, 0, vertical ? 0 : size, vertical ? size : 0, gradient, null,
                Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawPaint(paint);
        return bitmap;
    }

    /**
     * A box blur of the given radius in pixels, run three times to come near a gaussian one.
     */
    public static Bitmap blur(Bitmap source, float radius) {
        // The radius is rounded to whole pixels with a minimum of 1, so 0.3 blurs with radius 1.
        int r = Math.max(1, Math.round(radius));
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so after three passes the result ends in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, r, true);
            boxBlur(buffer, pixels, w, h, r, false);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Computes a sliding-window mean along each row or column, so the cost per pixel does not grow
     * with r.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            for (int i = -r; i < length; i++) {
                // add enters at the leading edge and remove leaves at the trailing one, so output
                // i averages pixels i-r to i+r, clipped to the line; i starts at -r so the window
                // is filled before the first output.
                int add = i + r;
                if (add < length) {
                    int p = in[horizontal ? line * w + add : add * w + line];
                    // The unsigned shift keeps alpha in the range 0 to 255.
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    green += (p >> 8) & 0xFF;
                    blue += p & 0xFF;
                    count++;
                }
                int remove = i - r - 1;
                if (remove >= 0) {
                    int p = in[horizontal ? line * w + remove : remove * w + line];
                    a -= p >>> 24;
                    red -= (p >> 16) & 0xFF;
                    green -= (p >> 8) & 0xFF;
                    blue -= p & 0xFF;
                    count--;
                }
                // Pixels near the edges average fewer values: with r = 1 and a line of length 4,
                // output 0 comes from pixels 0 and 1 and output 3 from pixels 2 and 3. count never
                // reaches 0.
                if (i >= 0) {
                    out[horizontal ? line * w + i : i * w + line] = (int) (a / count) << 24
                            | (int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count);
                }
            }
        }
    }

    /**
     * The picture with the frame drawn over it, at the frame's size.
     */
    public static Bitmap overlay(Bitmap picture, Bitmap frame) {
        Bitmap result = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The picture is stretched to the frame's size without keeping its proportions, and the
        // frame is drawn over it.
        canvas.drawBitmap(picture, null, new Rect(0, 0, frame.getWidth(), frame.getHeight()), null);
        canvas.drawBitmap(frame, 0, 0, null);
        return result;
    }

    /**
     * The picture scaled and cropped to fill width x height, mirrored left to right when asked.
     */
    public static Bitmap decodePicture(Context context, Uri uri, int width, int height, boolean mirrored)
            throws IOException {
        // Only the size is read first, so the sample size can be chosen before any pixels are
        // loaded.
        Rect bounds = readSize(context.getContentResolver(), uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while half the size still covers the target in both directions.
        // Example: a 4000x3000 image for a 1000x700 target stops at 4 and decodes about 1000x750.
        while (bounds.width() / (options.inSampleSize * 2) >= width
                && bounds.height() / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (decoded == null) {
            return null;
        }
        // The larger ratio makes the picture cover the whole target and crops the overflow. For
        // 1000x750 into 1000x700 the scale is 1, and 25 rows are cut from both the top and the
        // bottom.
        float scale = Math.max((float) width / decoded.getWidth(), (float) height / decoded.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(mirrored ? -scale : scale, scale);
        // The negative x scale puts the mirrored image left of 0, so it is moved right by width
        // plus half the overflow, which centres it as in the unmirrored case.
        matrix.postTranslate(mirrored ? width + (decoded.getWidth() * scale - width) / 2
                : -(decoded.getWidth() * scale - width) / 2, -(decoded.getHeight() * scale - height) / 2);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(decoded, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        decoded.recycle();
        return result;
    }

    /**
     * The size the image takes when fitted inside maxWidth x maxHeight, its proportions kept.
     */
    public static Rect decodeBounds(ContentResolver resolver, Uri uri, int maxWidth, int maxHeight)
            throws FileNotFoundException {
        Rect size = readSize(resolver, uri);
        // An unreadable image gives 0x0 and is returned unscaled, which avoids a division by zero.
        if (size.width() <= 0 || size.height() <= 0) {
            return size;
        }
        // The image can be scaled up as well as down. Example: 2000x1000 into 500x500 gives
        // 500x250, and so does 100x50.
        float scale = Math.min((float) maxWidth / size.width(), (float) maxHeight / size.height());
        return new Rect(0, 0, Math.round(size.width() * scale), Math.round(size.height() * scale));
    }

    private static Rect readSize(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // No pixels are decoded; decodeStream only fills outWidth and outHeight, which are -1 on
        // failure and are clamped to 0 below.
        options.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // only the size was read
            }
        }
        return new Rect(0, 0, Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    /**
     * Saves the bitmap as a JPEG in the app's pictures folder; its file URI, or null when it cannot.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        return save(bitmap, file, Bitmap.CompressFormat.JPEG) ? Uri.fromFile(file) : null;
    }

    /**
     * Writes the bitmap as a PNG to the path, for looking at it while debugging.
     */
    public static void save(Bitmap bitmap, String path) {
        save(bitmap, new File(path), Bitmap.CompressFormat.PNG);
    }

    private static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // PNG ignores the quality value of 90; a false result from compress is passed on
                // as false.
                return bitmap.compress(format, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // An IOException from opening or closing the file gives false, even after a successful
            // compress.
            return false;
        }
    }

    /**
     * Draws the measured view into a bitmap of its measured size.
     */
    public static Bitmap viewToBitmap(View view) {
        // The view must be measured first; a side that was never measured becomes 1 pixel, because
        // createBitmap refuses 0.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The bitmap at the top left of a transparent one whose sides are powers of two (as OpenGL textures need).
     */
    public static Bitmap padToPowerOfTwo(Bitmap bitmap) {
        int width = GeoUtils.nextPowerOfTwo(bitmap.getWidth());
        int height = GeoUtils.nextPowerOfTwo(bitmap.getHeight());
        // A bitmap whose sides are already powers of two comes back as the same instance.
        // Otherwise the original is left as it is, and the caller still owns it.
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap padded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(padded).drawBitmap(bitmap, 0, 0, null);
        return padded;
    }
}
