/*
 * Adds a change listener and an optional animated transition to ProgressBar. setAnimateProgress
 * either sets the value directly or starts a one-second accelerating ProgressAnimation from the
 * current progress to the target. Every run shares the same animation listener.
 */
package com.pelnevex.book.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ProgressBar;

public class AnimateProgressBar extends ProgressBar {

	private ProgressChangeListener progressListener;
	private Animation.AnimationListener animationListener = new ProgressAnimationListener(
			this);

	public AnimateProgressBar(Context context) {
		super(context);
	}

	public AnimateProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimateProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnProgressBarChangeListener(ProgressChangeListener listener) {
		progressListener = listener;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Fires on every call with the value as passed, before any clamping ProgressBar applies.
		if (progressListener != null)
			progressListener.onProgressChanged(progress);
	}

	public synchronized void setAnimateProgress(int progress, boolean animate) {
		if (!animate) {
			setProgress(progress);
			return;
		}
		int beginValue = getProgress();
		// Only the animated path clamps to max; a target equal to the current progress starts no
		// animation and fires no callback.
		progress = Math.min(progress, getMax());
		if (beginValue == progress)
			return;
		ProgressAnimation anim = new ProgressAnimation(this, beginValue,
				progress);
		anim.setDuration(1000);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setAnimationListener(animationListener);
		startAnimation(anim);
	}
}
