/*
 * Activity filter with the same test as BookshelfActivityMatcher: it accepts only non-null
 * SuperBookshelfActivity instances, subclasses included.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;

final class BookshelfActivityMatcherAlt implements com.pelnevex.book.common.ActivityFilter {
    final ShuCheng home;
    BookshelfActivityMatcherAlt(ShuCheng outer) {
        home = outer;
    }
    @Override
    public final boolean accept(BaseActivity a) {
        return a != null && (a instanceof SuperBookshelfActivity);
    }
}
