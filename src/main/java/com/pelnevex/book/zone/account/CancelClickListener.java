/*
 * Dialog button listener that cancels the dialog whose button was clicked, whichever button that
 * is. Cancelling, unlike a plain dismiss, also fires any cancel listener set on that dialog.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(NewUserEditActivity activity) {
		super();
		this.activity = activity;
	}
	
	private final NewUserEditActivity activity;
	  
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
