/*
 * Lets a list split cursor rows into sections by reading a label and a sort key from each row.
 */
package com.alsadex.modules.lns.list.sections;

import android.database.Cursor;

/**
 * Groups the rows of an entity cursor into sections: rows with the same sort key share a header
 * showing the label.
 */
public interface SectionKeyProvider {

    CharSequence getLabel(Cursor cursor);

    long getSortKey(Cursor cursor);
}
