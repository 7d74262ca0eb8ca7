/*
 * Abstract click hook with no arguments, used by HomeBarButton.
 */
package com.alsadex.common.ui.views.homebar;

public abstract class HomeBarButtonCallback {
    public abstract void onClick();
}
