/*
 * View holder caching a letter-grouped booth row's three text views, with its owning adapter.
 */
package com.alsadex.modules.map.dialog;

import android.widget.TextView;

class LetterItemHolder {

    TextView title, subtitle, mapName;
    
    final SearchBoothLetterAdapter adapter;
    
    LetterItemHolder(SearchBoothLetterAdapter adapter) {
        this.adapter = adapter;
    }
}
