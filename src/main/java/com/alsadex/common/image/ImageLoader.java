/*
 * Shows an image on a view or a window, reusing the last drawable it set while that drawable is
 * still reachable. load picks one path from a comma-separated pair according to orientation. It
 * then either applies the weakly cached drawable at once or starts an ImageLoadThread, which calls
 * back into setDrawable on the main thread. setDrawable is the one place where the cache is
 * filled.
 */
package com.alsadex.common.image;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alsadex.eventinit.ImageType;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.Orientation;

import java.lang.ref.WeakReference;

public class ImageLoader {

	private ImageLoadThread loadThread;
	/**
	 * Weak, so the drawable can be collected; every read must allow get() to return null.
	 */
	private WeakReference<Drawable> cachedDrawable; 
	
	public void load(
			Object obj,
			String imgPath,
			ImageType imageType) {
		
		load(obj, imgPath, imageType, null);
	}
	
	public void load(
			Object obj,
			String imgPath,
			ImageType imageType,
			OnClickListener clickListener) {
		load(obj, imgPath, imageType, clickListener, false, null);
	}
	
	public void load(
			Object obj,
			String imgPath,
			ImageType imageType,
			OnClickListener clickListener,
			boolean isProspection,
			Animation animation) {

		if (imgPath == null || imgPath.length() == 0) {
			return;
		}

		// For example, "a.png,b.png" gives a.png in portrait and b.png otherwise. A path without a
		// comma is kept as it is, and any parts after the second are ignored.
		String[] imageUrlParts = imgPath.split(",");
		if (imageUrlParts.length > 1) {
			imgPath = (DeviceUtils.getOrientation() == Orientation.Portrait) ? 
					imageUrlParts[0] : imageUrlParts[1];
		}

		// isProspection forces a fresh load even when a cached drawable is still available.
		if (cachedDrawable != null && cachedDrawable.get() != null && !isProspection) {
			setDrawable(obj, cachedDrawable.get());
			
			if (clickListener != null && obj instanceof View) {
				((View) obj).setOnClickListener(clickListener);
			}
		} else {
			if (cachedDrawable != null && cachedDrawable.get() != null) {
				// Clears the old drawable's callback before the cache reference is dropped.
				cachedDrawable.get().setCallback(null);
				cachedDrawable = null;
			}
			
			loadThread = new ImageLoadThread(
					this, obj, imgPath, imageType, clickListener, animation);
			loadThread.start();
		}
	}
	
	@SuppressWarnings("deprecation")
	final void setDrawable(Object obj, Drawable drawable) {
		
		if (obj == null) {
			return;
		}
		
		// Null drawables are applied to the target but never cached.
		if (drawable != null) {
			drawable.setDither(true);
			cachedDrawable = new WeakReference<Drawable>(drawable);
		}
		
		// ImageViews get the drawable as their image, other views get it as their background, and
		// windows get it as their background; any other object type is ignored.
		if (obj instanceof View) {
			if (obj instanceof ImageView) {
				((ImageView) obj).setImageDrawable(drawable);
			} else {
				((View) obj).setBackgroundDrawable(drawable);
			}
			
			((View) obj).setVisibility(View.VISIBLE);
		} else if (obj instanceof Window) {
			((Window) obj).setBackgroundDrawable(drawable);
		}
	}
}
