package com.pelnevex.book.zone.catalog;

/**
 * Told when UserStatus has dealt with a download result.
 */
public interface UserStatusCallback {
	void onDone();
}
