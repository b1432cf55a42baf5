/*
 * Password dialog OK handler: when the activity's parser accepts the typed password it initializes
 * the reader and calls onResume; otherwise, including when there is no parser, it shows the
 * password dialog again with the same bundle.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.DialogInterface;
import android.os.Bundle;

final class PasswordConfirmListener implements DialogInterface.OnClickListener{
	final PdfViewActivity activity;
	private final Bundle bundle;

	PasswordConfirmListener(PdfViewActivity activity, Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if (activity.pdfParser != null
				&& activity.pdfParser.authenticatePassword(activity.passwordInput.getText().toString())) {
		 	activity.initReader();
		 	activity.onResume();
		} else {
			activity.showPasswordDialog(bundle);
		}
	}
}
