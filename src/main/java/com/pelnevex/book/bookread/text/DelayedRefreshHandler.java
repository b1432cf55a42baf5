/*
 * ViewerHandler posts to this handler when a jump is pending after loading; any message calls the
 * activity's navigateNext with fixed arguments.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Delayed navigation after loading has finished.
 */
final class DelayedRefreshHandler extends Handler {
    final ViewerHandler handler;

    DelayedRefreshHandler(ViewerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handleMessage(Message msg) {
        handler.activity.navigateNext(true, false, 0, false, false);
    }
}
