/*
 * Tab indicator drawing styles, each tied to an integer code; fromValue scans the constants for a
 * matching code and returns null when no constant has it.
 */
package com.alsadex.libs.viewpagerindicator;

public enum TabIndicatorStyle
{
  None(0),
  Triangle(1),
  Underline(2);

  public final int value;

  private TabIndicatorStyle(int value)
  {
    this.value = value;
  }

  public static TabIndicatorStyle fromValue(int value)
  {
    TabIndicatorStyle[] styles = values();
    int count = styles.length;
    for (int j = 0; j < count; j++)
    {
      TabIndicatorStyle style = styles[j];
      if (style.value == value) {
        return style;
      }
    }
    return null;
  }
}
