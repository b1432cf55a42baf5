/*
 * Touch listener for ticket views. On touch-down it clears focus and stops the tabs ScrollView
 * from intercepting the gesture; on touch-up it allows interception again. It returns false, so
 * the touched view still handles the event itself.
 */
package com.pelnevex.book.bookread.text;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.pelnevex.book.R;

/**
 * TicketActivity TouchListener
 * 
 *
 */
final class TicketTouchListener implements View.OnTouchListener {
	final TicketActivity activity;
	
	TicketTouchListener(TicketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		// Masking drops the pointer-index bits, so down and up are recognized in multi-touch
		// events too.
		int mAction = action & MotionEvent.ACTION_MASK;
		switch (mAction) {
		case MotionEvent.ACTION_DOWN:
			v.clearFocus();
			if(activity.ticketView != null) {
				View scrollView = activity.ticketView
						.findViewById(R.id.dialog_ticket_tabs);
				// The instanceof test alone already rejects null.
				if(scrollView != null && scrollView instanceof ScrollView) {
					((ScrollView) scrollView)
							.requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// On release, focus is cleared only when isMainFrameBelow is false for the stored
			// screen location.
			if (!TicketActivity.isMainFrameBelow(activity, activity.screenLocation)) {
				v.clearFocus();
			}
			if(activity.ticketView != null) {
				View scrollView = activity.ticketView
						.findViewById(R.id.dialog_ticket_tabs);
				if(scrollView != null && scrollView instanceof ScrollView) {
					((ScrollView) scrollView)
							.requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
		}
		return false;
	}
}
