// Stand-in for ZXingFragment (not on Maven Central; no camera here): a support Fragment whose frames are handed in through decodeFrame(Bitmap), decoded with zxing core and passed to the decode callback (a(a_2)); after a code, scanning pauses until a(int) restarts it.
package zxing.library;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Shows only a black view; decodeFrame decodes a Bitmap with zxing's MultiFormatReader and, on a
 * hit, stops scanning and calls the callback with scale 1, until a(int) re-enables scanning later
 * on the main thread.
 */
public class ZXingFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_2 decodeCallback;
    private boolean scanning = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View preview = new View(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    /** Sets the decode callback. */
    public void a(a_2 callback) {
        decodeCallback = callback;
    }

    /** Restarts scanning after the given delay in milliseconds. */
    public void a(int delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanning = true;
            }
        }, delayMillis);
    }

    /** Decodes one camera frame; returns whether a code was found and handed to the callback. */
    public boolean decodeFrame(Bitmap frame) {
        if (!scanning || decodeCallback == null) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return false;
        }
        scanning = false;
        decodeCallback.a(result, frame, 1f);
        return true;
    }
}
