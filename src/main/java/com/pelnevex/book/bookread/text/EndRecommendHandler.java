package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the end page once a recommended book has opened (message 0).
 */
final class EndRecommendHandler extends Handler {

	final TextViewerEndActivity activity;

	EndRecommendHandler(TextViewerEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)
			activity.finish();
	}
}
