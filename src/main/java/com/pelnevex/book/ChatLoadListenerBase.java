package com.pelnevex.book;

/**
 * Hears a screen's loading start and end, to show and hide its progress.
 */
public interface ChatLoadListenerBase {
	void onLoad();

	void onLoadComplete();
}
