package com.pelnevex.book.common.view;

/**
 * Told which page of a pager was clicked; the pager calls both methods, a listener implements
 * the one its screen names.
 */
public interface OnPageClickListener {
    default void onPageClick(int position) {
    }

    default void onPageClicked(int position) {
    }
}
