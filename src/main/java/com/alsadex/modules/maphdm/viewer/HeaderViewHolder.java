/*
 * Holder stored as a view tag so that recycled header rows reuse their TextView.
 */
package com.alsadex.modules.maphdm.viewer;

import android.widget.TextView;

class HeaderViewHolder {
    TextView textView;
    final LnsEntityAdapter adapter;

    HeaderViewHolder(LnsEntityAdapter lnsEntityAdapter) {
        adapter = lnsEntityAdapter;
    }

}
