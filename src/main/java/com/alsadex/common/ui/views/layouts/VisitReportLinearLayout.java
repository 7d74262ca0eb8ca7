/*
 * A checkable LinearLayout for visit report rows. A click flips the checked state, which drawables
 * see as state_checked and a child icon shows by swapping images. When DeviceUtils.hasHoneycomb is
 * true the swap is a fade-out followed by a scale-in; otherwise the image is replaced at once. An
 * external click listener is kept in a field and called before the toggle.
 */
package com.alsadex.common.ui.views.layouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.jfhod.R;
import com.alsadex.utils.DeviceUtils;

public class VisitReportLinearLayout extends LinearLayout implements OnClickListener, Checkable {

	private static final int[] checkedStateSet = {android.R.attr.state_checked};
	private boolean checked = false;

	/** Listener for external onClick */
	private OnClickListener externalClickListener;

	@SuppressWarnings("UnusedParameters")
    public VisitReportLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Calls the superclass method because the overridden setOnClickListener below only stores
		// the listener, keeping this layout as the real click handler.
		super.setOnClickListener(this);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(final boolean checked) {
		// Repeating the current value does nothing, so no animation restarts.
		if (checked != this.checked) {
			this.checked = checked;
			refreshDrawableState();

			// Needs a child with this id that is an ImageView.
			animateIcon((ImageView) findViewById(R.id.checkable_linearlayout_icon),
					this.checked ?
							R.drawable.visit_report_button_icon_checked :
								R.drawable.visit_report_button_icon_unchecked);
		}
	}

	@TargetApi(14)
	private void animateIcon(final ImageView view, final int iconRes) {
		
		boolean isHoneyComb = DeviceUtils.hasHoneycomb();
		
		// Any set still running from the last change is held in the tag and ended first, with
		// alpha restored, so animations never overlap on the same icon.
		if (DeviceUtils.hasHoneycomb() && view.getTag() != null && view.getTag() instanceof Animator) {
			((Animator) view.getTag()).end();
			view.setAlpha(1.0f);
		}

		// Without the animation path the icon changes immediately.
		if(!isHoneyComb){
			view.setImageResource(iconRes);
		}else{

			// The fade-out runs for half this duration and the scale-in for the full duration, for
			// example 100 ms then 200 ms when it is 200.
			final int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

			final Animator fadeOutAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f);
			fadeOutAnimator.setDuration(duration / 2);
			fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(final Animator animation) {
					// Swapped while the icon is fully transparent so the change is not seen.
					view.setImageResource(iconRes);
				}
			});

			final AnimatorSet scaleInAnimatorSet = new AnimatorSet();
			scaleInAnimatorSet.setDuration(duration);
			scaleInAnimatorSet.playTogether(
					ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f),
					ObjectAnimator.ofFloat(view, View.SCALE_X, 0.0f, 1.0f),
					ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.0f, 1.0f));

			final AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playSequentially(fadeOutAnimator, scaleInAnimatorSet);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(final Animator animation) {
					view.setTag(null);
				}
			});
			// Stored so a later change can find and end this set; the end listener clears it
			// again.
			view.setTag(animatorSet);

			animatorSet.start();
		}

	}

	public void setExternalOnClickListener(final OnClickListener listener) {
		this.externalClickListener = listener;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public int[] onCreateDrawableState(final int extraSpace) {
		// One extra slot leaves room for state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedStateSet);
		}
		return drawableState;
	}

	@Override
	public void setOnClickListener(final OnClickListener listener) {
		// Only stored, so the layout remains its own click handler.
		this.externalClickListener = listener;
	}

	@Override
	public void onClick(final View v) {

		// The listener runs before toggle, so isChecked still returns the state from before this
		// click.
		if (externalClickListener != null) {
			externalClickListener.onClick(v);
		}
		toggle();

	}
}
