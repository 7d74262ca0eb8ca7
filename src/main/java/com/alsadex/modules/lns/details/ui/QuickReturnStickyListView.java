/*
 * Extends a sticky-header list so it can lay an overlay view over its top. The list sets itself as
 * the base scroll listener and forwards each callback to a listener the caller supplies, so that
 * callers cannot displace it. While an overlay is set, it is drawn on top of the list, clipped to
 * its own height and optionally over a color background, and touches above its bottom edge reach
 * the overlay before the list. setSelectionWithOffset corrects scroll offsets for top padding.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

public class QuickReturnStickyListView extends StickyListHeadersListView implements AbsListView.OnScrollListener {

    private TouchState touchState = TouchState.NONE;
    private View viewToDraw = null;
    private AbsListView.OnScrollListener userScrollListener;
    private Drawable actionsBackground;
    private boolean clipToPadding;

    public QuickReturnStickyListView(Context context) {
        super(context);
        init(context);
    }

    public QuickReturnStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickReturnStickyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Takes the base class's listener slot; the overridden setOnScrollListener only stores the
     * caller's listener.
     */
    private void init(Context context) {
        super.setOnScrollListener(this);
    }

    /**
     * Invalidates a top band tall enough for both the old and the new overlay; with old height 120
     * and new height 80, rows 0 to 120 are redrawn.
     */
    public void setViewToDraw(View viewToDraw) {
        if (this.viewToDraw != viewToDraw) {
            final int bottom = Math.max(viewToDraw == null ? 0 : viewToDraw.getMeasuredHeight(),
                    this.viewToDraw == null ? 0 : this.viewToDraw.getMeasuredHeight());
            this.viewToDraw = viewToDraw;
            invalidate(0, 0, getWidth(), bottom);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener userScrollListener) {
        this.userScrollListener = userScrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        this.clipToPadding = clipToPadding;
    }

    /**
     * Touches above the overlay's bottom go to the overlay first, with unchanged coordinates, and
     * the list still receives every event; the result is true if either side handles it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (viewToDraw == null) {
            handled = super.dispatchTouchEvent(event);
        } else {
            final int bottom = viewToDraw.getBottom();
            if (event.getY() < bottom) {
                handled = viewToDraw.dispatchTouchEvent(event);
                invalidate(0, 0, getWidth(), bottom);
            }
            if (handled || super.dispatchTouchEvent(event)) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Top padding is subtracted when padding is not clipped and the position is not 0; for
     * example, offset 200 with padding 50 becomes 150.
     */
    public void setSelectionWithOffset(int position, int offset) {
        setSelectionFromTop(position, position == 0 || clipToPadding ? offset : offset - getPaddingTop());
    }

    /**
     * The overlay is drawn after the list content and clipped to its own height, so it covers the
     * rows beneath it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (viewToDraw != null) {
            canvas.clipRect(0, 0, getWidth(), viewToDraw.getHeight());
            if (actionsBackground != null) {
                actionsBackground.draw(canvas);
            }
            viewToDraw.draw(canvas);
        }
    }

    public void setActionsColor(int color) {
        actionsBackground = new ColorDrawable(color);
    }
}
