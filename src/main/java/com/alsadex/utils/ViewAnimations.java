/*
 * Builds view animations and leaves starting them to the caller.
 */
package com.alsadex.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Ready-made view animations.
 */
public final class ViewAnimations {

    private ViewAnimations() {
    }

    /**
     * Fades the view in from transparent over the platform's short animation time; not started.
     */
    public static Animator createFadeInAnimator(Context context, View view) {
        // Animates the view's alpha from 0 to 1, so the view is fully transparent from the first
        // frame.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        // The duration comes from the platform's short animation time, not from a fixed number.
        animator.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        return animator;
    }
}
