// Stand-in for ActionBar.OnNavigationListener's obfuscated name: extends android.support.v7.app.ActionBar.OnNavigationListener.
package android.support.v7.app;

public interface b_2 extends ActionBar.OnNavigationListener {

    boolean a(int itemPosition, long itemId);

    @Override
    default boolean onNavigationItemSelected(int itemPosition, long itemId) {
        return a(itemPosition, itemId);
    }
}
