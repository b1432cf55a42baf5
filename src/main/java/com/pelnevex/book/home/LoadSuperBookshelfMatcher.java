/*
 * Activity filter that HomeLoadCallback.onFinished creates for ActivityStack.handleMatching; it
 * accepts only non-null SuperBookshelfActivity instances, subclasses included.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;

final class LoadSuperBookshelfMatcher implements com.pelnevex.book.common.ActivityFilter {
    final HomeLoadCallback callback;
    LoadSuperBookshelfMatcher(HomeLoadCallback outer) {
        callback = outer;
    }

    @Override
    public final boolean accept(BaseActivity a) {
        return a != null && (a instanceof SuperBookshelfActivity);
    }
}
