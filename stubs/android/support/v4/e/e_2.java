// Stand-in for the support library's LongSparseArray under its obfuscated name: extends android.support.v4.util.LongSparseArray.
package android.support.v4.e;

import android.support.v4.util.LongSparseArray;

public class e_2<E> extends LongSparseArray<E> {

    public E a(long key) {
        return get(key);
    }

    public E a(long key, E valueIfKeyNotFound) {
        return get(key, valueIfKeyNotFound);
    }

    public void b(long key, E value) {
        put(key, value);
    }

    public void c(long key) {
        remove(key);
    }
}
