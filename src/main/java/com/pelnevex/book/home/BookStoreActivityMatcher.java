/*
 * Activity filter that accepts a BaseActivity only when it is a BookStoreActivity, subclasses
 * included, and rejects null.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.zone.BookStoreActivity;

final class BookStoreActivityMatcher implements com.pelnevex.book.common.ActivityFilter {
    final ShuCheng home;
    BookStoreActivityMatcher(ShuCheng outer) {
        home = outer;
    }
    @Override
    public final boolean accept(BaseActivity a) {
        return a != null && (a instanceof BookStoreActivity);
    }
}
