package com.pelnevex.book.bookread.text;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes hiding the bottom bar once its animation ends.
 */
final class BottomBarHideListener implements Animation.AnimationListener {

	final TextViewerActivity activity;

	BottomBarHideListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.bottomBar != null)
			activity.bottomBar.setVisibility(View.GONE);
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
