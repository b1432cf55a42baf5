package com.pelnevex.book.bookread.text;

/**
 * Keeps the page's listen mode in step with the read-aloud player.
 */
final class PlayerCallback implements com.pelnevex.book.player.PlayerListener {

	final TextViewerActivity activity;

	PlayerCallback(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlay() {
		if (activity.textDraw != null)
			activity.textDraw.setPlayBookMode(true);
	}

	@Override
	public void onPause() {
		if (activity.textDraw != null)
			activity.textDraw.redraw();
	}

	@Override
	public void onStop() {
		if (activity.textDraw != null)
			activity.textDraw.setPlayBookMode(false);
	}
}
