/*
 * Builds one shared Picasso on first use and starts loads on it. The instance uses
 * ResourceRequestHandler as its downloader, adds ColorRequestHandler for colors URIs, and logs
 * every failure. A placeholder colour can come from the URL's placeholder query parameter.
 */
package com.alsadex.common.image2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.alsadex.logging.Logger;
import com.alsadex.utils.ColorUtils;

public class ImageLoader {

	private static Picasso picasso = null;

	public static Picasso getPicasso(Context context) {

		// The context passed on the first call is the one the instance is built with; later
		// contexts are not used.
		if (picasso == null) {
			picasso = new Picasso.Builder(context).
					downloader(new ResourceRequestHandler(context)).
					addRequestHandler(new ColorRequestHandler(context)).
					listener(new Picasso.Listener() {
						
						@Override
						public void onImageLoadFailed(Picasso picasso, Uri uri, Exception ex) {
							 Logger.error(ex, "Picasso failed for uri %s", uri);
						}
					}).
					build();
		}
		return picasso;
	}

	public static RequestCreator load(Context context, String url) {
		return loadWithPlaceholder(context, url, 0);
	}

	public static RequestCreator loadWithPlaceholder(Context context, String url, int defaultColor) {
        Uri uri = Uri.parse(url);
		RequestCreator requestCreator = getPicasso(context).load(uri);

		int color = parseColor(uri, defaultColor);

		if (color != 0) {
			// White is used only when it is also the default. A default of 0 with a parsed white
			// gives no placeholder, while a default of WHITE with no parameter gives a white one.
			if (color != Color.WHITE || color == defaultColor) {
				requestCreator.placeholder(new ColorDrawable(color));
			}
		}
		return requestCreator;
	}
	
	public static int parseColor(String url, int defaultColor) {
		return parseColor(Uri.parse(url), defaultColor);
	}

	public static int parseColor(Uri uri, int defaultColor) {
		int color = defaultColor;

		String param = uri.getQueryParameter("placeholder");
		// A missing or empty parameter, or a parse exception, leaves defaultColor.
		if (!TextUtils.isEmpty(param)) {
			try {
				color = ColorUtils.parseColor(param, defaultColor);
			} catch (Exception e) {
				Logger.warn("Cannot parse color %s", param);
			}
		}
		return color;
	}
}
