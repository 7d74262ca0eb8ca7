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
        // Null starts sort first. Equal times never return 0, so the order between them is not
        // consistent.
        if (a.getStart() == null) {
            return -1;
        }

        if (b.getStart() == null) {
            return 1;
        }

        return a.getStart().getTime() > b.getStart().getTime() ? 1 : -1;
    }
}
