/*
 * Decides whether a swipe may exit ShuCheng's current screen. For the book store, style and search
 * activities it delegates to that screen's own onFlingExitExcute.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.util.OnSwipeListener;
import com.pelnevex.book.zone.BookStoreActivity;
import com.pelnevex.book.zone.SearchActivity;
import com.pelnevex.book.zone.StyleActivity;

final class BackKeyHandler implements OnSwipeListener {
    final ShuCheng shuCheng;

    BackKeyHandler(ShuCheng shuCheng) {
        super();
        this.shuCheng = shuCheng;
    }

    @Override
    public final boolean isSwipeAllowed() {
        boolean allowed = false;
        if (shuCheng.getCurrentActivity() instanceof BookStoreActivity) {
            allowed = ((BaseActivity) shuCheng.getCurrentActivity()).onFlingExitExcute();
        } else if (shuCheng.getCurrentActivity() instanceof StyleActivity) {
            allowed = ((StyleActivity) shuCheng.getCurrentActivity()).onFlingExitExcute();
        } else if (shuCheng.getCurrentActivity() instanceof SearchActivity) {
            allowed = ((SearchActivity) shuCheng.getCurrentActivity()).onFlingExitExcute();
        } else {
            if (shuCheng.hasMultipleActivities()) {
                shuCheng.getCurrentActivity().finish();
                allowed = true;
            } else {
                allowed = false;
            }
        }
        return allowed;
    }
}
