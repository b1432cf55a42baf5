/*
 * Shows ShareMenuActivity's dialog when message 0 arrives, if that dialog exists. Every other
 * message falls through to the default Handler behaviour.
 */
package com.pelnevex.book.share;

import android.os.Handler;
import android.os.Message;

final class ShareMenuHandler extends Handler {
    
    final ShareMenuActivity activity;
    
    ShareMenuHandler(ShareMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            if (null != activity.dialog) {
                activity.dialog.show();
            }
            break;
        default:
            super.handleMessage(msg);
        }
    }
}
