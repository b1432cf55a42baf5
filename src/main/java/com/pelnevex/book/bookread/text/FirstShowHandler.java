/*
 * Starts the activity's load thread on the first message only. loading is set before the thread
 * starts, so later messages find it true and do nothing.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

final class FirstShowHandler extends Handler {
    final TextViewerActivity activity;

    FirstShowHandler(final TextViewerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (!this.activity.loading) {
            this.activity.loading = true;
            this.activity.startLoadThread();
        }
    }
}
