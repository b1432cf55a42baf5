/*
 * Every message this handler receives, whatever it holds, makes the dialog run its back handling
 * with true.
 */
package com.pelnevex.book.share;

import android.os.Handler;
import android.os.Message;

final class WeiboDialogHandler extends Handler {
	final WeiboDialog dialog;

	WeiboDialogHandler(WeiboDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		dialog.handleBack(true);
	}
}
