/*
 * Turns any message posted to this handler into a bindStyleLayout call on the search activity; the
 * message contents are ignored.
 */
package com.pelnevex.book.zone;

import android.os.Handler;
import android.os.Message;

final class BookSearchHandler extends Handler {
    final BookSearchActivity activity;

    BookSearchHandler(BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void handleMessage(Message message) {
		activity.bindStyleLayout();
	}

}
