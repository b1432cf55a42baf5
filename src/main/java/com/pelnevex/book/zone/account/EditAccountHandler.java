package com.pelnevex.book.zone.account;

import android.os.Handler;
import android.os.Message;

final class EditAccountHandler extends Handler {

    final EditAccountActivity activity;

    EditAccountHandler(final EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes: 1 finishes with a result, 3 relayouts, 4 clears the keyboard flag. Code 2 has no case and falls
        // to the default Handler path.
        switch (msg.what) {
            case 1:
                activity.finishWithResult();
                break;

            case 3:
                EditAccountActivity.onKeyboardShown(activity);
                break;

            case 4:
                EditAccountActivity.onKeyboardHidden(activity);
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
