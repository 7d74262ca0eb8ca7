/*
 * Wraps its children like words in a paragraph. onMeasure and onLayout walk the visible children
 * with the same row rule and spacing: measuring fixes each size and the total height, and layout
 * places each child at the point reached. The two add methods create a tag of the matching kind,
 * add it at wrap content size and return it so the caller can keep it.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsWrittenNote;

/**
 * Lays its tags out left to right, starting a new row when a tag does not fit.
 */
public class TagViewContainer extends ViewGroup {

    /**
     * A 6dp gap, used both between tags in a row and between rows.
     */
    private final int spacing;

    public TagViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public AnnotationNoteTagView addAnnotationNoteTag(MvLnsAnnotationNote note, OnTagClickListener listener) {
        AnnotationNoteTagView view = new AnnotationNoteTagView(getContext(), note, listener);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public WrittenNoteTagView addWrittenNoteTag(MvLnsWrittenNote note, OnTagClickListener listener) {
        WrittenNoteTagView view = new WrittenNoteTagView(getContext(), note, listener);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width bound, everything stays on one row and the width becomes the widest extent
        // reached.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        // Starts as just the padding, so with no children the content width is zero.
        int maxRight = getPaddingLeft() + getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag never wraps when it is first in its row, so one wider than the line is still
            // placed on its own row. Example: width 300, no padding, x at 250 and an 80 px tag:
            // 330 > 300, so the tag moves to the next row.
            if (bounded && x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // Removes the trailing spacing added above, so the width ends at the last tag's right
            // edge.
            maxRight = Math.max(maxRight, x - spacing + getPaddingRight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Adds the last row, which the loop never closes.
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(bounded ? width : maxRight, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Same test as in onMeasure but without the bound check, since a laid out view always
            // has a width.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
