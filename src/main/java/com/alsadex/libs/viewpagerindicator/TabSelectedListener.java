/*
 * Callback that is handed the index of a tab that was selected.
 */
package com.alsadex.libs.viewpagerindicator;

public abstract interface TabSelectedListener
{
  public abstract void onTabSelected(int index);
}
