/*
 * Positive-button handler that runs the dynamic action against the action's web view and then
 * dismisses the dialog.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.DialogInterface;

final class DynamicConfirmListener implements DialogInterface.OnClickListener {
    final DynamicDialogHandler handler;

    DynamicConfirmListener(DynamicDialogHandler handler) {
        this.handler = handler;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dispatch happens first, so the dialog is still showing while the action runs.
		handler.action.dispatchAction(handler.action.webView);
		// 隐藏确认对话框
		dialog.dismiss();
	}
}
