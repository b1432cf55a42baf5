/*
 * Detects two-finger pinch zoom from touch events and reports it to a ZoomGestureListener. When a
 * second finger goes down, the event is kept as a baseline. If either finger lies within the
 * system edge slop of the screen border, the detector waits, with the focus on the other finger,
 * until both fingers leave the edge, and then asks the listener to begin. While a zoom is in
 * progress, each move updates spans, focus and pressure, and the scale factor is computed lazily
 * as the current finger distance over the baseline distance. A finger lift or a cancel ends the
 * gesture and releases the stored events.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class ZoomGestureDetector {
	// 上下文
	private final Context context;
	// 监听器
	private final ZoomGestureListener listener;

	// 边界滑移
	private final float edgeSlop;
	// 最大值
	private float maxX;
	/**
	 * The right and bottom limits in raw pixels, set to screen size minus edge slop on each
	 * second-finger down.
	 */
	private float maxY;

	// 是否在边界滑动
	private boolean edgeTouch;
	// 是否启动
	private boolean inProgress;

	/**
	 * Baseline event from the second-finger down or from the last pressure check; spans and scale
	 * are measured against it.
	 */
	private MotionEvent initialEvent;
	private float startSpan;
	private float startSpanX;
	private float startSpanY;
	/**
	 * Summed pressure of both fingers in the baseline event.
	 */
	private float startPressureSum;

	/**
	 * Copy of the latest event, recycled and replaced on each state update.
	 */
	private MotionEvent previousEvent;
	private long timeDelta;

	private float focusX;
	private float focusY;
	private float spanX;
	private float spanY;
	/**
	 * Lazily computed distances and scale; -1 means not yet computed since the last update.
	 */
	private float previousSpan;
	private float scaleFactor;
	private float pressureSum;

	public ZoomGestureDetector(Context context, ZoomGestureListener listener) {
		ViewConfiguration viewconfiguration = ViewConfiguration.get(context);
		this.context = context;
		this.listener = listener;
		edgeSlop = viewconfiguration.getScaledEdgeSlop();
	}

	/**
	 * Returns true on every path, so the caller treats every event as consumed.
	 */
	public final boolean onTouchEvent(MotionEvent motionevent) {
		int action = motionevent.getAction();
		if (!inProgress) {
			// Masking with 0xff drops the pointer-index bits and leaves the action code.
			switch (action & 0xff) {
			case MotionEvent.ACTION_POINTER_UP:
				if (edgeTouch) {
					// Bits 8 to 15 hold the index of the lifting pointer; e.g. action 0x0106 is
					// pointer 1 going up, so the focus moves to pointer 0.
					int pointerIndex = (action & 0xff00) >> 8;
					if (pointerIndex == 0) {
						focusX = motionevent.getX(1);
						focusY = motionevent.getY(1);
					} else {
						focusX = motionevent.getX(0);
						focusY = motionevent.getY(0);
					}
				}
				break;
			// 移动
			case MotionEvent.ACTION_MOVE: {
				// Moves are ignored unless a pending edge touch is being tracked.
				if (!edgeTouch) {
					break;
				}
				float inset = edgeSlop;
				float xMax = maxX;
				float yMax = maxY;
				float x1 = motionevent.getRawX();
				float y1 = motionevent.getRawY();
				float x2 = secondPointerRawX(motionevent);
				float y2 = secondPointerRawY(motionevent);
				// A finger counts as on the edge when it is within edgeSlop of the left or top, or
				// past maxX or maxY; e.g. with edgeSlop 24 on a 1080 px wide screen, maxX is 1056,
				// so x 10 and x 1070 are both on the edge.
				boolean firstEdgeTouch = (x1 < inset) || (y1 < inset)
						|| (x1 > xMax) || (y1 > yMax);
				boolean secondEdgeTouch = (x2 < inset) || (y2 < inset)
						|| (x2 > xMax) || (y2 > yMax);
				// With both fingers on the edge there is no usable focus, which is marked by -1.
				if (firstEdgeTouch && secondEdgeTouch) {
					focusX = -1;
					focusY = -1;
					break;
				}
				if (firstEdgeTouch) {
					focusX = motionevent.getX(1);
					focusY = motionevent.getY(1);
					break;
				}
				if (secondEdgeTouch) {
					focusX = motionevent.getX(0);
					focusY = motionevent.getY(0);
					break;
				}
				// Both fingers are clear of the edge, so the wait ends and the listener decides
				// whether zooming starts; if it refuses, later moves are ignored until the next
				// second-finger down.
				edgeTouch = false;
				inProgress = listener.onZoomBegin(this);
				break;
			}
			// 第二个手指按下
			case MotionEvent.ACTION_POINTER_DOWN: {
				// The limits are refreshed on each second-finger down.
				DisplayMetrics displaymetrics = context.getResources()
						.getDisplayMetrics();
				maxX = displaymetrics.widthPixels - edgeSlop;
				maxY = displaymetrics.heightPixels - edgeSlop;
				// Old events are released before the new baseline is stored, and the baseline must
				// exist before updateGestureState reads it.
				resetGesture();
				initialEvent = MotionEvent.obtain(motionevent);
				timeDelta = 0L;
				updateGestureState(motionevent);
				float inset = edgeSlop;
				float xMax = maxX;
				float yMax = maxY;
				float x1 = motionevent.getRawX();
				float y1 = motionevent.getRawY();
				float x2 = secondPointerRawX(motionevent);
				float y2 = secondPointerRawY(motionevent);
				boolean firstEdgeTouch = (x1 < inset) || (y1 < inset)
						|| (x1 > xMax) || (y1 > yMax);
				boolean secondEdgeTouch = (x2 < inset) || (y2 < inset)
						|| (x2 > xMax) || (y2 > yMax);
				if (firstEdgeTouch && secondEdgeTouch) {
					focusX = -1;
					focusY = -1;
					edgeTouch = true;
				} else {
					if (firstEdgeTouch) {
						focusX = motionevent.getX(1);
						focusY = motionevent.getY(1);
						edgeTouch = true;
					} else {
						if (secondEdgeTouch) {
							focusX = motionevent.getX(0);
							focusY = motionevent.getY(0);
							edgeTouch = true;
						} else {
							edgeTouch = false;
							inProgress = listener.onZoomBegin(this);
						}
					}
				}
				break;
			}
			}
		} else {
			switch (action & 0xff) {
			case MotionEvent.ACTION_MOVE:
				updateGestureState(motionevent);
				// While the summed pressure stays above 67% of the baseline's, onZoomEnd is called
				// and the current event becomes the new baseline, so the next scale factor is
				// relative to this point; e.g. a start of 1.0 and a current 0.8 give a ratio of
				// 0.8, which triggers it.
				if ((pressureSum / startPressureSum) > 0.67f) {
					listener.onZoomEnd(this);
					initialEvent.recycle();
					initialEvent = MotionEvent.obtain(motionevent);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancel ends the gesture without updating the focus.
				resetGesture();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				updateGestureState(motionevent);
				int i = (action & 0xff00) >> 8;
				if (i == 0) {
					focusX = motionevent.getX(1);
					focusY = motionevent.getY(1);
				} else {
					focusX = motionevent.getX(0);
					focusY = motionevent.getY(0);
				}
				// After a finger lifts, the focus stays on the remaining finger while the stored
				// events are released and the gesture ends.
				resetGesture();
				break;
			}
		}
		return true;
	}

	/**
	 * Raw X of the second pointer: the first pointer's raw X minus its local X gives the view's
	 * screen offset, which is added to pointer 1's local X; e.g. raw 50, local 10 and pointer 1 at
	 * 300 give 340.
	 */
	private static float secondPointerRawX(MotionEvent motionevent) {
		return motionevent.getRawX() - motionevent.getX() + motionevent.getX(1);
	}

	private static float secondPointerRawY(MotionEvent motionevent) {
		return motionevent.getRawY() - motionevent.getY() + motionevent.getY(1);
	}

	private void updateGestureState(MotionEvent motionevent) {
		if (null != previousEvent) {
			previousEvent.recycle();
		}
		previousEvent = MotionEvent.obtain(motionevent);
		// Resetting the cached distances and scale to -1 makes getScaleFactor recompute them from
		// the new spans.
		previousSpan = (startSpan = (scaleFactor = (-1)));
		MotionEvent initial = initialEvent;
		float startX0 = initial.getX(0);
		float startY0 = initial.getY(0);
		float startX1 = initial.getX(1);
		float startY1 = initial.getY(1);
		float currentX0 = motionevent.getX(0);
		float currentY0 = motionevent.getY(0);
		float currentX1 = motionevent.getX(1);
		float currentY1 = motionevent.getY(1);
		float currentSpanX = currentX1 - currentX0;
		float currentSpanY = currentY1 - currentY0;
		startSpanX = startX1 - startX0;
		startSpanY = startY1 - startY0;
		spanX = currentSpanX;
		spanY = currentSpanY;
		// The focus is the midpoint between the two fingers; e.g. x 100 and x 300 give 200.
		focusX = currentX0 + (currentSpanX * 0.5f);
		focusY = currentY0 + (currentSpanY * 0.5f);
		timeDelta = motionevent.getEventTime() - initial.getEventTime();
		pressureSum = motionevent.getPressure(0) + motionevent.getPressure(1);
		startPressureSum = initial.getPressure(0)
				+ initial.getPressure(1);
	}

	/**
	 * Recycles both stored events and clears the edge and in-progress flags; focus and spans keep
	 * their values.
	 */
	private void resetGesture() {
		if (null != initialEvent) {
			initialEvent.recycle();
			initialEvent = null;
		}
		if (null != previousEvent) {
			previousEvent.recycle();
			previousEvent = null;
		}
		edgeTouch = false;
		inProgress = false;
	}

	public final float getFocusX() {
		return focusX;
	}

	public final float getFocusY() {
		return focusY;
	}

	public final float getScaleFactor() {
		// The previousSpan field holds the current finger distance; e.g. fingers 100 px apart at
		// the baseline and 200 px apart now give 2.0, which is cached until the next update.
		if (scaleFactor == -1) {
			if (previousSpan == -1) {
				float spanX = this.spanX;
				float spanY = this.spanY;
				previousSpan = FloatMath.sqrt(spanX * spanX + spanY * spanY);
			}
			float previousSpan = this.previousSpan;
			if (startSpan == -1) {
				float spanX = startSpanX;
				float spanY = startSpanY;
				startSpan = FloatMath.sqrt(spanX * spanX + spanY * spanY);
			}
			scaleFactor = previousSpan / startSpan;
		}
		return scaleFactor;
	}
}
