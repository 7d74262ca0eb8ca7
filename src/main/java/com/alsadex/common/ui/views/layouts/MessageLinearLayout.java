/*
 * A checkable layout that also carries a read flag. The flag is exposed to its background as
 * state_read and passed down to every descendant that implements Readable, so a whole message row
 * can restyle itself when marked read.
 */
package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.a.Readable;
import com.alsadex.jfhod.R;

public class MessageLinearLayout extends CheckableLinearLayout implements Readable {

	private static final int[] readStateSet = {R.attr.state_read};
	private boolean read = false;

	public MessageLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int[] onCreateDrawableState(final int extraSpace) {
		// Reserves one slot for state_read on top of what the superclass adds.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isRead()) {		
			mergeDrawableStates(drawableState, readStateSet);
		}	
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		final Drawable d = getBackground();
		if (d != null) {
			// Pushes the merged state, including state_read, into the background so its selector
			// can switch images.
			d.setState(getDrawableState());
			invalidate();
		}
	}

	@Override
	public void setRead(final boolean read) {
		this.read = read;
		// Readable children are updated before refreshDrawableState, and the flag is applied even
		// when it has not changed.
		setReadRecursive(this, read);
		refreshDrawableState();
	}

	private void setReadRecursive(final ViewGroup viewGroup, final boolean isRead) {
		final int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final View v = viewGroup.getChildAt(i);
			if (v instanceof Readable) {
				((Readable) v).setRead(isRead);
			}
			// Readable view groups are both updated and descended into, so nested descendants at
			// any depth are reached.
			if (v instanceof ViewGroup) {
				setReadRecursive((ViewGroup) v, isRead);
			}
		}
	}

	public boolean isRead() {
		return this.read;
	}

}
