// Stand-in for Calligraphy's TypefaceUtils under its obfuscated name: hands on to uk.co.chrisjenx.calligraphy.TypefaceUtils.
package uk.co.a.a;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public final class o {

    private o() {
    }

    public static Typeface a(AssetManager assetManager, String filePath) {
        return TypefaceUtils.load(assetManager, filePath);
    }
}
