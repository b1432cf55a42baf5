/*
 * When run or posted, this runs the dialog's back handling with true.
 */
package com.pelnevex.book.share;

final class WeiboDialogRunnable implements Runnable {
	final WeiboDialog dialog;

	WeiboDialogRunnable(WeiboDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.handleBack(true);
	}
}
