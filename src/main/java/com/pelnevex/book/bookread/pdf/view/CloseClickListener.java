/*
 * Close-button listener for the page select dialog: frees the thumbnail list's drawing cache, then
 * dismisses the dialog.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final PdfPageSelectDialog dialog;

	CloseClickListener (PdfPageSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.listView.destroyDrawingCache();
		dialog.dismiss();
	}

}
