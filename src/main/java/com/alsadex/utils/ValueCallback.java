/*
 * A callback that is handed one value of type T.
 */
package com.alsadex.utils;

/**
 * Receives one value when it is ready.
 */
public interface ValueCallback<T> {
    void accept(T value);
}
