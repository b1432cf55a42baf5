/*
 * Handles the delayed message 0x1004 posted by StatusBarHeight.loadHeight: it measures the height
 * with getHeightSync and hands the result to the callback.
 */
package com.pelnevex.book.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class StatusBarHeightHandler extends Handler {

    private final Activity activity;
    private final StatusBarHeightCallback callback;

    StatusBarHeightHandler(Activity activity, StatusBarHeightCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x1004) {
            // Assigning the result here keeps even a fallback estimate in cachedHeight, which
            // getHeightSync alone leaves unset.
            StatusBarHeight.cachedHeight = StatusBarHeight.getHeightSync(activity);
            if (callback != null) {
                callback.onHeight(StatusBarHeight.cachedHeight);
            }
        } else {
            super.handleMessage(msg);
        }
    }

}
