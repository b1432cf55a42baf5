package com.pelnevex.book.bookread.text;

import android.view.View;
import com.pelnevex.book.util.ViewUtils;

/**
 * A tap on the ticket header hides the keyboard.
 */
final class TicketHeaderClickListener implements View.OnClickListener {

	final TicketActivity activity;

	TicketHeaderClickListener(TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.ticketView != null)
			ViewUtils.hideSoftInput(activity.ticketView);
	}
}
