package com.pelnevex.book.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows a StatusBarController's views on the main thread, below the status bar height that the
 * message's arg1 carries.
 */
final class StatusBarHandler extends Handler {
    private final StatusBarController controller;

    StatusBarHandler(StatusBarController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        StatusBarController.showViewsAt(controller, msg.arg1);
    }
}
