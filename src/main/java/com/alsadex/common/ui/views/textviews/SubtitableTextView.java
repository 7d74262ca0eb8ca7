/*
 * Builds one spannable string and sets it as the text. setTexts splits an array into title and
 * subtitles and passes them to setTitleAndSubtitle. That method appends the non-empty parts joined
 * by line breaks and marks each subtitle with a size span and an alpha span.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title followed by subtitle lines, each on its own line, smaller and paler than the title.
 * Empty parts are left out.
 */
public class SubtitableTextView extends TextView {

	private static final float SUBTITLE_SIZE = 0.85f;
	private static final float SUBTITLE_ALPHA = 0.7f;

	public SubtitableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The first text is the title, the others are subtitles.
	 */
	public void setTexts(CharSequence... texts) {
		// Needs at least one text; the first is the title, and the rest are copied as subtitles.
		CharSequence[] subtitles = new CharSequence[texts.length - 1];
		System.arraycopy(texts, 1, subtitles, 0, subtitles.length);
		setTitleAndSubtitle(texts[0], subtitles);
	}

	public void setTitleAndSubtitle(CharSequence title, CharSequence... subtitles) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (!TextUtils.isEmpty(title)) {
			builder.append(title);
		}
		if (subtitles != null) {
			for (CharSequence subtitle : subtitles) {
				if (TextUtils.isEmpty(subtitle)) {
					continue;
				}
				// Breaks go only between parts, so an empty title leaves no blank first line.
				if (builder.length() > 0) {
					builder.append('\n');
				}
				int start = builder.length();
				builder.append(subtitle);
				// 0.85 of the text size; for example, 14sp becomes about 11.9sp.
				builder.setSpan(new RelativeSizeSpan(SUBTITLE_SIZE), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Exclusive bounds keep the spans from spreading onto text appended after them.
				builder.setSpan(new SubtitleStyle(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(builder);
	}

	/**
	 * Draws a subtitle in the text colour, made paler.
	 */
	private static class SubtitleStyle extends CharacterStyle {
		@Override
		public void updateDrawState(TextPaint tp) {
			// Scales the current alpha, so an opaque 255 becomes 178.
			tp.setAlpha((int) (tp.getAlpha() * SUBTITLE_ALPHA));
		}
	}
}
