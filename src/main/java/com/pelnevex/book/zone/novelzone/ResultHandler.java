package com.pelnevex.book.zone.novelzone;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.common.ToastUtil;

/**
 * Result of opening a chapter: message 2 when its text file is at hand (loadedContent; the reader
 * opens at it), message 1 when it could not be had.
 */
final class ResultHandler extends Handler {
	final ROChapterActivity activity;

	ResultHandler(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.clearBusy();
		activity.hideWaiting();
		switch (msg.what) {
		case 1:
			ToastUtil.show(2131361957);
			break;
		case 2:
			activity.refreshByFlags(6);
			if (activity.loadedContent != null && activity.loadedContent.length() > 0) {
				int chapterIndex = (activity.currentPageNumber - 1) * 20 + activity.clickedIndex;
				ChapterUrlBuilder.openWithOptions(activity, activity.loadedContent, chapterIndex, activity.siteId,
						activity.bookId, "ROChapter", activity.getIntent().getStringExtra("key_primeval_url"), null,
						false, 0, 0);
				if (activity instanceof TROChapterActivity) {
					activity.finish();
				}
			}
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
