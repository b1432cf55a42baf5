/*
 * On click, hides the keyboard for the ticket input and moves focus to an image view. It then
 * makes that view focusable in touch mode and asks the activity's ticket view to lay out again.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnevex.book.util.ViewUtils;

/**
 * 点击后隐藏输入法并转移焦点
 * 
 *
 */
final class TicketFocusListener implements View.OnClickListener {
	final TicketActivity activity;
	
	private final EditText inputView;
	private final ImageView focusView;
	
	TicketFocusListener(TicketActivity activity, 
			EditText et, ImageView iv) {
		this.activity = activity;
		inputView = et;
		focusView = iv;
	}

	@Override
	public final void onClick(View v) {
		ViewUtils.hideSoftInput(inputView);
		focusView.requestFocus();
		focusView.setFocusableInTouchMode(true);
		activity.ticketView.requestLayout();
	}
}
