/*
 * Callback contract that ProfileHeaderView calls from its onSizeChanged with four width and height
 * values.
 */
package com.alsadex.modules.lns.details.ui;

public interface ProfileHeaderSizeListener {
    public void onSizeChanged(ProfileHeaderView lnsHeaderView, int w, int h, int oldw, int oldh);
}
