package com.alsadex.common.ui.views.arcmenu;

/**
 * Animation callback to let the user execute any routine before or after the
 * control rotation animation.
 * 
 * Simple implementation :
 * 
 * menu.setBeforeAnim(new AnimCallback() {
 * 
 * public void invoke() { do stuff before animation. }
 * 
 * }); 
 */
public interface AnimCallback {
	/**
	 * Called on the UI thread from the rotation animation's start or end listener; keep it short.
	 */
	abstract void invoke();
}
