package com.pelnevex.book.favorite;

/** Whether the favourites may be sent to the cloud now: not while the shelf is in the background. */
public final class FavoriteSyncManager {

	private static final FavoriteSyncManager instance = new FavoriteSyncManager();

	private volatile boolean paused;

	public static FavoriteSyncManager getInstance() {
		return instance;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}
}
