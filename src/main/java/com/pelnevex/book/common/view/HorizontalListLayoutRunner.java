/*
 * Requests a new layout of its HorizontalListView whenever it runs, so a relayout can be deferred
 * as a Runnable.
 */
package com.pelnevex.book.common.view;

final class HorizontalListLayoutRunner implements Runnable {

    final HorizontalListView list;

    HorizontalListLayoutRunner(HorizontalListView view) {
        list = view;
    }

    @Override
    public final void run() {
        list.requestLayout();
    }

}
