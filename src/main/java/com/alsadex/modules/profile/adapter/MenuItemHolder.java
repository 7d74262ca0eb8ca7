/*
 * Holds the TextView that forms a whole profile menu row, kept in the row's tag so getView can
 * reuse it.
 */
package com.alsadex.modules.profile.adapter;

import android.widget.TextView;

class MenuItemHolder
{
    TextView label;
}
