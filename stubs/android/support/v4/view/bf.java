// Stand-in for ViewCompat's obfuscated name: hands on to android.support.v4.view.ViewCompat (f = setElevation).
package android.support.v4.view;

import android.view.View;

public final class bf {

    private bf() {
    }

    public static void f(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
