/*
 * Callback carrying a single no-argument action, run through onAction.
 */
package com.pelnevex.book.bookflip;

public abstract interface ActionCallback {
	public abstract void onAction();
}
