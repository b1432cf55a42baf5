/*
 * Forwards the end-of-speech event to the owner's current player listener, passing a null error,
 * when one is set.
 */
package com.pelnevex.book.bookflip;

final class OnEndRunnable implements Runnable {
	final XunFeiSynthListener parent;

	OnEndRunnable(XunFeiSynthListener parent) {
		super();
		this.parent = parent;
	}

	public final void run() {
		if (this.parent.owner.playerListener != null) {
			this.parent.owner.playerListener.onEnd(null);
		}
		return;
	}
}
