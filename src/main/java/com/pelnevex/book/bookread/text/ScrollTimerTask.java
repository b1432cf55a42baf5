package com.pelnevex.book.bookread.text;

import java.util.TimerTask;

/**
 * After a pinch ends, lays the page out again with the new size.
 */
final class ScrollTimerTask extends TimerTask {

	final TextViewerActivity activity;

	ScrollTimerTask(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.textDraw != null)
					activity.textDraw.relayout(true);
			}
		});
	}
}
