package com.pelnevex.book.bookread.text;

import android.view.View;
import com.pelnevex.book.util.ViewUtils;

/**
 * A tap on the user row hides the keyboard and moves focus to it.
 */
final class TicketUserClickListener implements View.OnClickListener {

	final TicketActivity activity;

	TicketUserClickListener(TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.ticketView != null)
			ViewUtils.hideSoftInput(activity.ticketView);
		v.requestFocus();
	}
}
