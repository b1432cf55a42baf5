package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Sends the month ticket when asked (message 0).
 */
final class TicketSubmitHandler extends Handler {

	final TicketActivity activity;

	TicketSubmitHandler(TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)
			TicketActivity.submitTicket(activity);
	}
}
