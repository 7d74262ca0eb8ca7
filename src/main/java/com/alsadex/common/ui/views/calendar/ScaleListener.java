/*
 * Receives the begin, relative scale factor and end of a pinch gesture.
 */
package com.alsadex.common.ui.views.calendar;

public interface ScaleListener
{
    void onScaleBegin();

    void onScale(float scale);

    void onScaleEnd();
}
