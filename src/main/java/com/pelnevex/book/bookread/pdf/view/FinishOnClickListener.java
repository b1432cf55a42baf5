/*
 * Dialog button listener that finishes the PDF viewer activity whichever button was pressed; it
 * does not dismiss or cancel the dialog itself.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final PdfViewActivity activity;

	FinishOnClickListener(PdfViewActivity ola) {
		activity = ola;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
