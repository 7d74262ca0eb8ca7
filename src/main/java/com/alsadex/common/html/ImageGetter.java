/*
 * Passed through to HtmlConverter to supply a Drawable for an image source.
 */
package com.alsadex.common.html;

import android.graphics.drawable.Drawable;

public interface ImageGetter {

	public Drawable getDrawable(String source);

}
