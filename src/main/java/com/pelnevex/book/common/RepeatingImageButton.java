/*
 * Image button that starts a repeat cycle on a long press: performLongClick records the press
 * time, resets the count and posts repeatRunnable. Releasing the touch, or the DPAD center or
 * Enter key, removes that runnable and calls fireRepeat(true) once if a long press was recorded.
 * fireRepeat raises repeatCount only for calls not made by the user and only after
 * setRepeatListener has supplied a listener.
 */
package com.pelnevex.book.common;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class RepeatingImageButton extends ImageButton{
	
	private long pressStartTime;
    private MarkerInterface repeatListener;
    private int repeatCount;
    
    private Runnable repeatRunnable = new RepeatingRunnable(this);
    /**
     * Default repeat interval; setRepeatListener overwrites it together with the listener.
     */
    long repeatInterval = 500;
    
    public RepeatingImageButton(Context context) {
    	// Both shorter constructors chain down to the three-argument one with imageButtonStyle, so
    	// the platform's image button style applies when no style is given.
    	this(context, null);
    }
    
    public RepeatingImageButton(Context context, AttributeSet attrs) {
    	this(context, attrs, android.R.attr.imageButtonStyle);
    }

	public RepeatingImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        setFocusable(true);
        setLongClickable(true);
	}

    public void setRepeatListener(MarkerInterface listener, long interval) {
    	repeatListener = listener;
    	repeatInterval = interval;
    }
    
    @Override
    public boolean performLongClick() {
        // A nonzero pressStartTime marks an active long press; the release handlers read 0 as no
        // long press, so a short tap never reaches fireRepeat.
        pressStartTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeatRunnable);
        // Returning true reports the long click as handled.
        return true;
    }

    @Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_UP) {
            removeCallbacks(repeatRunnable);
            // Clearing the time after the final call keeps a later release with no new long press
            // from firing again.
            if (pressStartTime != 0) {
                fireRepeat(true);
                pressStartTime = 0;
            }
        }
        return super.onTouchEvent(motionEvent);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // need to call super to set pressed state (and cause button
                // animation)
                super.onKeyDown(keyCode, event);
                // The key is consumed here whatever super returned.
                return true;

            default:
                // Do not perform the repeat
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Key release follows the same steps as touch release: stop the runnable, fire
                // once if a long press was recorded, then clear the mark.
                removeCallbacks(repeatRunnable);
                if (pressStartTime != 0) {
                    fireRepeat(true);
                    pressStartTime = 0;
                }
                break;
            default:
        		break;
        }
        return super.onKeyUp(keyCode, event);
    }

    final void fireRepeat(boolean fromUser) {
        SystemClock.elapsedRealtime();
        if (repeatListener != null) {
            // 只统计非用户触发的重复次数
            if (!fromUser) {
                repeatCount++;
            }
        }
    }
}
