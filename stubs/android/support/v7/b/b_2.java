// Stand-in for ActionMode.Callback's obfuscated name: extends android.support.v7.view.ActionMode.Callback.
package android.support.v7.b;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public interface b_2 extends ActionMode.Callback {

    boolean a(a_2 mode, Menu menu);

    boolean b(a_2 mode, Menu menu);

    boolean a(a_2 mode, MenuItem item);

    void a(a_2 mode);

    @Override
    default boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return a(a_2.wrap(mode), menu);
    }

    @Override
    default boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return b(a_2.wrap(mode), menu);
    }

    @Override
    default boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return a(a_2.wrap(mode), item);
    }

    @Override
    default void onDestroyActionMode(ActionMode mode) {
        a(a_2.wrap(mode));
    }
}
