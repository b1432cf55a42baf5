/*
 * Any message, whatever its code or payload, makes the activity hide its banner.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards its messages to the activity.
 */
final class ScrollHandler extends Handler {
    final TextViewerActivity activity;

    ScrollHandler(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.hideBanner();
    }
}
