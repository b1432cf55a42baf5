/*
 * Handles the confirm button of the unsaved-feedback dialog. It closes the dialog, hides the
 * keyboard from the form's edit text when there is one, then finishes the feedback activity.
 */
package com.pelnevex.book.bookread.feedback;

import android.content.DialogInterface;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.view.form.WinEditFormView;

final class ConfirmExitListener implements DialogInterface.OnClickListener {

	final ReadFeedbackActivity activity;
	private final WinEditFormView editForm;
	
	ConfirmExitListener(ReadFeedbackActivity a, WinEditFormView f) {
		this.activity = a;
		editForm = f;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (editForm.getEditText() != null) {
			ViewUtils.hideSoftInput(editForm.getEditText());
		}
		activity.finish();
	}
}
