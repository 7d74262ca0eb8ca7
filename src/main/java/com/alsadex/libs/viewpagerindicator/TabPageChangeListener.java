/*
 * Adds no members to the ViewPager page-change callbacks; it only gives them a name in this
 * package.
 */
package com.alsadex.libs.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface TabPageChangeListener
  extends ViewPager.OnPageChangeListener
{
}
