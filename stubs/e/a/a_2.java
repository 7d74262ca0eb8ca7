// Stand-in for Timber's obfuscated name: hands on to timber.log.Timber (a = d, b = i, c = w, d = e, a(Tree) = plant).
package e.a;

import timber.log.Timber;

public final class a_2 {

    private a_2() {
    }

    public static void a(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void a(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public static void b(Throwable t, String message, Object... args) {
        Timber.i(t, message, args);
    }

    public static void c(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void c(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void d(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void d(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }
}
