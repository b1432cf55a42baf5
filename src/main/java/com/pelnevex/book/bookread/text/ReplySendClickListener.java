package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * Sends the reply.
 */
final class ReplySendClickListener implements View.OnClickListener {

	final ReplyCommentActivity activity;

	ReplySendClickListener(ReplyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ReplyCommentActivity.sendReply(activity);
	}
}
