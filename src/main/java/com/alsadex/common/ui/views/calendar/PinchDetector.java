/*
 * Turns two-finger touches into a scale factor from the vertical distance between the first two
 * pointers, measured against the distance when the pinch began. handleTouch must see every touch
 * event; it returns true only for moves it turned into a scale, so the caller can swallow those
 * moves and pass the rest on.
 */
package com.alsadex.common.ui.views.calendar;

import android.view.MotionEvent;

public class PinchDetector
{

    private ScaleListener listener;
    /**
     * Zero or less means no baseline yet; the next two-pointer move then takes its own span as the
     * baseline.
     */
    private float lastSpan;

    public boolean handleTouch(MotionEvent event)
    {
        switch (event.getAction())
        {
            case android.view.MotionEvent.ACTION_POINTER_DOWN:
            case android.view.MotionEvent.ACTION_POINTER_2_DOWN:
            case (android.view.MotionEvent.ACTION_DOWN):
                // A start with fewer than two pointers does nothing, so a single finger never
                // begins a pinch.
                if (event.getPointerCount() >= 2)
                {
                    // Only vertical distance is measured, so a sideways pinch changes the scale
                    // very little.
                    lastSpan = Math.abs(event.getY(0) - event.getY(1));
                    if (listener != null)
                    {
                        listener.onScaleBegin();
                    }
                }
                break;
            case android.view.MotionEvent.ACTION_POINTER_UP:
            case android.view.MotionEvent.ACTION_POINTER_2_UP:
            case (android.view.MotionEvent.ACTION_UP):
                // The end fires only when fewer than two pointers are counted on the up event.
                if (event.getPointerCount() < 2)
                {
                    if (listener != null)
                    {
                        listener.onScaleEnd();
                        // Cleared only when a listener is set, so without one the old baseline
                        // stays in place.
                        lastSpan = 0.0f;
                    }
                }
                break;
            case android.view.MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2)
                {
                    float span = Math.abs(event.getY(0) - event.getY(1));
                    if (lastSpan <= 0.0f)
                    {
                        lastSpan = span;
                    }
                    if (listener != null)
                    {
                        // lastSpan stays fixed during the move, so the factor is relative to the
                        // start: a span growing from 200 px to 300 px gives 1.5.
                        listener.onScale(span / lastSpan);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void setListener(ScaleListener listener)
    {
        this.listener = listener;
    }
}
