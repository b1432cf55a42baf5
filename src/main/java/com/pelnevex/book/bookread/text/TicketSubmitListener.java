package com.pelnevex.book.bookread.text;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.pelnevex.book.util.ViewUtils;

/**
 * Hides the keyboard and sends the month ticket.
 */
final class TicketSubmitListener implements View.OnClickListener {

	final TicketActivity activity;
	private final EditText input;
	private final ImageView avatar;

	TicketSubmitListener(TicketActivity activity, EditText input, ImageView avatar) {
		this.activity = activity;
		this.input = input;
		this.avatar = avatar;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.hideSoftInput(input);
		avatar.requestFocus();
		TicketActivity.submitTicket(activity);
	}
}
