package com.pelnevex.book.bookread.text;

import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.netprotocol.NdStyleFormData;

/**
 * Shows the waiting view while the book's page loads, and hides it when the data or a failure comes.
 */
final class SidebarStyleDataCallback implements StyleDataCallback {

	final SidebarActivity activity;

	SidebarStyleDataCallback(SidebarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
		activity.showWaiting(false, 0);
	}

	@Override
	public void onDataReady(NdStyleFormData data) {
		activity.hideWaiting();
	}

	@Override
	public void onStyleCleared() {
		activity.hideWaiting();
	}
}
