package com.pelnevex.book.zone.novelzone;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.common.ToastUtil;

/**
 * Progress of the batch download on the chapter list: message 4300 redraws the rows (their
 * percent and marks), 4303 tells that the batch could not start.
 */
final class ProgressHandler extends Handler {
	final ROChapterActivity activity;

	ProgressHandler(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4300:
			if (activity.chapterAdapter != null) {
				activity.chapterAdapter.notifyDataSetChanged();
			}
			break;
		case 4303:
			ToastUtil.show(2131361957);
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
