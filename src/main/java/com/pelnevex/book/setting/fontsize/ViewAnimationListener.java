/*
 * Listener attached by ColorSchemePopup to its container's show and hide animations. Start and end
 * do nothing, and each repeat clears the target view's animation.
 */
package com.pelnevex.book.setting.fontsize;

import android.view.View;
import android.view.animation.Animation;

final class ViewAnimationListener implements Animation.AnimationListener {
	final ColorSchemePopup popup;
	private View target;

	public ViewAnimationListener(ColorSchemePopup color_scheme_pop, View view) {
		popup = color_scheme_pop;
		target = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		target.clearAnimation();
	}
}
