/*
 * One-shot layout callback that stores the measured width of the user info view, then sends
 * message 1000 so the handler can recheck whether the nickname fits on one line.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.view.ViewTreeObserver;

final class LayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UserGradeActivity activity;
	
	LayoutWidthListener(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		if(activity.userInfoView != null) {
			activity.userInfoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			activity.userInfoWidth = activity.userInfoView.getWidth();
			if(activity.handler != null) {
				activity.handler.sendEmptyMessage(1000);
			}
		}
	}
}
