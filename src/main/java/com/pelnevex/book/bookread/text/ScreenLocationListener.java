package com.pelnevex.book.bookread.text;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Records where the ticket frame stands on screen once it is laid out.
 */
final class ScreenLocationListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final TicketActivity activity;
	private final View view;

	ScreenLocationListener(TicketActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		view.getLocationOnScreen(activity.screenLocation);
	}
}
