package com.pelnevex.book.common.widget.slidingmenu;

/**
 * Told when a SlidingMenu's left menu has opened and closed again.
 */
public interface MenuOpenListener {
    void onOpened();

    void onClosed();
}
