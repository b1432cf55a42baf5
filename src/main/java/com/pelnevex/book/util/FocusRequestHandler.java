/*
 * Requests focus for its view whenever any message arrives, so posting to it moves the request
 * onto the looper of the thread that created the handler. A null view is ignored.
 */
package com.pelnevex.book.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * <p>
 * Requests focus for the view in a handler.
 */
final class FocusRequestHandler extends Handler {
    FocusRequestHandler(View view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (view != null) {
            view.requestFocus();
        }
    }

    private final View view;
}
