/*
 * Caches a row's title view so recycled rows skip findViewById.
 */
package com.alsadex.modules.search.tabs;

import com.alsadex.common.ui.views.textviews.SubtitableTextView;

class ViewHolder {
	public SubtitableTextView nameView;
}
