package com.pelnevex.book.zone;

import android.view.View;
import android.view.animation.Animation;

import com.pelnevex.book.R;

/**
 * Hides the book icon that flew to the download bar once its animation ends.
 */
final class LoadCallback implements Animation.AnimationListener {
	final DownloadAnimHandler handler;

	LoadCallback(DownloadAnimHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		View icon = handler.owner.activity.findViewById(R.id.downloading_book_icon);
		if (icon != null) {
			icon.clearAnimation();
			icon.setVisibility(View.GONE);
		}
	}
}
