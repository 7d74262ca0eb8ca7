/*
 * Caches a map-group header's label view, keeping a link to its adapter.
 */
package com.alsadex.modules.map.dialog;

import android.widget.TextView;

class HeaderHolder {

    TextView label;
    
    final SearchBoothAdapter adapter;
    
    HeaderHolder(SearchBoothAdapter adapter) {
        this.adapter = adapter;
    }
}
