package com.alsadex;

import com.alsadex.jfhod.R;

/**
 * The attribute sets the custom views read, by index in the order declared in
 * res/values/attrs_common.xml.
 */
public class HomeBarStyleables {

    /** 0: popupTheme, 1: theme */
    public static final int[] HomeBar = R.styleable.HomeBar;
    /** 0: acceptText, 1: cancelText */
    public static final int[] OkCancelBar = R.styleable.OkCancelBar;
    /** 0: showStar */
    public static final int[] TitleBlock = R.styleable.TitleBlock;
    /** 0: matchHeight */
    public static final int[] SquareImageView = R.styleable.SquareImageView;
    /** 0: leadsBackground */
    public static final int[] LeadsHomeButton = R.styleable.LeadsHomeButton;
    /** 0: bottomBarTheme */
    public static final int[] BottomBarView = R.styleable.BottomBarView;
}
