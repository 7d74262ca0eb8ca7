/*
 * Supplies the state that expression functions query: the trigger's count and timing, and the
 * beacons in the current scan.
 */
package com.alsadex.trigger;

public interface EvaluationContext {

    boolean hasIntervalElapsed(int seconds);

    boolean isWithinDates(long param1, long param2);

    boolean isBeaconPresent(String id);

    boolean countEquals(int count);

    boolean countAtLeast(int count);

    boolean countGreaterThan(int count);

    boolean countAtMost(int count);

    boolean countLessThan(int count);

}
