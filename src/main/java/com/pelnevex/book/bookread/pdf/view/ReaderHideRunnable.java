/*
 * Runnable that calls hideView on the reader view with the target given at construction, so a hide
 * can be posted or delayed.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;

/**
 * 隐藏控件的Runnable
 */
final class ReaderHideRunnable implements Runnable {
	final ReaderView reader;
	// 等待隐藏的控件
	private final View target;

	ReaderHideRunnable(ReaderView reader, View target) {
		this.reader = reader;
		this.target = target;
	}

	// 隐藏控件的回掉函数
	@Override
	public final void run() {
		reader.hideView(target);
	}
}
