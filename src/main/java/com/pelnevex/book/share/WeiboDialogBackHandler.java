/*
 * Lets the dialog decide whether a swipe may go ahead by returning the result of its back-press
 * handling.
 */
package com.pelnevex.book.share;

import com.pelnevex.book.util.OnSwipeListener;

final class WeiboDialogBackHandler implements OnSwipeListener {
	final WeiboDialog dialog;

	WeiboDialogBackHandler(WeiboDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean isSwipeAllowed() {
		return dialog.handleBackPressed();
	}
}
