/*
 * Caches a networking row's title, icon and count views for reuse by getView.
 */
package com.alsadex.modules.networking.items;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.ui.views.textviews.SubtitableTextView;

class ViewHolder {
	SubtitableTextView name;
	ImageView icon;
	TextView count;
}
