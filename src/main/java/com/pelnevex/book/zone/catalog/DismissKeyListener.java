/*
 * Turns the release of the back key into a Callback.onAction call; the callback may be null.
 */
package com.pelnevex.book.zone.catalog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissKeyListener implements DialogInterface.OnKeyListener {
	
	private final Callback callback;
	
	DismissKeyListener(Callback callback){
		this.callback = callback;
	}

	@Override
	public final boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (callback != null) {
				callback.onAction();
			}
			// Consuming the release stops the dialog's own back handling, while the press
			// (ACTION_DOWN) and every other key return false.
			return true;
		}
		return false;
	}

}
