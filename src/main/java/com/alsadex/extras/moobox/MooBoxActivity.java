/*
 * Shows a pager of moo items built from the moobox string array, with a horizontal strip of
 * thumbnails below it that both marks the current page and jumps to a page when tapped. onCreate
 * builds the items, the adapter and one thumbnail per item, opens on a random page and plays that
 * page's sound 100 ms later. currentPosition is shared by the thumbnail markers, the page-change
 * callback and the strip scrolling. On each page change the old marker fades out, the new one
 * fades in, and the strip scrolls to keep the selected thumbnail visible.
 */
package com.alsadex.extras.moobox;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsadex.common.ui.views.CustomViewPager;
import com.alsadex.jfhod.R;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.alsadex.utils.DeviceUtils;

public class MooBoxActivity extends FragmentActivity implements OnPageChangeListener {
	MooPagerAdapter pagerAdapter;
	CustomViewPager viewPager;
	/**
	 * Indexed like the items; a marker with alpha 1 shows the current page, the rest have alpha 0.
	 */
	View[] thumbMarkers;
	HorizontalScrollView indicatorScroll;
	private ImageView[] thumbImages;
	int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.moobox_layout);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager_moobox);
    	String[] mooItems= getResources().getStringArray(R.array.moobox);
    	MooItem[] moos = new MooItem[mooItems.length];
    	int index = 0;
    	for (String moo : mooItems) {
    		moos[index] = new MooItem(moo);
    		index++;
    	}
        pagerAdapter = new MooPagerAdapter(getSupportFragmentManager(), this, moos, viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomOutAndIn);
		
		LinearLayout indicatorsContainer = (LinearLayout) findViewById(R.id.indicators_moobox);
		indicatorScroll = (HorizontalScrollView) indicatorsContainer.getParent();
		LayoutInflater inflater = LayoutInflater.from(this);
		
		thumbImages = new ImageView[moos.length];
		thumbMarkers = new View[moos.length];
		// Math.random() is in [0,1), so the start page is 0 to length-1; with 5 items and 0.73 it
		// is page 3.
		currentPosition = (int) (Math.random()*moos.length);
		
		int i = 0;
		for (MooItem moo : moos) {
			View v = inflater.inflate(R.layout.moo_thumb, null);
			thumbImages[i] = (ImageView) v.findViewById(R.id.imageview_moo_thumb);
			thumbMarkers[i] = v.findViewById(R.id.view_moo_thumb);
			
			// The thumbnail is found by name among raw resources at runtime; getIdentifier gives 0
			// when no resource has that name.
			int idThumb = getResources().getIdentifier(moo.getThumbName(), "raw", getPackageName());
			thumbImages[i].setImageResource(idThumb);
			if (i == currentPosition) thumbMarkers[i].setAlpha(1f);
			else thumbMarkers[i].setAlpha(0f);
			// A final copy of the loop index, because the listener must keep this thumbnail's
			// position after i moves on.
			final int clicked = i;
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(clicked, true);
					Looper l = Looper.myLooper();
					Handler h = new Handler(l);
					// After the animated switch, the sound waits 100 ms; a null fragment from the
					// adapter is skipped, so nothing plays in that case.
					h.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							MooFragment frag = (MooFragment) pagerAdapter.getFragment(clicked);
							if (frag != null) frag.playSound();
						}
					}, 100);
				}
			});
			indicatorsContainer.addView(v);
			i++;
		}
		// The jump to the random start page is made without animation.
		viewPager.setCurrentItem(currentPosition, false);
		Looper l = Looper.myLooper();
		Handler h = new Handler(l);
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// currentPosition is read when the runnable runs, so a page change within the 100
				// ms plays the new page instead.
				MooFragment frag = (MooFragment) pagerAdapter.getFragment(currentPosition);
				if (frag != null) frag.playSound();
			}
		}, 100);
		
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	scrollToCurrent();
    }
    
    @Override
    protected void onPause() {
    	// Any pause ends the activity, so leaving the screen never leaves it on the back stack.
    	if (!isFinishing()) finish();
    	super.onPause();
    }
    
    private void scrollToCurrent() {
    	Handler h= new Handler(Looper.getMainLooper());
    	h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Right edge of the current thumbnail's container minus the right edge of the
				// visible strip, taken as scrollX plus screen width. Example: right 1300, scrollX
				// 0, width 1080 gives 220, so the strip scrolls 220 px right. The 10 ms post makes
				// the measurement after the current main-looper work.
				int corrected = ((RelativeLayout) thumbMarkers[currentPosition].getParent()).getRight() - (indicatorScroll.getScrollX() + DeviceUtils.getScreenWidth());
		    	if (corrected > 0) indicatorScroll.smoothScrollBy(corrected, 0);
			}
		}, 10);
    	
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int newPosition) {
		int corrected = 0;
		// Moving forward checks the thumbnail's right edge against the strip's right side; moving
		// back checks its left edge against scrollX. Example: left 200 with scrollX 500 gives
		// -300, a scroll left. An equal position scrolls nothing.
		if (newPosition > currentPosition) {
			corrected = ((RelativeLayout) thumbMarkers[newPosition].getParent()).getRight() - (indicatorScroll.getScrollX() + DeviceUtils.getScreenWidth());
			if (corrected > 0) indicatorScroll.smoothScrollBy(corrected, 0);
		} else if (newPosition < currentPosition) {
			corrected = ((RelativeLayout) thumbMarkers[newPosition].getParent()).getLeft() - indicatorScroll.getScrollX();
			if (corrected < 0) indicatorScroll.smoothScrollBy(corrected, 0);
		}
		// The old marker must fade before currentPosition is overwritten on the next line, or the
		// fade would hit the new page's marker.
		ObjectAnimator.ofFloat(thumbMarkers[currentPosition], "alpha", 0f).setDuration(100).start();;
		currentPosition = newPosition;
		ObjectAnimator.ofFloat(thumbMarkers[currentPosition], "alpha", 1f).setDuration(100).start();
	}
}
