/*
 * Dismisses its loading view on any message, on the thread that created the handler. showWhile
 * creates it, and DelayedRunnableThread sends message 0 once the task ends.
 */
package com.pelnevex.book.util;

import android.os.Handler;
import android.os.Message;

final class LoadingDismissHandler extends Handler {
    LoadingDismissHandler(FloatingLoadingView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.dismiss();
    }

    final FloatingLoadingView owner;
}
