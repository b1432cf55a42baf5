/*
 * Starts a SaveThread to store reading progress whenever a message arrives, but only once the
 * activity's text view exists and is ready and the first load has finished.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

final class AutoSaveHandler extends Handler {
    final TextViewerActivity activity;

    AutoSaveHandler(final TextViewerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (this.activity.textDraw != null && !this.activity.firstLoad && this.activity.textDraw.isReady()) {
            new SaveThread(this).start();
        }
    }
}
