package com.pelnevex.book.bookread.text;

/**
 * Keeps the reader's look in step with reading aloud: while it runs the skin listener stays off.
 */
public final class BookmarkCallback implements ReaderCallback {

	final TextViewerActivity activity;
	private boolean active;

	BookmarkCallback(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListenStarted() {
		active = true;
		refresh();
	}

	/** Reading aloud is on while its panel plays. */
	public boolean isActive() {
		return active && activity.controlPanel != null;
	}

	/** Redraws the page with the current listen state. */
	public void refresh() {
		if (activity.textDraw != null)
			activity.textDraw.redraw();
	}
}
