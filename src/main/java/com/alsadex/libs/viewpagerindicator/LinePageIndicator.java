/*
 * Draws one short horizontal line per page of the ViewPager the base class follows, painting the
 * line at currentPage with the selected paint and the others with the unselected one. Line length,
 * gap and stroke are density-scaled values fixed in the constructor. onMeasure asks for exactly
 * the row of lines plus padding, and onDraw centres that row. A page change in the base class
 * invalidates the view, so onDraw runs again with the new currentPage.
 */
package com.alsadex.libs.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A row of short lines, one per page, the current page's line highlighted.
 */
public class LinePageIndicator
  extends PageIndicatorView
{
  private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float lineWidth;
  private final float gapWidth;

  public LinePageIndicator(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    this.lineWidth = 12 * density;
    this.gapWidth = 4 * density;
    this.selectedPaint.setColor(0xFF33B5E5);
    this.selectedPaint.setStrokeWidth(2 * density);
    this.unselectedPaint.setColor(0xFFBBBBBB);
    this.unselectedPaint.setStrokeWidth(2 * density);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int count = getPageCount();
    // Gaps sit only between lines: three pages at density 2 want 3 × 24 + 2 × 8 = 88 px before
    // padding, and zero pages want only the padding.
    int width = getPaddingLeft() + getPaddingRight() + (int) (count * this.lineWidth + Math.max(0, count - 1) * this.gapWidth);
    // The lines are drawn flat at a single y, so the stroke width rounded up is all the height
    // they need.
    int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(this.selectedPaint.getStrokeWidth());
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int count = getPageCount();
    if (count == 0) {
      return;
    }
    float step = this.lineWidth + this.gapWidth;
    // The row spans count × step less the one trailing gap, centred on the whole view width: at
    // density 1 with three pages the row is 44 px, so a 200 px view starts it at 78.
    float left = (getWidth() - (count * step - this.gapWidth)) / 2f;
    // The vertical centre lies inside the top and bottom padding.
    float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    for (int i = 0; i < count; i++) {
      float start = left + i * step;
      canvas.drawLine(start, y, start + this.lineWidth, y, i == this.currentPage ? this.selectedPaint : this.unselectedPaint);
    }
  }
}
