/*
 * Forwards a captured playback percentage to the owner's player listener, passing zero for the two
 * other arguments, and does nothing without a listener.
 */
package com.pelnevex.book.bookflip;

final class OnPlayPercentRunnable implements Runnable {
	private final int percent;
	final XunFeiSynthListener parent;

	OnPlayPercentRunnable(XunFeiSynthListener parent, int percent) {
		super();
		this.parent = parent;
		this.percent = percent;
		return;
	}

	public final void run() {
		if (this.parent.owner.playerListener != null) {
			this.parent.owner.playerListener.onPlayPercent(this.percent, 0, 0);
		}
		return;
	}
}
