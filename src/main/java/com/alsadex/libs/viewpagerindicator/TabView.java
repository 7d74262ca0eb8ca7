/*
 * A text tab owned by a TabPageIndicator, created with the indicator's tab style attribute, which
 * remembers its position in tabIndex and lets the indicator cap its width.
 */
package com.alsadex.libs.viewpagerindicator;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsadex.jfhod.R;

class TabView
  extends TextView
{
  int tabIndex;
  /**
   * Supplies maxTabWidth; a value of zero or less turns the width cap off.
   */
  final TabPageIndicator indicator;

  public TabView(TabPageIndicator indicator, Context context)
  {
    super(context, null, R.attr.vpiTabPageIndicatorStyle);
    this.indicator = indicator;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Re-measure with an exact width when the tab is wider than the indicator allows
    if ((this.indicator.maxTabWidth > 0) && (getMeasuredWidth() > this.indicator.maxTabWidth)) {
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.indicator.maxTabWidth, 1073741824), heightMeasureSpec);
    }
  }

  public int getTabIndex()
  {
    return this.tabIndex;
  }
}
