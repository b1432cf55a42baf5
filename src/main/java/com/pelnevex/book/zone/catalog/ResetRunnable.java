/*
 * Restores the progress button to empty text on the shelf_menu_selector background.
 * ProgressHandler posts it 300 ms after showing a finished download, and it does nothing if no
 * button is bound.
 */
package com.pelnevex.book.zone.catalog;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

final class ResetRunnable implements Runnable {

	final ProgressHandler handler;
	
	ResetRunnable(ProgressHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (handler.menu.progressButton != null) {
			handler.menu.progressButton.setText("");
			handler.menu.progressButton.setBackgroundResource(R.drawable.shelf_menu_selector);
			SkinManager.getInstance().applySkin(handler.menu.progressButton, false);
		}
	}

}
