package com.pelnevex.book.swipemenulistview;

/**
 * Told when the user starts and ends swiping a row of a SwipeMenuListView.
 */
public interface SwipeListener {
    void onSwipeStart();

    void onSwipeEnd();
}
