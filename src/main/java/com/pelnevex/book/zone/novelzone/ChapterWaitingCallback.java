package com.pelnevex.book.zone.novelzone;

/**
 * Hears a tap on the waiting mark of a chapter queued for download.
 */
interface ChapterWaitingCallback {
	void onWaitingClick();
}
