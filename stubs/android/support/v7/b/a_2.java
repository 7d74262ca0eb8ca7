// Stand-in for ActionMode's obfuscated name: wraps android.support.v7.view.ActionMode.
package android.support.v7.b;

import android.support.v7.view.ActionMode;

public class a_2 {

    private final ActionMode real;

    private a_2(ActionMode real) {
        this.real = real;
    }

    public static a_2 wrap(ActionMode real) {
        return real != null ? new a_2(real) : null;
    }

    public void b(CharSequence title) {
        real.setTitle(title);
    }

    public void c() {
        real.finish();
    }
}
