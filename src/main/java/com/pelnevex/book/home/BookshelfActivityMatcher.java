/*
 * Activity filter that accepts a BaseActivity only when it is a SuperBookshelfActivity, subclasses
 * included, and rejects null.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;

/**
 * 书架Activity查找
 */
final class BookshelfActivityMatcher implements com.pelnevex.book.common.ActivityFilter {
    final ShuCheng home;
    BookshelfActivityMatcher(ShuCheng outer) {
        home = outer;
    }
    @Override
    public final boolean accept(BaseActivity a) {
        return a != null && (a instanceof SuperBookshelfActivity);
    }
}
