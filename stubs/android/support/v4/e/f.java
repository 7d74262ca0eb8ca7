// Stand-in for the support library's LruCache under its obfuscated name: extends android.support.v4.util.LruCache.
package android.support.v4.e;

import android.support.v4.util.LruCache;

public class f<K, V> extends LruCache<K, V> {

    public f(int maxSize) {
        super(maxSize);
    }

    public V a(K key, V value) {
        return put(key, value);
    }

    public V a(K key) {
        return get(key);
    }
}
