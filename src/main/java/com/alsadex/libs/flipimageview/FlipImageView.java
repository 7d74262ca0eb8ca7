/*
 * Keeps one flipped flag and derives everything from it. Each toggle inverts the flag, marks the
 * view activated to match, swaps in the face drawable and can then spin the view a full turn.
 * Clicks go through b(), which always animates and reports to the listener, while a(boolean,
 * boolean) sets a wanted state without calling onFlipped.
 */
package com.alsadex.libs.flipimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * An image with two faces that flips between them on click (a() tells the face shown, b() flips). The view is
 * activated while flipped, so a state-list drawable also shows the face; bitmaps set for the faces replace it.
 */
public class FlipImageView extends ImageView implements View.OnClickListener {

    private boolean flipped;
    private Drawable nonFlippedDrawable;
    private Drawable flippedDrawable;
    private FlipListener listener;
    /**
     * The duration is in milliseconds and is handed to the view's property animator on each
     * animated flip.
     */
    private long duration = 300;
    private Interpolator interpolator;
    private boolean rotationXEnabled;
    private boolean rotationYEnabled = true;
    private boolean rotationZEnabled;

    public FlipImageView(Context context) {
        this(context, null);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        b();
    }

    public boolean a() {
        return flipped;
    }

    /**
     * Flips with an animation and tells the listener the new state.
     */
    public void b() {
        // onFlipped fires right after toggle starts the spin. The listener therefore sees
        // onFlipStart, then onFlipped with the new state, and onFlipEnd only when the spin
        // finishes.
        toggle(true);
        if (listener != null) {
            listener.onFlipped(flipped);
        }
    }

    /**
     * Does nothing when the state already matches and never calls onFlipped. With animated false,
     * no listener method runs at all.
     */
    public void a(boolean flipped, boolean animated) {
        if (flipped != this.flipped) {
            toggle(animated);
        }
    }

    private void toggle(boolean animated) {
        flipped = !flipped;
        // The face changes before any animation, so a 360-degree spin ends on the new face.
        showFace();
        if (!animated) {
            return;
        }
        if (listener != null) {
            listener.onFlipStart();
        }
        // Cancelling the running spin and zeroing all three rotations makes each flip start from
        // 0. A cancelled spin's end action does not run, so two quick clicks give two onFlipStart
        // calls but only one onFlipEnd.
        animate().cancel();
        setRotation(0);
        setRotationX(0);
        setRotationY(0);
        // Enabled axes turn to 360 degrees and disabled ones stay at 0. By default only the Y axis
        // turns, over 300 ms.
        animate().setDuration(duration).setInterpolator(interpolator)
                .rotation(rotationZEnabled ? 360 : 0)
                .rotationX(rotationXEnabled ? 360 : 0)
                .rotationY(rotationYEnabled ? 360 : 0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFlipEnd();
                        }
                    }
                });
    }

    private void showFace() {
        // Activation follows the flag even when no face bitmap is set, so a state-list drawable
        // with an activated state still shows which face is up.
        setActivated(flipped);
        Drawable face = flipped ? flippedDrawable : nonFlippedDrawable;
        if (face != null) {
            setImageDrawable(face);
        }
    }

    /**
     * Each setter wraps the bitmap in a new BitmapDrawable and re-applies the current face.
     * Setting the face that is hidden therefore changes nothing visible until the next flip.
     */
    public void setFlippedBitmap(Bitmap bitmap) {
        flippedDrawable = new BitmapDrawable(getResources(), bitmap);
        showFace();
    }

    public void setNonFlippedBitmap(Bitmap bitmap) {
        nonFlippedDrawable = new BitmapDrawable(getResources(), bitmap);
        showFace();
    }

    public void setOnFlipListener(FlipListener listener) {
        this.listener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setRotationXEnabled(boolean enabled) {
        rotationXEnabled = enabled;
    }

    public void setRotationYEnabled(boolean enabled) {
        rotationYEnabled = enabled;
    }

    public void setRotationZEnabled(boolean enabled) {
        rotationZEnabled = enabled;
    }
}
