/*
 * Immutable message pairing an already built fragment with the tag to show it under.
 */
package com.alsadex.common.events.navigation;

import android.support.v4.app.Fragment;

/**
 * Asks the main activity to show a fragment under a tag.
 */
public class ShowFragmentEvent {

    public final Fragment fragment;
    public final String tag;

    public ShowFragmentEvent(Fragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }
}
