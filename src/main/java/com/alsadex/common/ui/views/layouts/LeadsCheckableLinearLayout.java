/*
 * A LinearLayout that acts as a checkable item. Clicking it flips its checked state, which
 * drawables see as state_checked, and a child icon cross-fades between a checked and an unchecked
 * image. The layout registers itself as its own click handler and keeps any listener given from
 * outside in a field. That listener is called after each toggle, so callers can react to clicks
 * without replacing the toggling.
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

public class LeadsCheckableLinearLayout extends LinearLayout implements OnClickListener, Checkable {

	/**
	 * Merged into the drawable state while checked, so selectors in the background can react to
	 * state_checked.
	 */
	private static final int[] checkedStateSet = {android.R.attr.state_checked};
	private boolean checked = false;

	/** Listener for external onClick */
	private OnClickListener externalClickListener;

	@SuppressWarnings("UnusedParameters")
    public LeadsCheckableLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Calls the superclass method because the overridden setOnClickListener below only stores
		// an external listener; this keeps the layout itself as the real click handler.
		super.setOnClickListener(this);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(final boolean checked) {
		// Setting the same value again does nothing, so no redundant animation starts.
		if (checked != this.checked) {
			this.checked = checked;
			refreshDrawableState();

			// Requires a child with this id that is an ImageView; the image it shows swaps to
			// match the new state.
			animateIcon((ImageView) findViewById(R.id.checkable_linearlayout_icon),
					this.checked ? 
							R.drawable.leads_checkable_linearlayout_button_icon_checked :
								R.drawable.leads_checkable_linearlayout_button_icon_unchecked);
		}
	}

	@TargetApi(14)
	private void animateIcon(final ImageView view, final int iconRes) {
		// The running set is kept in the view's tag. It is ended before a new one starts so two
		// sets never drive the same view at once, and alpha is reset in case it stopped mid-fade.
		if (view.getTag() != null && view.getTag() instanceof Animator) {
			((Animator) view.getTag()).end();
			view.setAlpha(1.0f);
		}

		// The fade-out takes half of this and the scale-in all of it, so at 200 ms the icon fades
		// for 100 ms and then grows for 200 ms.
		final int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

		final Animator fadeOutAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f);
		fadeOutAnimator.setDuration(duration / 2);
		fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(final Animator animation) {
				// The image is swapped only once the icon is fully transparent, hiding the change.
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
				// Clearing the tag marks that no animation is running on this icon.
				view.setTag(null);
			}
		});
		view.setTag(animatorSet);
		animatorSet.start();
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
		// One extra slot is reserved so mergeDrawableStates has room for state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {		
			mergeDrawableStates(drawableState, checkedStateSet);
		}	
		return drawableState;
	}

	@Override
	public void setOnClickListener(final OnClickListener listener) {
		// Stored rather than registered, so clicks keep reaching onClick, which toggles first and
		// then forwards; the listener therefore sees the new checked state.
		this.externalClickListener = listener;
	}

	@Override
	public void onClick(final View v) {
		toggle();

		if (externalClickListener != null) {
			externalClickListener.onClick(v);
		}
	}
}
