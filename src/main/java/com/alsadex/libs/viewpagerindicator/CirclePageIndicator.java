/*
 * Draws one circle per page from the page count and current page that PageIndicatorView supplies,
 * filling the current page's circle and outlining the rest. All sizes derive from a 3 dp radius,
 * and a() recolours both paints and redraws.
 */
package com.alsadex.libs.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A row of circles, one per page: the current page's circle is filled, the others are outlined.
 */
public class CirclePageIndicator
  extends PageIndicatorView
{
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float radius;

  public CirclePageIndicator(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    // At density 2, the radius is 6 px and the outline is 2 px wide.
    this.radius = 3 * density;
    this.fillPaint.setColor(0xFFFFFFFF);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setStrokeWidth(density);
    this.strokePaint.setColor(0xFFDDDDDD);
  }

  /**
   * Sets the colour of the current page's circle and of the other circles' outline.
   */
  public void a(int fillColor, int strokeColor)
  {
    this.fillPaint.setColor(fillColor);
    this.strokePaint.setColor(strokeColor);
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Each circle gets four radii of width, and the height fits one circle plus its outline and
    // one extra pixel. For example, 5 pages at radius 6 ask for 120 by 15 px plus padding, which
    // resolveSize then fits to the parent's spec.
    int width = getPaddingLeft() + getPaddingRight() + (int) (getPageCount() * 4 * this.radius);
    int height = getPaddingTop() + getPaddingBottom() + (int) (2 * this.radius + this.strokePaint.getStrokeWidth() + 1);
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
    float spacing = 3 * this.radius;
    // Centres are three radii apart, and the row is centred on the full width, padding included. A
    // width of 120 with 5 pages puts the centres at 24, 42, 60, 78 and 96.
    float left = (getWidth() - (count - 1) * spacing) / 2f;
    float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    for (int i = 0; i < count; i++) {
      canvas.drawCircle(left + i * spacing, cy, this.radius, i == this.currentPage ? this.fillPaint : this.strokePaint);
    }
  }
}
