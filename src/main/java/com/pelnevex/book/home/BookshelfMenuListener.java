/*
 * Reacts to the bookshelf sliding menu. Opening re-enables sliding, notifies ShuCheng and tells a
 * bookshelf activity on top that loading has finished; closing runs ShuCheng's resume check.
 */
package com.pelnevex.book.home;

import android.app.Activity;

import com.pelnevex.book.bookshelf.SuperBookshelfActivity;
import com.pelnevex.book.common.widget.slidingmenu.MenuCloseListener;

final class BookshelfMenuListener implements MenuCloseListener {
    final ShuCheng shuCheng;

    BookshelfMenuListener(ShuCheng shuCheng) {
        super();
        this.shuCheng = shuCheng;
    }

    @Override
    public final void onOpened() {
        ShuCheng.setSlidingEnabledStatic(true);

        shuCheng.onBookshelfMenuOpened();

        Activity currentActivity = shuCheng.getCurrentActivity();
        if (currentActivity != null && currentActivity instanceof SuperBookshelfActivity) {
            ((SuperBookshelfActivity) currentActivity).onLoadFinished();
        }
    }

    @Override
    public final void onClosed() {
        // Passes false to the resume check, the same way MainMenuListener does on close.
        shuCheng.handleResumeCheck(false);
    }
}
