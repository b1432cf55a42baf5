/*
 * Selects ticket type typeIndex when its tab is clicked. It stores the index as the activity's
 * current index, refreshes the tab highlighting, and clears the input while setting its hint to
 * that type's entry.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;
import android.widget.EditText;

/**
 * 类型选中监听
 * 
 *
 */
final class TicketTypeListener implements View.OnClickListener {
	final TicketActivity activity;
	
	private final int typeIndex;
	private final EditText hintInput;

	TicketTypeListener(TicketActivity activity, 
			int index, EditText input) {
		this.activity = activity;
		typeIndex = index;
		hintInput = input;
	}

	@Override
	public final void onClick(View v) {
		activity.currentIndex = typeIndex;
		TicketActivity.refreshTabSelection(activity);
		// Without an input view only the selection changes. When there is one, ticketHints must
		// have an entry at typeIndex.
		if (hintInput != null) {
			hintInput.setText("");
			hintInput.setHint(activity.ticketHints[typeIndex]);
		}
	}
}
