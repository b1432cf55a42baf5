package com.pelnevex.book.bookshelf;

import com.pelnevex.book.zone.TaskCallback;

final class BookShelfRefreshListener implements TaskCallback
{
    /** 宿主 */
    final BookShelfActivity activity;

    BookShelfRefreshListener(BookShelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onComplete()
    {
    	// Unread counts are reloaded first. Message 6 is sent only when moduleHandler exists.
    	activity.loadUnreadCounts();
        if (activity.moduleHandler != null)
        {
            activity.moduleHandler.sendEmptyMessage(6);
        }
    }
}
