/*
 * Extends arrow key movement, which supports selection, and handles finger lifts itself to find a
 * clickable span under the touch.
 */
package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Keeps text selectable while a tap on a link or an annotation still clicks it.
 */
public class SelectableMovementMethod extends ArrowKeyMovementMethod {

	/**
	 * A lazily created instance shared by every widget, since the class holds no per-widget state.
	 */
	private static SelectableMovementMethod instance;

	public static SelectableMovementMethod getInstance() {
		if (instance == null) {
			instance = new SelectableMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		// Only a lift with no selection counts as a tap; while text is selected, the lift goes to
		// the parent's selection handling.
		if (event.getAction() == MotionEvent.ACTION_UP && !widget.hasSelection()) {
			// Converts touch coordinates to layout coordinates by removing the padding and adding
			// the scroll.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
			if (links.length > 0) {
				// The first span at the offset wins, and returning true keeps the selection logic
				// from seeing this tap.
				links[0].onClick(widget);
				return true;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
