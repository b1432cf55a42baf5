/*
 * Re-runs the activity's pagination on every message, whatever its what code, so any posted
 * message triggers it.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final TextViewerActivity activity;

    RefreshHandler(final TextViewerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        this.activity.refreshPagination();
    }
}
