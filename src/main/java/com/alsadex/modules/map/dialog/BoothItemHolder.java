/*
 * View holder caching a booth row's three text views, tied to its adapter.
 */
package com.alsadex.modules.map.dialog;

import android.widget.TextView;

class BoothItemHolder {

    TextView title, subtitle, mapName;
    
    final SearchBoothAdapter adapter;
    
    BoothItemHolder(SearchBoothAdapter adapter) {
        this.adapter = adapter;
    }
}
