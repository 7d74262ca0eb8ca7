/*
 * Shows one TabView per adapter page in a LinearLayout that scrolls horizontally, and paints a
 * footer bar under the selected tab. setViewPager registers this view as the pager's listener and
 * calls a(), which rebuilds the tabs from the adapter. After that, the pager's onPageSelected and
 * taps on a tab both go through setCurrentItem, which stores selectedTabIndex, moves the pager,
 * marks the child views and scrolls the chosen tab toward the centre. Page callbacks are passed on
 * to the optional listener. A pager must be set before a() runs or a tab is tapped.
 */
package com.alsadex.libs.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrolling row of tabs, one per page titled by the adapter's page title; the selected tab is underlined
 * with the footer colour and kept in view. Tapping a tab selects its page; a() rebuilds the tabs.
 */
public class TabPageIndicator
  extends HorizontalScrollView
  implements ViewPager.OnPageChangeListener
{
  /**
   * Package-visible width cap recomputed on every measure; -1 means no cap.
   */
  int maxTabWidth;
  private final LinearLayout tabLayout;
  private final Paint footerPaint = new Paint();
  private final int footerHeight;
  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener listener;
  /**
   * Index of the tab under the footer; a() keeps it within the tab count.
   */
  private int selectedTabIndex;
  /**
   * Null until setTextColor is called, so tabs keep their default colour; a() applies a set colour
   * to every rebuilt tab.
   */
  private Integer textColor;

  private final View.OnClickListener tabClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      // A tap selects through the pager; the pager's onPageSelected callback then calls
      // setCurrentItem here.
      viewPager.setCurrentItem(((TabView) view).getTabIndex());
    }
  };

  public TabPageIndicator(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    // A ViewGroup skips onDraw by default, and the footer is painted in onDraw, so drawing is
    // switched on.
    setWillNotDraw(false);
    this.tabLayout = new LinearLayout(context);
    // Tabs fill the full height so the footer lines up with their bottom edge; the width wraps so
    // the row can scroll.
    addView(this.tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.footerHeight = (int) (3 * getResources().getDisplayMetrics().density);
    this.footerPaint.setColor(0xFF33B5E5);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // With an exact width the tab row is stretched to at least the viewport, so a few tabs still
    // fill it.
    setFillViewport(widthMode == MeasureSpec.EXACTLY);
    int childCount = this.tabLayout.getChildCount();
    if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // Three or more tabs are capped at 40% of the width each and two tabs at half: 1000 px gives
      // 400 or 500. A single tab or an unspecified width gives no cap.
      this.maxTabWidth = childCount > 2 ? (int) (width * 0.4f) : width / 2;
    } else {
      this.maxTabWidth = -1;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setViewPager(ViewPager pager)
  {
    if (this.viewPager != null) {
      this.viewPager.removeOnPageChangeListener(this);
    }
    this.viewPager = pager;
    pager.addOnPageChangeListener(this);
    a();
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
  {
    this.listener = listener;
  }

  /**
   * Rebuilds the tabs from the pager's adapter.
   */
  public void a()
  {
    // Tabs are discarded and recreated, so every run sets each tab's index, click listener, title
    // and text colour again.
    this.tabLayout.removeAllViews();
    PagerAdapter adapter = this.viewPager.getAdapter();
    int count = adapter == null ? 0 : adapter.getCount();
    for (int i = 0; i < count; i++) {
      CharSequence title = adapter.getPageTitle(i);
      TabView tabView = new TabView(this, getContext());
      tabView.tabIndex = i;
      tabView.setFocusable(true);
      tabView.setOnClickListener(this.tabClickListener);
      // A null title shows as empty text.
      tabView.setText(title == null ? "" : title);
      if (this.textColor != null) {
        tabView.setTextColor(this.textColor);
      }
      // Zero width with weight 1 shares the spare width evenly when the row is stretched to the
      // viewport.
      this.tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
    // A smaller adapter pulls the selection back to the last tab, or to 0 when there are none:
    // index 6 with 5 pages becomes 4.
    if (this.selectedTabIndex >= count) {
      this.selectedTabIndex = Math.max(0, count - 1);
    }
    // Going through setCurrentItem gives the new tab views their selected state and brings the
    // pager to the same page.
    setCurrentItem(this.selectedTabIndex);
    requestLayout();
  }

  public void setCurrentItem(int item)
  {
    this.selectedTabIndex = item;
    // Called directly without a pager, only the tabs and the footer change.
    if (this.viewPager != null) {
      this.viewPager.setCurrentItem(item);
    }
    int count = this.tabLayout.getChildCount();
    for (int i = 0; i < count; i++) {
      final View child = this.tabLayout.getChildAt(i);
      boolean selected = i == item;
      child.setSelected(selected);
      if (selected) {
        // The scroll is posted because the child may not have been laid out yet. It centres the
        // tab: a tab at left 600, 200 wide, in a 400 px view scrolls to 600 − 100 = 500.
        post(new Runnable()
        {
          @Override
          public void run()
          {
            smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
          }
        });
      }
    }
    invalidate();
  }

  public void setTextColor(int color)
  {
    this.textColor = color;
    for (int i = 0; i < this.tabLayout.getChildCount(); i++) {
      ((TabView) this.tabLayout.getChildAt(i)).setTextColor(color);
    }
  }

  public void setFooterColor(int color)
  {
    this.footerPaint.setColor(color);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // getChildAt returns null for an index out of range, such as 0 when there are no tabs, and
    // then no footer is drawn.
    View selected = this.tabLayout.getChildAt(this.selectedTabIndex);
    if (selected != null) {
      canvas.drawRect(selected.getLeft(), getHeight() - this.footerHeight, selected.getRight(), getHeight(), this.footerPaint);
    }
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
    // The tabs are brought in line with the pager before the event is passed on.
    setCurrentItem(position);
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
