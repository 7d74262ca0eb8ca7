/*
 * A click on the view calls all three methods. a(flipped, true) calls only onFlipStart and
 * onFlipEnd, and a change made without animation calls none.
 */
package com.alsadex.libs.flipimageview;

/**
 * Told when a FlipImageView flips: around its animation, and with its new state.
 */
public interface FlipListener {
    void onFlipStart();

    void onFlipEnd();

    void onFlipped(boolean flipped);
}
