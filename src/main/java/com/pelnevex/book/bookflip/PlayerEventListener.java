/*
 * Receives a player's integer state changes and its finish event.
 */
package com.pelnevex.book.bookflip;

public abstract interface PlayerEventListener {
	public abstract void onFinish();

	public abstract void onState(int state);
}
