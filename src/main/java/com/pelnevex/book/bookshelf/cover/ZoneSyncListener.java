/*
 * When the task runner reports sync done, refreshes the listener and posts message 0 so
 * GuideHandler redraws the covers.
 */
package com.pelnevex.book.bookshelf.cover;

import com.pelnevex.book.zone.TaskCallback;

final class ZoneSyncListener implements TaskCallback {
	final BookshelfGuide owner;

	ZoneSyncListener(BookshelfGuide guide) {
		this.owner = guide;
	}

	@Override
	public final void onSyncDone() {
		owner.listener.refresh();
		owner.guideHandler.sendEmptyMessage(0);
	}
}
