/*
 * Holds one TextView so a recycled row can reuse it.
 */
package com.alsadex.modules.lns.details.adapters;

import android.widget.TextView;

class TextViewHolder {
    TextView textView;
}
