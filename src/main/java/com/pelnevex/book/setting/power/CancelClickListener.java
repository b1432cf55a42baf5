/*
 * Cancel handler for the keep-screen-on dialog. It does nothing, so any tick stored in the shared
 * array is never written.
 */
package com.pelnevex.book.setting.power;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener{
	
	final PowerDialogs owner;
	
	CancelClickListener(PowerDialogs owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
