/*
 * Pager adapter that shows one ImageView per picture URL, taken from the fragment's photobooth
 * pictures string. Each view is loaded with Picasso and kept in a SparseArray by position until
 * destroyItem, so getViewAt can reach the pages that are live. When the page currently shown
 * finishes loading, the adapter notifies the fragment and reschedules its pictureRunnable.
 */
package com.alsadex.modules.photobooth;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.common.image2.ImageLoader;

class PhotoPagerAdapter extends PagerAdapter {
	final PhotoboothFragment fragment;

	private SparseArray<View> views = new SparseArray<View>();

	private String[] pictures = null;

	PhotoPagerAdapter(final PhotoboothFragment fragment) {
		this.fragment = fragment;

		if (fragment.photobooth != null && !TextUtils.isEmpty(fragment.photobooth.getPictures())) {
			// URLs are joined by the control character 0x1e. With no photobooth or an empty
			// string, pictures stays null and getCount returns 0.
			pictures = fragment.photobooth.getPictures().split(String.valueOf((char) 0x1e));
		}
	}

	View getViewAt(int position) {
		return views.get(position);
	}

	/**
	 * position must be below getCount, because with no pictures the array is null.
	 */
	public String getPicture(final int position) {
		return pictures[position];
	}

	@Override public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(fragment.getHostFragment().getActivity());

		views.put(position, imageView);

		ImageLoader.getPicasso(fragment.getHostFragment().getActivity())
                .load(pictures[position])
				.fit()
				.centerInside()
                .into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        if (position == fragment.viewPager.getCurrentItem()) {
                            fragment.onCurrentPictureLoaded();
                            // Removing first leaves a single pending run, 250 ms after the latest
                            // load of the current page.
                            fragment.handler.removeCallbacks(fragment.pictureRunnable);
                            fragment.handler.postDelayed(fragment.pictureRunnable, 250);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });

		container.addView(imageView);

		return imageView;
	}

	@Override public void destroyItem(ViewGroup container, int position, Object object) {
		views.remove(position);
		container.removeView((View) object);
	}

	@Override public int getCount() {
		return pictures == null ? 0 : pictures.length;
	}

	@Override public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key.
		return view == object;
	}
}
