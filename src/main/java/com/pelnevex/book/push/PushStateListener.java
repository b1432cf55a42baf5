/*
 * Receives a book's push on/off state after a status fetch or a toggle request.
 */
package com.pelnevex.book.push;

public interface PushStateListener {
	public void onStateChanged(boolean state);
}
