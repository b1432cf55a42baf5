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
    	// Unread counts are reloaded first. Message 6 is sent only when mainHandler exists.
    	activity.loadUnreadCounts();
        if (activity.mainHandler != null)
        {
            activity.mainHandler.sendEmptyMessage(6);
        }
    }
}
