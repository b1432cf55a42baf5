package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the ticket screen (message 2), after the keyboard has gone.
 */
final class TicketResultHandler extends Handler {

	final TicketActivity activity;

	TicketResultHandler(TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2)
			activity.finish();
	}
}
