package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Starts the split thread when the service is asked to split (message 0), once per binding.
 */
final class SplitUpdateHandler extends Handler {

	final SmartSplitChapter service;

	SplitUpdateHandler(SmartSplitChapter service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && !SmartSplitChapter.sStopped) {
			service.finished = false;
			service.startSplitThread();
		}
	}
}
