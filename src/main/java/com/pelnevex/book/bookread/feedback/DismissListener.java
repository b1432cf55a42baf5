/*
 * Negative-button handler for the unsaved-feedback dialog; it only closes the dialog, so the
 * feedback screen and the typed text stay.
 */
package com.pelnevex.book.bookread.feedback;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener{

	final ReadFeedbackActivity activity;
	
	DismissListener(ReadFeedbackActivity a) {
		this.activity = a;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
