/*
 * Receives the HomeTopButton model of whichever HomeBar button was clicked.
 */
package com.alsadex.common.ui.views.homebar;

import com.alsadex.models.HomeTopButton;

public interface HomeButtonCallbacks {
    void onButtonClick(HomeTopButton button);
}
