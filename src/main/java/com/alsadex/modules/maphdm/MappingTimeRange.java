/*
 * Validity window in epoch seconds; isActive treats 0 at either end as unbounded.
 */
package com.alsadex.modules.maphdm;

final class MappingTimeRange {
    public long from;
    public long to;
}
