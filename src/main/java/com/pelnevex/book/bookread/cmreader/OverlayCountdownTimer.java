/*
 * Counts down 30 seconds in one-second ticks, writing the whole seconds left while the overlay is
 * visible (29600 ms shows 29), then hides it as cancelled.
 */
package com.pelnevex.book.bookread.cmreader;

import android.os.CountDownTimer;

final class OverlayCountdownTimer extends CountDownTimer {
	final CmSmsOverlay overlay;
	
	public OverlayCountdownTimer(CmSmsOverlay overlay) {
		super(30000, 1000);
		this.overlay = overlay;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		if(!overlay.hidden && overlay.countdownText != null){
			overlay.countdownText.setText(new StringBuilder().append(millisUntilFinished / 1000).toString());
		}
	}

	@Override
	public final void onFinish() {
		overlay.hide(true);
	}
}
