package com.pelnevex.book.zone;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 closes the recommendation screen (posted once the keyboard is hidden).
 */
final class RecommendHandler extends Handler {
	final MyRecommendActivity activity;

	RecommendHandler(MyRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.finish();
		} else {
			super.handleMessage(msg);
		}
	}
}
