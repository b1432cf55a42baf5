/*
 * Turns FLAG_KEEP_SCREEN_ON on the activity's window on or off. It combines the stored
 * keep-screen-on preference with a runtime override. The constructor applies the flag at once, and
 * setOverride and refresh reapply it only when their input actually changes.
 */
package com.pelnevex.book.setting.power;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 屏幕保留
 */
public final class ScreenKeeper {
	private Activity activity;
	private int mode;
	private AtomicBoolean enabled;
	
	public ScreenKeeper(Activity activity){
		this.activity = activity;
		// The cached mode is used only by refresh to detect changes. applyWindowFlags reads the
		// preference again itself.
		this.mode = PowerPrefs.getKeepScreenOn();
		this.enabled = new AtomicBoolean(false);	//用来处理状态更新
		applyWindowFlags();
	}
	
	public final void setOverride(boolean val) {
		// compareAndSet succeeds only when the value changes, so repeated calls with the same
		// value leave the window untouched.
		if (enabled != null && enabled.compareAndSet(!val, val)) {
			applyWindowFlags();
		}
	}
	
	public final void refresh() {
		// The preference is read again on each call. The flag is reapplied only when the stored
		// value differs from the cached mode.
		if (mode != PowerPrefs.getKeepScreenOn()) {
			mode = PowerPrefs.getKeepScreenOn();
			applyWindowFlags();
		}
	}
	
	private synchronized void applyWindowFlags() {
		if (activity == null)
			return;
		// The flag is kept on when either the override is set or the stored value equals 3.
		// Otherwise it is cleared.
		boolean value = (enabled != null && enabled.get());
		/*
		 *  KEEP_SCREEN_ON_ALWAYS = 3;
		 *  value = true, screen on
		 *  if mode == KEEP_SCREEN_ON_ALWAYS, screen on
		 */
		if (PowerPrefs.getKeepScreenOn() == 3 || value) {	
			Window window = activity.getWindow();
			if (window != null)
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			Window window = activity.getWindow();
			if (window != null)
				window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
