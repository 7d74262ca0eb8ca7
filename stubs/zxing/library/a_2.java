// Stand-in for ZXingFragment's decode callback under its obfuscated name (library not on Maven Central).
package zxing.library;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Receives decoded result, frame, scale.
 */
public interface a_2 {

    void a(Result result, Bitmap barcode, float scaleFactor);
}
