/*
 * Tracks AddBookPopup's hide animation: its start clears the ready flag, and its end posts
 * DismissPopupTask to run 10 ms later.
 */
package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.view.animation.Animation;

final class PopupAnimationListener implements Animation.AnimationListener {
	final AddBookPopup popup;
	
	PopupAnimationListener(AddBookPopup popup) {
		this.popup = popup;
	}
	
	public final void onAnimationStart(Animation animation) {
		this.popup.ready = false;
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		// new Handler() binds to the calling thread's looper, so the animation callbacks must
		// arrive on a looper thread.
		new Handler().postDelayed(new DismissPopupTask(this), 10L);
	}
}
