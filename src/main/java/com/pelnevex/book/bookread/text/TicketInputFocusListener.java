package com.pelnevex.book.bookread.text;

import android.view.View;
import com.pelnevex.book.util.ViewUtils;

/**
 * Hides the keyboard when the ticket note loses focus.
 */
final class TicketInputFocusListener implements View.OnFocusChangeListener {

	final TicketActivity activity;

	TicketInputFocusListener(TicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus)
			ViewUtils.hideSoftInput(v);
	}
}
