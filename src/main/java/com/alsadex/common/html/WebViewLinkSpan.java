/*
 * Clickable span for the custom link tag. On click it splits the owning field's string array value
 * and posts a LinkSelectedEvent, carrying the title and the entry at linkIndex, on the default
 * EventBus.
 */
package com.alsadex.common.html;

import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsadex.common.events.actions.LinkSelectedEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

import com.alsadex.logging.Logger;

class WebViewLinkSpan extends ClickableSpan {
	final WebViewTagHandler owner;
	int linkIndex;
	CharSequence title;

	WebViewLinkSpan(WebViewTagHandler owner, CharSequence title, int linkIndex) {
		super();
		this.owner = owner;
		this.linkIndex = linkIndex;
		this.title = title;
	}

	@Override
	public void onClick(View widget) {

		// A negative index comes from an href that could not be parsed; the click then does
		// nothing.
		if(linkIndex >= 0) {
			String strArrayValue = owner.field.getStringArrayValue();

			if (TextUtils.isEmpty(strArrayValue)) {
				Logger.info("strArrayValue empty, quick return");
				return;
			}

			// values are separated by the group separator character
			String[] split = strArrayValue.split(String.valueOf('\u001d'));

			// An index past the last entry is logged and ignored instead of throwing.
			if(linkIndex >= split.length) {
				Logger.warn(
						"index >= split.length for LnsField %s with stringarrayvalue = %s",
						owner.field.getId(), strArrayValue
				);
				return;
			}

			LinkSelectedEvent event = new LinkSelectedEvent(title, split[linkIndex]);
			EventBus.getDefault().post(event);
		}
	}
}
