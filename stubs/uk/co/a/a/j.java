// Stand-in for Calligraphy's CalligraphyUtils under its obfuscated name: hands on to uk.co.chrisjenx.calligraphy.CalligraphyUtils.
package uk.co.a.a;

import android.graphics.Typeface;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public final class j {

    private j() {
    }

    public static CharSequence a(CharSequence s, Typeface typeface) {
        return CalligraphyUtils.applyTypefaceSpan(s, typeface);
    }
}
