/*
 * Holds a row's text, icon and separator views so that CardInfoAdapter can reuse them.
 */
package com.alsadex.common.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CardViewHolder {

    public TextView text;
    public ImageView icon;
    public View separator;

}
