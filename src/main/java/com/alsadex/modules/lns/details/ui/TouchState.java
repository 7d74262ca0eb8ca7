/*
 * Touch states for the list: NONE or BEING_CLICKED.
 */
package com.alsadex.modules.lns.details.ui;

enum TouchState {
    NONE,
    BEING_CLICKED
}
