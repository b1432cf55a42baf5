/*
 * Negative-button handler for the dynamic confirm dialog that only cancels the dialog, so the
 * action is never dispatched from here.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.DialogInterface;

final class DynamicCancelListener implements DialogInterface.OnClickListener {
    final DynamicDialogHandler handler;

    DynamicCancelListener(DynamicDialogHandler handler) {
        this.handler = handler;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 隐藏确认对话框
		dialog.cancel();
	}
}
