package com.pelnevex.book.zone.catalog;

/**
 * Hears the state changes of the batch download (UserStatus.STATE_*).
 */
public interface OnUserStatusListener {
	void onStatusChanged(int state);
}
