/*
 * Forwards the paused event to the owner's player listener; the listener is read at run time, so a
 * null one is skipped.
 */
package com.pelnevex.book.bookflip;

final class OnPlayPausedRunnable implements Runnable {
	final XunFeiSynthListener parent;

	OnPlayPausedRunnable(XunFeiSynthListener parent) {
		super();
		this.parent = parent;
	}

	public final void run() {
		if (this.parent.owner.playerListener != null) {
			this.parent.owner.playerListener.onPlayPaused();
		}
		return;
	}
}
