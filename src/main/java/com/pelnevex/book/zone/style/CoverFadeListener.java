package com.pelnevex.book.zone.style;

import android.graphics.Bitmap;
import android.view.animation.Animation;

/**
 * Once the blurred cover has faded in, frees the blur result it was copied from (the view keeps
 * its own copy in helper.blurBitmap).
 */
final class CoverFadeListener implements Animation.AnimationListener {
	private final CoverBlurHelper helper;
	private final Bitmap blurResult;

	CoverFadeListener(CoverBlurHelper helper, Bitmap blurResult) {
		this.helper = helper;
		this.blurResult = blurResult;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (blurResult != null && blurResult != helper.blurBitmap) {
			helper.recycleBitmaps(blurResult, false);
		}
	}
}
