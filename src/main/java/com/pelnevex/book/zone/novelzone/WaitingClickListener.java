/*
 * Click handler for a row's waiting-download indicator, created by
 * ChapterListAdapter.bindChapterItem; each click calls the callback's onWaitingClick, which
 * receives neither the row nor the chapter.
 */
package com.pelnevex.book.zone.novelzone;

import android.view.View;

final class WaitingClickListener implements View.OnClickListener {
	private final ChapterWaitingCallback callback;
	private final ROChapterItem item;
	private final ChapterInfo chapter;

	WaitingClickListener(ChapterWaitingCallback callback, ROChapterItem item, ChapterInfo chapter) {
		this.callback = callback;
		this.item = item;
		this.chapter = chapter;
	}

	@Override
	public final void onClick(View v) {
		chapter.getChapterId();
		callback.onWaitingClick();
	}
}
