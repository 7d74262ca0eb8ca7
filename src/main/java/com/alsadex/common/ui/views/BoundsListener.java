/*
 * Single-method callback that receives four int edge coordinates: left, top, right and bottom.
 */
package com.alsadex.common.ui.views;

public interface BoundsListener {

    public void onBoundsChanged(int left, int top, int right, int bottom);

}
