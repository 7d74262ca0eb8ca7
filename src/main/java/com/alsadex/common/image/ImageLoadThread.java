/*
 * Loads one bitmap off the main thread and hands the result back to its ImageLoader on the main
 * thread. run builds an eventinit ImageLoader for the current event, passing the ImageType when
 * one is given, and decodes the path with it. It then posts to the main looper, where setDrawable
 * applies the bitmap or a null drawable. The click listener is attached only after a successful
 * load. A null path makes the thread end without touching the target.
 */
package com.alsadex.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;

import com.alsadex.Application;
import com.alsadex.eventinit.ImageType;

class ImageLoadThread extends Thread {

	final ImageLoader imageLoader;
	Object target;
	private String path;
	private ImageType dataSource;
	OnClickListener clickListener;
	private Animation animation;

	public ImageLoadThread(
			ImageLoader imageLoader,
			Object target,
			String path,
			ImageType dataSource,
			OnClickListener clickListener,
			Animation animation) {

		this.imageLoader = imageLoader;
		this.target = target;
		this.path = path;
		this.dataSource = dataSource;
		this.clickListener = clickListener;
		this.animation = animation;
	}

	public void run() {
		
		if (path != null) {
			final Bitmap bitmap;
			
			// Without a dataSource, the eventinit ImageLoader constructor without an ImageType is used.
			if (dataSource != null) {
				bitmap = new com.alsadex.eventinit.ImageLoader(
								Application.getInstance(), 
								dataSource, 
								Application.getInstance().getCurrentEventId()).loadBitmap(path);
			} else {
				bitmap = new com.alsadex.eventinit.ImageLoader(
						Application.getInstance(),
						Application.getInstance().getCurrentEventId()).loadBitmap(path);
			}
			// View and Window calls belong on the main thread, so the result is posted through a
			// handler on the main looper and not applied here.
			final Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (bitmap != null) {
						imageLoader.setDrawable(
								target, 
								new BitmapDrawable(
										Application.getInstance().getResources(),
										bitmap));
						
						if (clickListener != null && target instanceof View) {
							((View) target).setOnClickListener(clickListener);
						}
					} else {
						// A failed load clears the target's image, and the cache is left as it
						// was, because setDrawable stores only non-null drawables.
						imageLoader.setDrawable(target, null);
					}
				}
			});
		}	
	}
	
}
