/*
 * Background job that draws one clipped region of a page into a bitmap, then posts a
 * RenderPostRunnable to the page view to show it, and returns the RenderResult it was given.
 * Drawing is skipped when the clip or bitmap is missing or the bitmap is recycled. Draw errors are
 * only logged, so the post step runs either way.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.booklib.log.Logger;

import java.util.concurrent.Callable;

final class RenderCallable implements Callable {
	final PageView pageView;
	private final Rect clipRect;
	private final Bitmap bitmap;
	private final ScreenSize pageSize;
	private final RenderResult result;
	private final ViewActionRepeatController callback;
	private final Rect bounds;

	RenderCallable(PageView pageView, Rect clipRect, Bitmap bitmap,
			ScreenSize pageSize, RenderResult rr, ViewActionRepeatController callback,
			Rect rect) {
		this.pageView = pageView;
		this.clipRect = clipRect;
		this.bitmap = bitmap;
		this.pageSize = pageSize;
		this.result = rr;
		this.callback = callback;
		this.bounds = rect;
	}

	@Override
	public final Object call() {
		return renderPage();
	}

	private RenderResult renderPage() {
		// Locks on this task only, so two calls on the same instance draw one at a time.
		synchronized (this) {
			try {
				if (clipRect != null && bitmap != null && !bitmap.isRecycled()) {
					pageView.drawPage(bitmap, pageSize.width,
							pageSize.height, clipRect.left, clipRect.top,
							clipRect.width(), clipRect.height());
				}
			} catch (Exception ex) {
				Logger.e(ex);
			}
		}
		pageView.post(new RenderPostRunnable(this, callback, bitmap, pageSize, bounds));
		return result;
	}
}
