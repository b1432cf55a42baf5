/*
 * Forwards the resumed event to the owner's player listener if one is set when the runnable runs.
 */
package com.pelnevex.book.bookflip;

final class OnPlayResumedRunnable implements Runnable {
	final XunFeiSynthListener parent;

	OnPlayResumedRunnable(XunFeiSynthListener parent) {
		super();
		this.parent = parent;
	}

	public final void run() {
		if (this.parent.owner.playerListener != null) {
			this.parent.owner.playerListener.onPlayResumed();
		}
		return;
	}
}
