/*
 * A test of whether an item matches a value of another type.
 */
package com.alsadex.utils;

/**
 * Tells whether an item matches a key value.
 */
public interface ValueMatcher<T, V> {
    boolean matches(T item, V value);
}
