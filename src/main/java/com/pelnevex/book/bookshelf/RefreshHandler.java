/*
 * Handler that answers any message, whatever its what value, by moving the activity up to the
 * parent folder.
 */
package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final BookShelfActivity activity;

    RefreshHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.activity.goToParentFolder();
    }
}
