package com.alsadex.common.ui.views.arcmenu;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsadex.jfhod.R;

import java.util.HashMap;

/**
 * Main class for the arc_menu. It uses a RelativeLayout as a container for the
 * control button and the ArcLayout holding the child items, both inflated from
 * the arc_menu layout.
 */
public class ArcMenu extends RelativeLayout {

	/**
	 * Static, so the setting and both callbacks are shared by every ArcMenu instance; constructing
	 * a new menu resets them for all.
	 */
	private static boolean itemDisappearOnClick;
	static AnimCallback beforeAnim;
	static AnimCallback afterAnim;

	ArcLayout arcLayout;
	ImageView controlHint;
	private HashMap<View, LayerDrawable> drawableCache; 

	public ArcMenu(Context context) {
		super(context);
		init(context);
	}

	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.arc_menu, this);

		arcLayout = (ArcLayout) findViewById(R.id.item_layout);
		ViewGroup controlLayout = (ViewGroup) findViewById(R.id.control_layout);
		controlLayout.setClickable(true);
		// Returns false so the touch is not consumed and the clickable control layout still
		// receives its normal click handling.
		controlLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// rotate the control hint and toggle the items
					controlHint.startAnimation(createRotateAnimation(
							arcLayout.isExpanded()));
					// The hint rotation is chosen from the state before switching, so an expanded
					// menu rotates back from 45 to 0 degrees.
					arcLayout.switchState(true);
				}
				return false;
			}
		});

		controlHint = (ImageView) findViewById(R.id.control_hint);

		drawableCache = new HashMap<View, LayerDrawable>();

		// default settings
		itemDisappearOnClick = true;
		beforeAnim = null;
		afterAnim = null;
	}

	
	
	/**
	 * Duration is 100 ms around the view centre; fill-after follows itemDisappearOnClick, so the
	 * hint keeps its end angle only while that flag is true.
	 */
	static Animation createRotateAnimation(boolean on) {
		// when on, rotate back from 45 to 0 degrees, otherwise from 0 to 45
		float fromValue = (on ? 45 : 0);
		float toValue = (on ? 0 : 45);
		Animation anim = new RotateAnimation(fromValue, toValue,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setStartOffset(0);
		anim.setDuration(100);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setFillAfter(itemDisappearOnClick);

		// The callbacks are read when the animation fires, not when it is created, so a later
		// setBeforeAnim or setAfterAnim still takes effect.
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				if (afterAnim != null) {
					afterAnim.invoke();
				}
			}

			public void onAnimationRepeat(Animation arg0) {
			}

			public void onAnimationStart(Animation arg0) {
				if (beforeAnim != null) {
					beforeAnim.invoke();
				}
			}
		});
		return anim;
	}

	/**
	 * Set if arc_menu items disappears when it gets clicked
	 */
	public void setItemDisapearOnClick(boolean enabled) {
		itemDisappearOnClick = enabled;
	}

	/**
	 * Get animation's after event callback
	 */
	public AnimCallback getAfterAnim() {
		return afterAnim;
	}

	/**
	 * Get animation's before event callback
	 */
	public AnimCallback getBeforeAnim() {
		return beforeAnim;
	}

	/**
	 * Set an after-animation event callback
	 */
	public void setAfterAnim(AnimCallback afterAnim) {
		// Assigns the static field through an instance reference, so the callback applies to every
		// menu.
		this.afterAnim = afterAnim;
	}

	
	public void setBeforeAnim(AnimCallback beforeAnim) {
		this.beforeAnim = beforeAnim;
	}
}
