/*
 * Reports a visible-area change to EditAccountActivity's handler as message 3, with the rect top
 * in arg1. It does so only when the area's height exceeds 180 dp, converted by dipToPx; smaller
 * changes are ignored.
 */
package com.pelnevex.book.zone.account;

import android.os.Message;

import com.pelnevex.book.common.view.KeyboardHeightListener;
import com.pelnevex.book.util.ViewUtils;

final class EditAccountKeyboardListener implements KeyboardHeightListener {

    final EditAccountActivity activity;

    EditAccountKeyboardListener(final EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyboardChanged(int rectTop, int rectBottom) {
        if (rectBottom - rectTop > ViewUtils.dipToPx(180)) {
            // No message is sent while the handler is null.
            if (activity.handler != null) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = rectTop;
                activity.handler.sendMessage(message);
            }
        }
    }
}
