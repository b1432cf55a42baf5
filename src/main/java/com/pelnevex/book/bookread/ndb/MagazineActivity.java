package com.pelnevex.book.bookread.ndb;

/**
 * Shows an NDB magazine (type 3): its pages are pictures like an album's, each titled in the
 * magazine's contents, which the menu key opens.
 */
public class MagazineActivity extends ComicActivity {

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
			showDirectory();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
