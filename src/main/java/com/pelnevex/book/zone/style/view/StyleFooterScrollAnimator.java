/*
 * Slides the layout's chat float layout in or out as tab signals arrive: a positive index slides
 * it up into place, a negative one slides it down by 82dp, and zero does nothing. The layout's
 * flagPending field marks it as slid out, so each direction runs only from the opposite state. A
 * 150ms cooldown between toggles and a 300ms animation keep rapid signals from restarting the
 * slide.
 */
package com.pelnevex.book.zone.style.view;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.pelnevex.book.util.ViewUtils;

final class StyleFooterScrollAnimator implements TabSelectListener {
	StyleFooterScrollAnimator(StyleLayout styleLayout) {
		this.layout = styleLayout;
		this.animationDuration = 300;
		this.toggleIntervalMs = 150;
		this.slideDistance = ViewUtils.dipToPx(82.0f);
	}

	final StyleLayout layout;
	private final int animationDuration;
	private final int toggleIntervalMs;
	private long lastToggleTime;
	private int slideDistance;

	private boolean isToggleCooldownOver() {
		// A toggle at time t blocks the next until more than 150ms have passed; at exactly 150ms
		// it still waits.
		return System.currentTimeMillis() - this.lastToggleTime > this.toggleIntervalMs;
	}

	@Override
	public final void onTabSelected(int tabIndex) {
		if (tabIndex > 0 &&
				isToggleCooldownOver() &&
				this.layout.flagPending &&
				this.layout.chatFloatLayout != null &&
				this.layout.chatFloatLayout.getVisibility() == View.VISIBLE) {
			this.layout.chatFloatLayout.clearAnimation();
			TranslateAnimation slideIn = new TranslateAnimation(0f, 0f, this.slideDistance, 0f);
			slideIn.setDuration(this.animationDuration);
			slideIn.setFillEnabled(true);
			// Fill-after keeps the view at the animation's end position instead of snapping back
			// once it finishes.
			slideIn.setFillAfter(true);
			this.layout.chatFloatLayout.startAnimation(slideIn);
			this.layout.flagPending = false;
			this.lastToggleTime = System.currentTimeMillis();
		} else if (tabIndex < 0 && 
				isToggleCooldownOver() &&
				!this.layout.flagPending &&
				this.layout.chatFloatLayout != null &&
				this.layout.chatFloatLayout.getVisibility() == View.VISIBLE) {
			this.layout.chatFloatLayout.clearAnimation();
			TranslateAnimation slideOut = new TranslateAnimation(0f, 0f, 0f, this.slideDistance);
			slideOut.setDuration(this.animationDuration);
			slideOut.setFillEnabled(true);
			slideOut.setFillAfter(true);
			this.layout.chatFloatLayout.startAnimation(slideOut);
			this.layout.flagPending = true;
			this.lastToggleTime = System.currentTimeMillis();
		}
	}
}
