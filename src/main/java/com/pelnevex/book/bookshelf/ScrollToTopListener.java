/*
 * Refresh listener that refreshes the shelf only while the view with id up exists and is visible;
 * if it is missing, invisible or gone, refresh does nothing.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

import com.pelnevex.book.R;

final class ScrollToTopListener implements ShelfRefreshListener {
    final BookShelfActivity activity;

    ScrollToTopListener(BookShelfActivity bookShelfActivity) {
        this.activity = bookShelfActivity;
    }

    @Override
    public final void refresh() {
        View findViewById = this.activity.findViewById(R.id.up);
        if (findViewById != null && findViewById.getVisibility() == View.VISIBLE) {
            this.activity.refreshShelf();
        }
    }
}
