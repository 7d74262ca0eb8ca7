/*
 * Image view that can carry a count badge, created on demand from a layout and attached to this
 * view. setBadgeColors must run before the first positive count, because the colours are read only
 * when the badge is built. setBadgeCount hides the badge for counts of zero or less, shows it with
 * a scale-in animation when hidden, and when the displayed number changes it updates the text and
 * plays a short pulse. Hiding this view with GONE hides the badge too.
 */
package com.alsadex.common.ui.views.imageviews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alsadex.jfhod.R;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.utils.DisplayUtils;

public class SocialBarImageView extends ImageView {

	private ObjectAnimator scaleXAnimator;
	private ObjectAnimator scaleYAnimator;
	private AnimatorSet pulseAnimatorSet;

	private int primaryColor;
	private int secondaryColor;
	private int textColor;

	private BadgeView badgeView;
	
	private Animation hideAnimation;
	private Animation showAnimation;

	public SocialBarImageView(Context context) {
		this(context, null);
	}

	public SocialBarImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SocialBarImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimations();
	}

	/**
	 * Scale-in for showing the badge, from nothing to full size over 330 ms with an overshoot.
	 */
	private void initAnimations() {
		showAnimation = new ScaleAnimation(0f, 1f, 0f, 1f);
		showAnimation.setInterpolator(new OvershootInterpolator());
		showAnimation.setDuration(330);
		
		hideAnimation = new ScaleAnimation(1f, 0f, 1f, 0f);
		hideAnimation.setInterpolator(new AnticipateInterpolator());
		hideAnimation.setDuration(330);
	}
	
	/**
	 * Each axis grows to 1.3 in 150 ms, then reverses once back to 1, so a pulse lasts 300 ms and
	 * leaves the badge at normal size. The animators target badgeView, so this must run after the
	 * badge exists.
	 */
	private void initBadgeAnimators() {
		scaleXAnimator = ObjectAnimator.ofFloat(badgeView, "scaleX", 1.3f)
				.setDuration(150);
		scaleXAnimator.setInterpolator(new AccelerateInterpolator());
		scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
		scaleXAnimator.setRepeatCount(1);
		scaleYAnimator = ObjectAnimator.ofFloat(badgeView, "scaleY", 1.3f)
				.setDuration(150);
		scaleYAnimator.setInterpolator(new AccelerateInterpolator());
		scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
		scaleYAnimator.setRepeatCount(1);

		this.pulseAnimatorSet = new AnimatorSet();
		pulseAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
	}
	
	/**
	 * Only stored here; changing them after the badge has been built does not recolour it.
	 */
	public void setBadgeColors(int primary, int secondary, int text) {
		primaryColor = primary;
		secondaryColor = secondary;
		textColor = text;
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// The badge is not shown again automatically when the view becomes visible; the next
		// setBadgeCount call with a new positive count shows it.
		if (visibility == View.GONE) {
			if (badgeView != null && badgeView.isShown()) {
				badgeView.hide(false);
			}
		}
	}

	public void setBadgeCount(int count, boolean animated) {
		// Zero or negative counts hide an existing badge and never create one.
		if (count <= 0) {
			if (badgeView != null && badgeView.isShown()) {
				badgeView.hide(false);
			}
			return;
		}
		
		if (badgeView == null) {
			badgeView = (BadgeView) LayoutInflater.from(getContext()).inflate(
					R.layout.badge_socialbar, null, false);
			LayerDrawable bgDrawable = (LayerDrawable) badgeView
					.getBackground();
			// MULTIPLY tints each background layer by its colour, so layer 0 takes the primary
			// colour and layer 1 the secondary.
			bgDrawable.getDrawable(0).setColorFilter(primaryColor,
					PorterDuff.Mode.MULTIPLY);
			bgDrawable.getDrawable(1).setColorFilter(secondaryColor,
					PorterDuff.Mode.MULTIPLY);
			badgeView.setTextColor(textColor);

			badgeView.setTargetView(this);
			badgeView.setBadgePosition(5);
			badgeView.setBadgeMargin(DisplayUtils.dpToPx(12),
					DisplayUtils.dpToPx(8));
			initBadgeAnimators();
		}

		// A hidden badge gets its text before it is shown, so it never appears with a stale
		// number.
		if (badgeView.isShown() == false) {
			badgeView.setText(String.valueOf(count));
			if (animated) {
				badgeView.show(showAnimation);
			}
			else {
				badgeView.show(false);
			}
		} else if (!badgeView.getText().toString()
				.equals(String.valueOf(count))) {
			badgeView.setText(String.valueOf(count));
			if (animated) {
				// A pulse already in progress is left to finish rather than restarted.
				if (pulseAnimatorSet.isRunning() == false) {
					this.pulseAnimatorSet.cancel();
					this.pulseAnimatorSet.start();
				}
			}
		}
	}
}
