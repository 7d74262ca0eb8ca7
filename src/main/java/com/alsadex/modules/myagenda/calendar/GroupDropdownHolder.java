/*
 * Caches the two text views of one group row in GroupSpinnerAdapter.
 */
package com.alsadex.modules.myagenda.calendar;

import android.widget.TextView;

class GroupDropdownHolder {
    TextView title;
    TextView subtitle;
}
