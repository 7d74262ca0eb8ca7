// Stand-in for the support library's SparseArrayCompat under its obfuscated name: extends android.support.v4.util.SparseArrayCompat.
package android.support.v4.e;

import android.support.v4.util.SparseArrayCompat;

public class o<E> extends SparseArrayCompat<E> {

    public E a(int key) {
        return get(key);
    }

    public void b(int key, E value) {
        put(key, value);
    }

    public void c(int key) {
        remove(key);
    }
}
