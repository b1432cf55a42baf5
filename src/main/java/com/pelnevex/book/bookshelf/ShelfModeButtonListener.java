/*
 * Click listener for the shelf mode button: it logs statistics event 10015, stores the pager's
 * current page in pendingIndex, then shows the page menu followed by the mode menu.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

final class ShelfModeButtonListener implements View.OnClickListener {
    final BookShelfActivity activity;

    ShelfModeButtonListener(BookShelfActivity bookShelfActivity) {
        this.activity = bookShelfActivity;
    }

    @Override
    public final void onClick(View view) {
        com.pelnevex.book.StatisticsHelper.logEvent(this.activity, 10015, "书架_按钮_列表模式");
        BookShelfActivity.isDisplayingList();
        this.activity.pendingIndex = this.activity.viewPager.getCurrentItem();
        this.activity.showPageMenu();
        this.activity.showModeMenu();
    }
}
