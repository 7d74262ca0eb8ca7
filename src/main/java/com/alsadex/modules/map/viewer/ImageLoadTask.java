/*
 * Fetches a bitmap from a URL on a background thread and hands it, on the UI thread, to one face
 * of a flip image view; the flipped flag picks the face. The view is held only weakly, so a view
 * collected before the load ends is skipped. A failed load is skipped too.
 */
package com.alsadex.modules.map.viewer;

import android.graphics.Bitmap;

import com.alsadex.common.image.ThreadPoolAsyncTask;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.libs.flipimageview.FlipImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

class ImageLoadTask extends ThreadPoolAsyncTask<String, Void, Bitmap> {
	final MapViewerFragment fragment;
	private WeakReference<FlipImageView> viewRef;
	private boolean flipped;

	@Override
	protected Bitmap doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap bitmaps) {
		showBitmap(bitmaps);
	}

	public ImageLoadTask(MapViewerFragment fragment, boolean flipped, FlipImageView view) {
		this.fragment = fragment;
		this.flipped = flipped;
		viewRef = new WeakReference<FlipImageView>(view);
	}

	protected Bitmap loadBitmap(String... params) {
		String thumbUrl = params[0];

		try {
			// A blocking get, run from doInBackground. An IOException yields null, which
			// showBitmap ignores.
			return ImageLoader.getPicasso(fragment.getActivity()).load(thumbUrl).get();
		} catch (IOException e) {
			return null;
		}

	}

	protected void showBitmap(Bitmap Bitmap) {
		if (Bitmap == null || viewRef == null || viewRef.get() == null) {
			return;
		}

		if (flipped) {
			viewRef.get().setFlippedBitmap(Bitmap);
		} else {
			viewRef.get().setNonFlippedBitmap(Bitmap);
		}
	}
}
