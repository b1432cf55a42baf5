package com.pelnevex.book.bookread.text.textpanel;

import android.os.Message;

/**
 * A page message held back while the page is busy, replayed by the handler when it is free.
 */
public final class PendingJump {

	private Message message;

	public PendingJump(Message message) {
		setMessage(message);
	}

	public Message getMessage() {
		return message;
	}

	/** Keeps a copy, since the handler recycles the original once it returns. */
	public void setMessage(Message msg) {
		this.message = msg == null ? null : Message.obtain(msg);
	}
}
