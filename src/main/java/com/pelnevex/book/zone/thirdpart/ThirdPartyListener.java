package com.pelnevex.book.zone.thirdpart;

/**
 * Told when the third-party view of a browser screen is shown or closed.
 */
public interface ThirdPartyListener {
	void onShown();

	void onClosed();
}
