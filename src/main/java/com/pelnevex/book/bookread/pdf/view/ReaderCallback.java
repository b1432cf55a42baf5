/*
 * Single-method callback interface; onReady takes no arguments and returns nothing.
 */
package com.pelnevex.book.bookread.pdf.view;

public interface ReaderCallback {
	// 准备好的状态
	void onReady();
}
