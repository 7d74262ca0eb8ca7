/*
 * Holder stored as a view tag so that recycled item rows reuse their TextView.
 */
package com.alsadex.modules.maphdm.viewer;

import android.widget.TextView;

class ItemViewHolder {
    TextView textView;
    final LnsEntityAdapter adapter;

    ItemViewHolder(LnsEntityAdapter lnsEntityAdapter) {
        adapter = lnsEntityAdapter;
    }

}
