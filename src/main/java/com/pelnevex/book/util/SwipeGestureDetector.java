/*
 * Recognises a rightward horizontal swipe on an activity and reports whether a touch event
 * completed one. handleTouch feeds each event to a GestureDetector, which calls onFling. onFling
 * marks the gesture consumed only if tracking is still on, the swipe passes the distance, speed
 * and straightness tests, and the listener allows it. Tracking starts on each press and stops on
 * any leftward move or while swipes are suppressed. The static suppression flag is shared by every
 * instance and is cleared when a gesture ends.
 */
package com.pelnevex.book.util;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureDetector implements GestureDetector.OnGestureListener {
    private static boolean suppressed;
    private GestureDetector detector;
    private OnSwipeListener listener;
    private float lastX;
    private int swipeThreshold;
    private boolean consumed;
    private boolean tracking;

    public SwipeGestureDetector(Activity activity, OnSwipeListener swipeListener) {
        this.detector = new GestureDetector(activity, this);
        this.listener = swipeListener;
        // The minimum horizontal distance is a fifth of the display width, for example 216 pixels
        // on a screen 1080 pixels wide.
        this.swipeThreshold = activity.getWindowManager().getDefaultDisplay().getWidth() / 5;
    }

    public static void suppressSwipes() {
        suppressed = true;
    }

    public final boolean handleTouch(MotionEvent event) {
        boolean result = true;
        // The detector runs first so that onFling, which fires during an up event, can set
        // consumed before the check below.
        this.detector.onTouchEvent(event);
        // Masking with 255 keeps only the action code. Here 0 is down, 1 is up and 3 is cancel.
        switch (event.getAction() & 255) {
            case 0:
                this.consumed = false;
                this.tracking = true;
                break;
            case 1:
            case 3:
                suppressed = false;
                break;
            default:
                // Any move to the left of the previous x, or any move while suppressed, ends
                // tracking for the rest of the gesture.
                if (event.getX() < this.lastX || suppressed) {
                    this.tracking = false;
                    break;
                }
        }
        this.lastX = event.getX();
        // consumed is reported once and then cleared, so only the event that completed the swipe
        // returns true.
        if (this.consumed) {
            this.consumed = false;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        // The swipe needs rightward travel beyond the threshold, horizontal speed above 150, and
        // vertical travel under half the horizontal travel. For example, dx 300 with dy 140
        // passes, but dy 160 fails.
        if (this.tracking && moveEvent.getX() - downEvent.getX() > ((float) this.swipeThreshold)
                && Math.abs(velocityX) > 150.0f
                && ((double) Math.abs(downEvent.getY() - moveEvent.getY()))
                        < ((double) Math.abs(downEvent.getX() - moveEvent.getX())) * 0.5d) {
            if (this.listener != null) {
                this.consumed = this.listener.isSwipeAllowed();
            }
            this.tracking = false;
        } else {
            this.tracking = false;
        }
        // handleTouch ignores this return value; consumption is reported through the consumed flag
        // instead.
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }
}
