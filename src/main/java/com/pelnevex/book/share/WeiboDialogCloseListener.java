/*
 * A tap on the dialog's close control runs the dialog's back handling with false.
 */
package com.pelnevex.book.share;

import android.view.View;

final class WeiboDialogCloseListener implements View.OnClickListener {
	final WeiboDialog dialog;

	WeiboDialogCloseListener(WeiboDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.handleBack(false);
	}
}
