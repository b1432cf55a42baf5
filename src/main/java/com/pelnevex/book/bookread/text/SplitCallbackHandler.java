package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the split's progress (1), success (2, with the chapter count; -1 when split before) and
 * failure (3) to the service, which records the state and tells its client.
 */
final class SplitCallbackHandler extends Handler {

	final SmartSplitChapter service;

	SplitCallbackHandler(SmartSplitChapter service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			service.updateProgress(msg.arg1);
			break;
		case 2:
			service.finished = true;
			if (msg.arg1 >= 0)
				service.updateSplitState(true, msg.arg1);
			service.updateProgress(100);
			service.notifyFinish();
			break;
		case 3:
			service.finished = true;
			service.updateSplitState(false, 0);
			break;
		default:
			break;
		}
	}
}
