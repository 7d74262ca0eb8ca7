/*
 * Attaches a TextView badge to a target by putting both views in one FrameLayout, reusing the
 * target's parent when it already is one. The badge is placed by gravity and margins, which are
 * recomputed whenever the position or margins change. Visibility is tracked in the badge's own
 * shown flag, which the show and hide methods set, optionally with a 200 ms fade.
 */
package com.alsadex.libs.viewbadger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text badge drawn over a target view: the target is wrapped in a FrameLayout that also holds the badge.
 * Hidden until shown; a(h, v) sets the margins, b() shows, b(Animation) hides.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;
    private boolean shown;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setTargetView(View target) {
        // Detach from any earlier parent first, because a view that already has a parent cannot be
        // added to another.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent cannot be wrapped, so the badge stays detached and never
        // appears.
        if (parent == null) {
            return;
        }
        if (parent instanceof FrameLayout) {
            // In a FrameLayout the badge becomes the target's sibling, and because it is added
            // last it is drawn on top.
            parent.addView(this);
        } else {
            // Otherwise a new FrameLayout takes the target's place at the same index with the
            // target's layout params, so the surrounding layout does not shift. The target fills
            // the frame and the badge is added after it.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
        applyLayoutParams();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyLayoutParams();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyLayoutParams();
    }

    public void a(int horizontal, int vertical) {
        setBadgeMargin(horizontal, vertical);
    }

    /**
     * Margins apply only on the sides of the chosen corner. With the default top-right position
     * and margins (8, 4), the badge sits 4 px below the top edge and 8 px in from the right edge.
     */
    private void applyLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            // The badge is centred, then shifted right and down by the margins.
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                params.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            // Any value other than the four cases above, including POSITION_TOP_RIGHT, lands here
            // and gives the top-right placement.
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        setLayoutParams(params);
    }

    public void b() {
        show(false);
    }

    public void show(boolean animate) {
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(200);
            show(fadeIn);
        } else {
            show(null);
        }
    }

    public void show(Animation animation) {
        setVisibility(VISIBLE);
        shown = true;
        if (animation != null) {
            startAnimation(animation);
        }
    }

    public void hide(boolean animate) {
        if (animate) {
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(200);
            b(fadeOut);
        } else {
            b(null);
        }
    }

    public void b(Animation animation) {
        // hide(boolean) always ends here, clearing the shown flag whether or not a fade is run.
        setVisibility(GONE);
        shown = false;
        if (animation != null) {
            startAnimation(animation);
        }
    }

    /**
     * Returns the shown flag instead of View's usual check of the whole ancestor chain, so it
     * reads true after a show call even before the badge is attached to a window.
     */
    @Override
    public boolean isShown() {
        return shown;
    }
}
