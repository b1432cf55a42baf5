package com.pelnevex.book.bookshelf;

import android.view.View;

import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.util.ViewUtils;

final class ShelfAddClickListener implements View.OnClickListener {
    /**
     * The command and data handling class, hosting this click listener.
     */
    final BookShelfAddGuide host;

    /**
     * Creates the shelf add button click listening to handle the user actions.
     * @param host
     *            tells which object we are binding this listener to.
     */
    ShelfAddClickListener(BookShelfAddGuide host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // The click is throttled through isClickAllowed with 1000, keyed by the view's hash code,
        // so rejected taps neither log the event nor show the popup.
        if (ViewUtils.isClickAllowed(v.hashCode(), 1000)) {
            StatisticsHelper.logEvent(host.activity, 10029,
                "书架加号"
            );
            AddBookPopupManager.getInstance(host.activity).show();
        }
    }
}
