/*
 * Clears the static flipping flag on BookFlipAnimator, calling AssetCopier.release first, but only
 * when the flag is still set.
 */
package com.pelnevex.book.bookflip;

import com.pelnevex.book.util.file.AssetCopier;

final class FlagRunnable implements Runnable {
	final BookFlipAnimator owner;

	FlagRunnable(BookFlipAnimator owner) {
		super();
		this.owner = owner;
		return;
	}

	public final void run() {
		if (BookFlipAnimator.flipping) {
			AssetCopier.release();
			BookFlipAnimator.setFlipping(false);
		}
		return;
	}
}
