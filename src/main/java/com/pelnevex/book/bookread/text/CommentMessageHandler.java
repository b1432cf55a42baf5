/*
 * Closes the CommentActivity when a message with what 2 arrives. Any other code goes to the
 * default Handler behaviour, which does nothing with it.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

final class CommentMessageHandler extends Handler {
    final CommentActivity activity;

    CommentMessageHandler(final CommentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2: {
                this.activity.finish();
                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
