/*
 * Callback that is handed the position of a newly selected page.
 */
package com.alsadex.libs.viewpagerindicator;

public abstract interface PageSelectedListener
{
  public abstract void onPageSelected(int position);
}
