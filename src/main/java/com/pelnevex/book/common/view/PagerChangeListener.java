package com.pelnevex.book.common.view;

/**
 * Told which page a PagerLayout shows now; the pager calls both methods, a listener implements
 * the one its form names.
 */
public interface PagerChangeListener {
    default void onPageSelected(int position) {
    }

    default void onPageChanged(int position) {
    }
}
