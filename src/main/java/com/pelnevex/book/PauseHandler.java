package com.pelnevex.book;

import android.os.Handler;
import android.os.Message;

/** Runs the task that a message carries, later than the pause that sent it. */
final class PauseHandler extends Handler {
    final BaseActivity activity;

    PauseHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
