/*
 * Adds search highlighting state to the base entity adapter, using the module button as the theme.
 * changeCursor with search words builds one case-insensitive pattern, which subclasses can match
 * against row text and mark with the bold highlightSpan while binding.
 */
package com.alsadex.modules.lns.base;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

import com.alsadex.home.button.LnsModuleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Cursor adapter of an LNS module's entity list, themed by the module button. The words of the
 * current search are highlighted in the rows.
 */
public abstract class StatusDialogAdapter extends LnsBaseAdapter {

    /**
     * Null when there is no active search. It is rebuilt on every call to the two-argument
     * changeCursor.
     */
    protected Pattern searchPattern;
    protected final CharacterStyle highlightSpan = new StyleSpan(Typeface.BOLD);

    public StatusDialogAdapter(Context context, Cursor c, LnsModuleButton button, boolean highlightsFirst) {
        super(context, c, button, highlightsFirst);
    }

    /**
     * Swaps the cursor; searchWords are the words of the search behind it (null or empty: none).
     */
    public void changeCursor(Cursor cursor, List<String> searchWords) {
        if (searchWords == null || searchWords.isEmpty()) {
            searchPattern = null;
        } else {
            List<String> quoted = new ArrayList<String>();
            for (String word : searchWords) {
                // Quoting makes characters such as "." or "+" match literally. Example: the words
                // "a.b" and "c" give \Qa.b\E|\Qc\E, which matches either word.
                quoted.add(Pattern.quote(word));
            }
            searchPattern = Pattern.compile(TextUtils.join("|", quoted), Pattern.CASE_INSENSITIVE);
        }
        // The pattern is replaced before the swap, so rows rebound for the new cursor use it.
        // CursorAdapter.changeCursor also closes the previous cursor.
        changeCursor(cursor);
    }
}
