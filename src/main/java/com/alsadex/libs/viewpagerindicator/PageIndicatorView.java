/*
 * Base view for drawn indicators. setViewPager registers it as the pager's page-change listener,
 * so it keeps currentPage in step with the selected page. It passes all three page callbacks on to
 * an optional outside listener, which therefore still hears the pager. Subclasses read
 * getPageCount and currentPage when they measure and draw.
 */
package com.alsadex.libs.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the drawn indicators: follows a ViewPager's current page, redraws on every change and passes the
 * page callbacks on to the listener set on it.
 */
abstract class PageIndicatorView
  extends View
  implements ViewPager.OnPageChangeListener
{
  ViewPager viewPager;
  ViewPager.OnPageChangeListener listener;
  int currentPage;

  PageIndicatorView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public void setViewPager(ViewPager pager)
  {
    // Unhooks from any earlier pager first, so switching pagers never leaves this view listening
    // to two of them.
    if (this.viewPager != null) {
      this.viewPager.removeOnPageChangeListener(this);
    }
    this.viewPager = pager;
    pager.addOnPageChangeListener(this);
    this.currentPage = pager.getCurrentItem();
    // The page count may have changed, so the size is recomputed as well as the drawing.
    requestLayout();
    invalidate();
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
  {
    this.listener = listener;
  }

  int getPageCount()
  {
    // No pager or no adapter counts as zero pages, which subclasses treat as nothing to draw.
    return (this.viewPager == null || this.viewPager.getAdapter() == null) ? 0 : this.viewPager.getAdapter().getCount();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    if (this.listener != null) {
      this.listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position)
  {
    // currentPage changes only here and in setViewPager; onPageScrolled does not move it.
    this.currentPage = position;
    invalidate();
    if (this.listener != null) {
      this.listener.onPageSelected(position);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
    if (this.listener != null) {
      this.listener.onPageScrollStateChanged(state);
    }
  }
}
