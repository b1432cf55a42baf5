package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ScrollCheckHandler extends Handler {
	final BookShelfScrollView scrollView;
	
	ScrollCheckHandler(BookShelfScrollView scrollView) {
		this.scrollView = scrollView;
	}
	
	/**
	 * Message 100 polls every 200 ms. When scrollY equals the value from the previous poll,
	 * scrolling is treated as stopped and onScrollStopped runs.
	 */
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		View scrollView = (View) msg.obj;
		if (msg.what == 100) {
			if (this.scrollView.lastScrollY == scrollView.getScrollY()) {
				this.scrollView.onScrollStopped();
			} else {
				this.scrollView.scrollHandler.sendMessageDelayed(this.scrollView.scrollHandler.obtainMessage(100, scrollView),
						200L);
				// Stored after the next poll is queued, so that poll compares against this
				// reading.
				this.scrollView.lastScrollY = scrollView.getScrollY();
			}
		}
	}
}
