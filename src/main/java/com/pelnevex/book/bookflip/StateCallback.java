/*
 * Pair of hooks for when a view is shown and hidden.
 */
package com.pelnevex.book.bookflip;

public abstract interface StateCallback {
	public abstract void onShow();
	public abstract void onHide();
}
