/*
 * Callback contract that receives an LnsHeaderView along with four width and height values when
 * its size changes.
 */
package com.alsadex.modules.lns.details.ui;

public interface LnsHeaderSizeListener {

    public void onSizeChanged(LnsHeaderView lnsHeaderView, int w, int h, int oldw, int oldh);

}
