package com.alsadex.dispatch2;

/**
 * <pre>
 *
 * Base Dispatcher.
 *
 * </pre>
 */
public interface Dispatcher<A> {
    /**
     * Returns true only when an activity was started for the value; callers use false to try
     * another route.
     */
    public boolean dispatch(final Object value);
}
