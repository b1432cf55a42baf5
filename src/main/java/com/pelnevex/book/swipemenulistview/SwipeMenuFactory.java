package com.pelnevex.book.swipemenulistview;

/**
 * Fills the swipe menu of each row of a SwipeMenuListView.
 */
public interface SwipeMenuFactory {
    void create(SwipeMenuModel menu);
}
