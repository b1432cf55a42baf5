/*
 * Handler on the given looper that, for any message, restores the slide when the owner has a cover
 * container and otherwise slides back.
 */
package com.pelnevex.book.bookflip;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PlayerHandler extends Handler {
	final BookFlipAnimator owner;

	PlayerHandler(BookFlipAnimator owner, Looper looper) {
		super(looper);
		this.owner = owner;
		return;
	}

	public final void handleMessage(Message message) {
		if (this.owner.coverContainer != null) {
			BookFlipAnimator.restoreSlide(this.owner);
		} else {
			this.owner.slideBack();
		}
	}
}
