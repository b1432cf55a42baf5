package com.pelnevex.book.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Closes the Wait screen its message carries, on the main thread.
 */
final class WaitHandler extends Handler {
    WaitHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Activity && !((Activity) msg.obj).isFinishing()) {
            ((Activity) msg.obj).finish();
        }
    }
}
