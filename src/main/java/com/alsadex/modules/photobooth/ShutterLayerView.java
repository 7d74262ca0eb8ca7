/*
 * FrameLayout overlay that can close a dark mask over its children, draw an autofocus square and
 * show a spinner. maskScale in 0..1 sets a circular hole whose radius shrinks from half the view
 * diagonal at 0 to nothing at 1. animateMaskScale drives it to 1 through MASK_SCALE, and passing
 * 0.9 starts the CircularProgressDrawable. autoFocusScale sizes the focus square:
 * animateAutoFocusStart shrinks it from 2 to 1, and showFocusResult recolours it and clears it
 * after 1.5 s.
 */
package com.alsadex.modules.photobooth;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.alsadex.jfhod.R;
import com.alsadex.utils.DisplayUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

public class ShutterLayerView extends FrameLayout {
	private static final Interpolator decelerateInterpolator = new DecelerateInterpolator(2);

    /**
     * These Property wrappers let ObjectAnimator call the getters and setters directly rather than
     * finding them by name.
     */
    private static final Property<ShutterLayerView, Float> AUTOFOCUS_SCALE = new Property<ShutterLayerView, Float>(Float.class, "autofocus_scale") {
        @Override
        public Float get(ShutterLayerView object) {
            return object.getCurrentAutoFocusScale();
        }

        @Override
        public void set(ShutterLayerView object, Float value) {
            object.setCurrentAutoFocusScale(value);
        }
    };

	private static final Property<ShutterLayerView, Float> MASK_SCALE = new Property<ShutterLayerView, Float>(Float.class, "maskScale") {
		@Override
		public Float get(ShutterLayerView object) {
			return object.getCurrentMaskScale();
		}

		@Override
		public void set(ShutterLayerView object, Float value) {
			object.setCurrentMaskScale(value);
		}
	};

	/**
	 * Reused by updateFocusPath for the bounds of the focus square.
	 */
	private final RectF maskRect = new RectF();

	private final Path circlePath = new Path();
	private final Paint maskPaint = new Paint();
    private float maskScale = 0;
	private float autoFocusScale;

    final Paint strokePaint = new Paint();

    private Path focusPath;

    private CircularProgressDrawable progressDrawable;

	public ShutterLayerView(Context context) {
		this(context, null);
	}

	public ShutterLayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShutterLayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    private Handler handler;

	private int failColor;

	private int successColor;

	private void init(Context context) {
        this.handler = new Handler(Looper.getMainLooper());

		this.focusPath = new Path();

		this.strokePaint.setStrokeWidth(DisplayUtils.dpToPx(1));
		this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(Color.BLACK);

		this.maskPaint.setColor(0xff101010);
		this.maskPaint.setStyle(Paint.Style.FILL);
		this.maskPaint.setAntiAlias(true);

        // With inverse fill, drawing this path paints everything outside the circle, which is how
        // dispatchDraw covers the corners left by the square clip.
        this.circlePath.toggleInverseFillType();

		failColor = context.getResources().getColor(R.color.autofocus_fail);
		successColor = context.getResources().getColor(R.color.autofocus_success);
	}

    private void updateFocusPath() {
        final int strokeWidth = DisplayUtils.dpToPx(1);
        // The square's side is 42 dp times autoFocusScale, for example 84 dp at the animation
        // start of 2 and 42 dp at its end of 1. A size of zero or less leaves the path empty, so
        // nothing is drawn.
        final int size = (int)(DisplayUtils.dpToPx(42) * autoFocusScale);

        focusPath.reset();
        if (size <= 0) {
            return;
        }

        maskRect.set(
                (getMeasuredWidth() - size) / 2,
                (getMeasuredHeight() - size) / 2,
                (getMeasuredWidth() + size) / 2,
                (getMeasuredHeight() + size) / 2);
        focusPath.addRoundRect(maskRect, strokeWidth, strokeWidth, Path.Direction.CW);
        focusPath.close();
    }

    public void setCurrentMaskScale(float maskScale) {
        this.maskScale = maskScale;

        // This runs on every animation frame, so startProgress is called repeatedly once the mask
        // passes 0.9; on an existing drawable it only calls start again.
        if (this.maskScale > 0.9f) {
            startProgress();
        }

        invalidate();
    }

    public float getCurrentMaskScale() {
        return maskScale;
    }

