/*
 * Runnable that asks the reader view to show the target given at construction, so a show can be
 * posted or delayed; a null target is skipped.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;

/**
 * 显示控件的Runnable
 */
final class ReaderShowRunnable implements Runnable {
	final ReaderView reader;
	// 等待显示的控件
	private final View target;

	ReaderShowRunnable(ReaderView reader, View target) {
		this.reader = reader;
		this.target = target;
	}

	// 显示控件的回掉函数
	@Override
	public final void run() {
		// 执行显示的操作
		if (target != null) {
			reader.showView(target);
		}
	}
}
