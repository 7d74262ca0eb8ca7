package com.alsadex.modules.eventslauncher;

import com.alsadex.models.InfoEvent;

import java.util.Comparator;

/**
 * Sorts InfoEvents by start time.
 */
public class InfoEventStartComparator implements Comparator {

    @Override
    public int compare(Object a, Object b)
    {
        return compareByStart((InfoEvent)a, (InfoEvent)b);
    }

    public int compareByStart(InfoEvent a, InfoEvent b)
    {
        // Null starts sort first. Equal times, or two null starts, compare as equal.
        if (a.getStart() == null) {
            return b.getStart() == null ? 0 : -1;
        }

        if (b.getStart() == null) {
            return 1;
        }

        return Long.compare(a.getStart().getTime(), b.getStart().getTime());
    }
}
