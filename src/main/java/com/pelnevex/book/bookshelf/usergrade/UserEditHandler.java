/*
 * Finishes UserEditActivity when it receives a message whose what equals 0; every other message
 * goes to the default Handler handling.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.os.Handler;
import android.os.Message;

final class UserEditHandler extends Handler {
    final UserEditActivity activity;

    UserEditHandler(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.finish();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
