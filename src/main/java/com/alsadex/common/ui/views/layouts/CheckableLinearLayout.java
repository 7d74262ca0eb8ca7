/*
 * Keeps a checked flag and folds it into the drawable state, so backgrounds and children with
 * state lists can show the checked look.
 */
package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can be checked, for list choice modes; checked adds state_checked to its
 * drawable state.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

	/**
	 * Shared by all instances; it is only merged in, never modified.
	 */
	private static final int[] checkedStateSet = {android.R.attr.state_checked};
	private boolean checked = false;

	public CheckableLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(final boolean checked) {
		if (checked != this.checked) {
			this.checked = checked;
			// Asks for a new drawable state, which goes through onCreateDrawableState below.
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public int[] onCreateDrawableState(final int extraSpace) {
		// One extra slot is reserved for state_checked before mergeDrawableStates copies it in.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedStateSet);
		}
		return drawableState;
	}
}
