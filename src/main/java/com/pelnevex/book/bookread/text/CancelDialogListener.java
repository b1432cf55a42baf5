/*
 * Cancels the piracy notice dialog when its negative button is pressed, keeping a reference to the
 * listener that built the dialog.
 */
package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener{
	final PiratedBookDialogListener owner;
	
	CancelDialogListener(PiratedBookDialogListener piratedBookDialogListener) {
		this.owner = piratedBookDialogListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
