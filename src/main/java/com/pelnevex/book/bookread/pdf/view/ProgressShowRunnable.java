/*
 * Posted 200 ms after a link load starts; it makes the page view's progress bar visible only if
 * the task has not already removed it.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;

/**
 * 显示等待进度控件的Runnable
 */
final class ProgressShowRunnable implements Runnable {
	final LinkLoadTask task;

	ProgressShowRunnable(LinkLoadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// 显示等待
		if (task.view.progressBar != null) {
			task.view.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
