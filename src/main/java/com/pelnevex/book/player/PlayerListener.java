package com.pelnevex.book.player;

/**
 * Told when the read-aloud player starts, pauses and stops.
 */
public interface PlayerListener {

	void onPlay();

	void onPause();

	void onStop();
}
