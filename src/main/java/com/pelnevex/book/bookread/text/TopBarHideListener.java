package com.pelnevex.book.bookread.text;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes hiding the top bar once its animation ends.
 */
final class TopBarHideListener implements Animation.AnimationListener {

	final TextViewerActivity activity;

	TopBarHideListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.topBar != null)
			activity.topBar.setVisibility(View.GONE);
		if (activity.textDraw != null)
			activity.textDraw.redraw();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
