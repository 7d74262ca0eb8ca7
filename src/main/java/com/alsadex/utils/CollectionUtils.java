/*
 * Emptiness checks that tolerate null, plus joining and iterator adapters; isNotEmpty,
 * isNullOrEmpty and asIterable are other names for the methods they call.
 */
package com.alsadex.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection helpers.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        // Null and empty give the same answer, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    /**
     * Joins the items' string forms with the separator; an empty or null collection gives "".
     */
    public static String join(String separator, Collection<?> items) {
        // Example: "," with [1, 2] gives "1,2".
        return items == null ? "" : TextUtils.join(separator, items);
    }

    /**
     * Lets an iterator be walked once by a for-each loop.
     */
    public static <T> Iterable<T> toIterable(final Iterator<T> iterator) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                // The same iterator is returned every time, so a second loop continues where the
                // first stopped and usually finds nothing.
                return iterator;
            }
        };
    }

    public static <T> Iterable<T> asIterable(Iterator<T> iterator) {
        return toIterable(iterator);
    }

    /**
     * Consumes the iterator, which has no elements left afterwards; the list keeps their order.
     */
    public static <T> List<T> toList(Iterator<T> iterator) {
        List<T> list = new ArrayList<T>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
