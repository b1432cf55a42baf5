package com.pelnevex.book.zone.novelzone;

/**
 * Hears the taps on the chapter list's content menu.
 */
interface MenuListener {
	void onMenuTap(int tab);
}