	public void animateMaskScale() {
        // Animates from the current maskScale to 1 over 500 ms with a decelerate factor of 2.
        ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(this, MASK_SCALE, 1);
        hideAnimation.setDuration(500);
        hideAnimation.setInterpolator(ShutterLayerView.decelerateInterpolator);
        hideAnimation.start();
    }

    private void startProgress() {
        if (progressDrawable != null) {
            progressDrawable.start();
        } else {
            progressDrawable = new CircularProgressDrawable.Builder(getContext())
                    .color(Color.WHITE)
                    .build();
            // Bounds use this view's position within its parent.
            progressDrawable.setBounds(getLeft(), getTop(), getRight(), getBottom());
            progressDrawable.setCallback(this);
            progressDrawable.start();
        }
    }

	@Override protected void dispatchDraw(Canvas canvas) {
		int w = canvas.getWidth(), h = canvas.getHeight();
		float r = computeRadius(w, h);

		// At a non-zero scale the whole canvas is filled first, and the children then draw over it
		// only inside the square that bounds the hole. At exactly 1 no clip is set, because the
		// children are skipped.
		if (maskScale != 0) {
			canvas.drawPaint(maskPaint);

			canvas.save();

			// Clip so the children only draw inside the hole.
			if (maskScale != 1) {
                canvas.clipRect(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r);
            }
		}

		if (maskScale != 1) {
			super.dispatchDraw(canvas);
		}

        // The focus square is hidden once the mask is half closed, or after showFocusResult sets
        // its scale to zero.
        if (maskScale < 0.5f && autoFocusScale != 0 && focusPath != null) {
            canvas.drawPath(focusPath, strokePaint);
        }

		if (maskScale != 0 && maskScale != 1) {
			// restore clipping.
			canvas.restore();

			// Draw the hole.
			circlePath.reset();
			// With w=1080 and h=1920 the half diagonal is about 1101 px, so maskScale 0.5 gives a
			// hole radius of about 551 px; filling outside the circle covers the square's corners.
			circlePath.addCircle(w / 2, h / 2, r, Path.Direction.CW);

			canvas.drawPath(circlePath, maskPaint);
		}

		// The spinner draws last, on top of the mask, and only while it is running.
		if (progressDrawable != null && progressDrawable.isRunning()) {
			canvas.clipRect(progressDrawable.getBounds());
			progressDrawable.draw(canvas);
		}
	}

	private float computeRadius(int w, int h) {
		// The radius falls linearly from half the diagonal, where the hole reaches every corner,
		// down to 0 at maskScale 1.
		return (FloatMath.sqrt(w * w + h * h) / 2) * (1 - maskScale);
	}

    @Override
	protected boolean verifyDrawable(Drawable who) {
		// Returning true for progressDrawable lets its invalidation requests, sent through the
		// callback set in startProgress, redraw this view.
		return super.verifyDrawable(who) || who == progressDrawable;
	}

	@TargetApi(11) @Override public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (progressDrawable != null)
            progressDrawable.jumpToCurrentState();
	}

    public void animateAutoFocusStart() {
        strokePaint.setColor(Color.BLACK);

        ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(this, AUTOFOCUS_SCALE, 2.0f, 1.0f);
        hideAnimation.setDuration(getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
        hideAnimation.setInterpolator(new DecelerateInterpolator());
        hideAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Alpha rises 1.5 times faster than the animation and reaches the full 255 two
                // thirds of the way through.
                strokePaint.setAlpha((int) Math.min(255, 255 * 1.5 * animation.getAnimatedFraction()));
            }
        });
        hideAnimation.start();
    }

    public void showFocusResult(boolean isSuccess) {
        strokePaint.setColor(isSuccess ? successColor : failColor);
        // Runs on the main looper after 1500 ms. It writes the field directly, so focusPath is not
        // rebuilt, but dispatchDraw stops drawing it because the scale is zero.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoFocusScale = 0;
                invalidate();
            }
        }, 1500);
    }

    public float getCurrentAutoFocusScale() {
        return autoFocusScale;
    }

    public void setCurrentAutoFocusScale(float scale) {
        // Unchanged values are skipped; otherwise the path is rebuilt from the current measured
        // size before redrawing.
        if (this.autoFocusScale != scale) {
            this.autoFocusScale = scale;

            updateFocusPath();
            invalidate();
        }
    }
}
