/*
 * Accepts an activity only when it is a non-null SuperBookshelfActivity instance and rejects every
 * other value.
 */
package com.pelnevex.book.bookshelf;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class BookshelfActivityFilter implements ActivityFilter {
    @Override
    public final boolean accept(final BaseActivity activity) {
        return activity != null && activity instanceof SuperBookshelfActivity;
    }
}
