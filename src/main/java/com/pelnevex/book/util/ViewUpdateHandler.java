/*
 * Calls ViewUtils.updateView on its view for every message, so the update runs on the looper of
 * the thread that created the handler.
 */
package com.pelnevex.book.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ViewUpdateHandler extends Handler {
    ViewUpdateHandler(View view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        ViewUtils.updateView(view);
    }

    private final View view;
}
