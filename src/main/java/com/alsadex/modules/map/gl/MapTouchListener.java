/*
 * Receives every touch on the map view and forwards it to the surface's camera methods. Two-finger
 * moves are handled here first, choosing between tilt and rotation. Only when no tilt is under way
 * do the events also reach the scale and gesture detectors, which drive zoom, pan and tap. The
 * tilt flag, the last finger angle and the last finger heights persist between events and are
 * reset when a second finger goes down.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns touches on the map into camera moves: a drag pans, a tap selects, two fingers zoom and
 * rotate; in 3D, two fingers dragged together up or down tilt the view instead.
 */
public class MapTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener {
	/** Movement in dp of both fingers in the same vertical direction that starts a tilt. */
	private static final float TILT_SLOP_DP = 12;

	private final MapGLSurfaceView surface;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private boolean mode3D;
	/**
	 * Stays at 1 until setScale is called, so the slop is then read as pixels.
	 */
	private float scale = 1;

	private boolean tilting;
	private float lastAngle;
	private float lastY0, lastY1;

	public MapTouchListener(MapGLSurfaceView surface) {
		this.surface = surface;
		gestureDetector = new GestureDetector(surface.getContext(), this);
		scaleDetector = new ScaleGestureDetector(surface.getContext(), this);
	}

	public void setMode3D(boolean mode3D) {
		this.mode3D = mode3D;
	}

	/**
	 * The display density, which turns the gesture thresholds from dp into pixels.
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			surface.onTouchDown(e);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Sets the baseline for the pair only at exactly two pointers, so a third finger does
			// not reset it.
			if (e.getPointerCount() == 2) {
				tilting = false;
				lastAngle = angle(e);
				lastY0 = e.getY(0);
				lastY1 = e.getY(1);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (e.getPointerCount() == 2 && handleTwoFingers(e)) {
				// A tilt move skips both detectors, so no zoom or pan runs during it.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tilting = false;
			surface.onIdle();
			break;
		}
		scaleDetector.onTouchEvent(e);
		gestureDetector.onTouchEvent(e);
		return true;
	}

	/**
	 * Returns true when the move was taken as a tilt, which then excludes zoom and rotation.
	 */
	private boolean handleTwoFingers(MotionEvent e) {
		// A tilt starts only in 3D, when both fingers moved the same way and each moved past the
		// slop since the baseline. For example, with a scale of 2, both fingers must move more
		// than 24 px.
		float dy0 = e.getY(0) - lastY0, dy1 = e.getY(1) - lastY1;
		if (mode3D && !tilting && Math.signum(dy0) == Math.signum(dy1)
				&& Math.min(Math.abs(dy0), Math.abs(dy1)) > TILT_SLOP_DP * scale) {
			tilting = true;
		}
		if (tilting) {
			// Passes the mean vertical step, because the baseline is refreshed on every tilt move.
			surface.setTilt((dy0 + dy1) / 2);
		} else {
			float angle = angle(e);
			surface.rotateAround(new PointF((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2),
					angle - lastAngle);
			lastAngle = angle;
		}
		// While the fingers move the same way without tilting, the baseline stays put, so small
		// steps add up toward the slop; otherwise the baseline follows the fingers.
		if (tilting || Math.signum(dy0) != Math.signum(dy1)) {
			lastY0 = e.getY(0);
			lastY1 = e.getY(1);
		}
		return tilting;
	}

	private static float angle(MotionEvent e) {
		// Angle in radians of the line from the first pointer to the second.
		return (float) Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0));
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		surface.onTap(e);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		surface.onPan(e2, distanceX, distanceY);
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (!tilting) {
			surface.onZoom(new PointF(detector.getFocusX(), detector.getFocusY()), detector.getScaleFactor());
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
