/*
 * Adds nothing to DesignTheme's behaviour; every getter is inherited unchanged.
 */
package com.alsadex.home.button;

public class PlaceholderButton extends DesignTheme
{

    private static PlaceholderButton instance = null;

}
