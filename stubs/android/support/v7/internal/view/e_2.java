// Stand-in for ActionBarPolicy's obfuscated name: wraps android.support.v7.view.ActionBarPolicy.
package android.support.v7.internal.view;

import android.content.Context;
import android.support.v7.view.ActionBarPolicy;

public class e_2 {

    private final ActionBarPolicy real;

    public e_2(Context context) {
        real = ActionBarPolicy.get(context);
    }
}
