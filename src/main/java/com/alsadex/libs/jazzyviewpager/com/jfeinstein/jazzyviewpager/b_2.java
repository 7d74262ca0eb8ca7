/*
 * Exposes only the Standard effect as a constant, and the private constructor stops the class from
 * being instantiated.
 */
package com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager;

/**
 * JazzyViewPager.TransitionEffect under its short name.
 */
public final class b_2 {

    public static final JazzyViewPager.TransitionEffect Standard = JazzyViewPager.TransitionEffect.Standard;

    private b_2() {
    }
}
