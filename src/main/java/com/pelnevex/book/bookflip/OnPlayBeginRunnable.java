/*
 * Forwards play-begin to the owner's player listener on whatever thread runs it, skipping when no
 * listener is set.
 */
package com.pelnevex.book.bookflip;

final class OnPlayBeginRunnable implements Runnable {
	final XunFeiSynthListener parent;

	OnPlayBeginRunnable(XunFeiSynthListener parent) {
		super();
		this.parent = parent;
	}

	public final void run() {
		if (this.parent.owner.playerListener != null) {
			this.parent.owner.playerListener.onPlayBegin();
		}
		return;
	}
}
