package com.pelnevex.book.common.widget.slidingmenu;

/**
 * Told when a SlidingMenu's secondary (right) menu has opened and closed again.
 */
public interface MenuCloseListener {
    void onOpened();

    void onClosed();
}
