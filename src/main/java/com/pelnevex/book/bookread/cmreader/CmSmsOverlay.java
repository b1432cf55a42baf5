/*
 * Floating countdown panel added straight to the window manager while an SMS order is pending.
 * show adds the view, restarts a 30-second OverlayCountdownTimer and starts polling through
 * OverlayHandler; hide removes the view and stops the timer. hidden, url, resultCallback and
 * countdownText are package-visible so the timer and handler can read them, and hidden is what
 * ends polling, since scheduleCheck posts nothing once it is true.
 */
package com.pelnevex.book.bookread.cmreader;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.Callback;
import com.pelnevex.book.zone.catalog.ViewCallback;

public final class CmSmsOverlay {
	private Activity activity;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private OverlayCountdownTimer countDownTimer;
	private View overlayView;
	private int layoutFlags;
	boolean hidden = true;
	String url;
	private Callback dismissCallback;
	ViewCallback resultCallback;
	TextView countdownText;
	
	/**
	 * Without an activity no view is created, so show and hide only update the timer and the flag.
	 */
	public CmSmsOverlay(Activity activity, final String url, Callback disCallback, ViewCallback resultCallback){
		this.activity = activity;
		this.url = url;
		this.dismissCallback = disCallback;
		this.resultCallback = resultCallback;
		if(this.activity != null){
			this.windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
			this.overlayView = View.inflate(this.activity, R.layout.sms_pay_overlayview, null);
			ViewUtils.prepareView(this.overlayView);
			this.countdownText = (TextView) this.overlayView.findViewById(R.id.cm_sms_pay_overlay_countdown);
		}
		this.layoutFlags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		this.layoutParams = new WindowManager.LayoutParams(
	      WindowManager.LayoutParams.WRAP_CONTENT,
	      WindowManager.LayoutParams.WRAP_CONTENT,
	      WindowManager.LayoutParams.TYPE_APPLICATION, 
	      this.layoutFlags, PixelFormat.TRANSLUCENT);
		this.countDownTimer = new OverlayCountdownTimer(this);
	}
	
	public final void show() {
		hidden = false;
		if(windowManager != null && overlayView != null){
			windowManager.addView(overlayView, layoutParams);
		}
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer.start();
		}
		scheduleCheck();
	}

	/**
	 * cancel is true on timeout, which shows a cancel toast and runs the dismiss callback; a
	 * confirmed order passes false to close quietly.
	 */
	public final void hide(boolean cancel) {
		hidden = true;
		if(windowManager != null && overlayView != null){
			windowManager.removeView(overlayView);
		}
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
		if(cancel){
			ToastUtil.show(R.string.cm_sms_pay_cancel, Toast.LENGTH_SHORT);
			if(dismissCallback != null){
				dismissCallback.onAction();
			}
		}
		
	}

	// Polls the login url again after 3 seconds while the overlay is shown
	final void scheduleCheck() {
		if(!hidden){
			// Each check posts to a fresh handler bound to the calling thread's looper.
			final OverlayHandler overlayHandler = new OverlayHandler(this);
			overlayHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}

}
