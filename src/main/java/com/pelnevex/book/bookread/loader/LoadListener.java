/*
 * Callbacks that LoadTask fires before and after a load; stop also fires onLoadFinish.
 */
package com.pelnevex.book.bookread.loader;

public interface LoadListener {
	public void onLoadStart();

	public void onLoadFinish();
}
