package com.pelnevex.book.swipemenulistview;

/**
 * Told which row's swipe menu was clicked.
 */
public interface MenuItemClickListener {
    void onItemClick(int position, SwipeMenuModel menu);
}
