/*
 * Finishes a render on the UI thread. It gives the drawn bitmap to the image-view callback,
 * records the patch size and area on the page view, lays out the patch view at that area shifted
 * down by offsetTop, and redraws the page view.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pelnevex.book.common.ScreenSize;

final class RenderPostRunnable implements Runnable {
	final RenderCallable task;
	private final ViewActionRepeatController callback;
	private final Bitmap bitmap;
	private final ScreenSize pageSize;
	private final Rect bounds;

	RenderPostRunnable(RenderCallable ct, ViewActionRepeatController callback,
			Bitmap bitmap, ScreenSize pageSize, Rect bounds) {
		this.task = ct;
		this.callback = callback;
		this.bitmap = bitmap;
		this.pageSize = pageSize;
		this.bounds = bounds;
	}

	@Override
	public final void run() {
		if (callback != null) {
			callback.setImageBitmap(bitmap);
			callback.invalidate();
		}
		task.pageView.patchSize = pageSize;
		task.pageView.patchArea = bounds;
		if (task.pageView.patchView != null) {
			// E.g. bounds (0,100)-(540,400) with offsetTop 20 place the patch at top 120 and
			// bottom 420.
			task.pageView.patchView.layout(task.pageView.patchArea.left, task.pageView.patchArea.top + task.pageView.offsetTop,
					task.pageView.patchArea.right, task.pageView.patchArea.bottom + task.pageView.offsetTop);
		}
		task.pageView.invalidate();
	}
}
