/*
 * Single-method callback that BadgeScanTask calls with an error or a null success value.
 */
package com.alsadex.modules.badge.scan;

/**
 * Receives the outcome of a badge request.
 */
public interface ResultCallback<T> {
	void onResult(T result);
}
