/*
 * Accepts only a non-null activity whose getActivityType is bookshelf, so the sync dialog can find
 * the bookshelf screen on the activity stack.
 */
package com.pelnevex.book.bookshelf.synchro;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class BookshelfActivityFilter implements ActivityFilter
{
    final SynchroDialogActivity activity;
    
    BookshelfActivityFilter(SynchroDialogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean accept(BaseActivity activity) {
        return activity != null && activity.getActivityType() == ActivityType.bookshelf;
    }
}
