package com.pelnevex.book.bookread.text;

import android.view.View;
import com.pelnevex.book.util.ViewUtils;

/**
 * Closes the month ticket screen.
 */
final class TicketCloseListener implements View.OnClickListener {

	final TicketActivity activity;

	TicketCloseListener(TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.hideSoftInput(v);
		activity.resultHandler.sendEmptyMessageDelayed(2, 200);
	}
}
