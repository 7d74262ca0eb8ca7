/*
 * Caches the label view of a letter-group header, along with its owning adapter.
 */
package com.alsadex.modules.map.dialog;

import android.widget.TextView;

class LetterHeaderHolder {

    TextView label;
    
    final SearchBoothLetterAdapter adapter;
    
    LetterHeaderHolder(SearchBoothLetterAdapter adapter) {
        this.adapter = adapter;
    }
}
