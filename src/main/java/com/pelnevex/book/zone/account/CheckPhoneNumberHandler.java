/*
 * Turns numbered messages into actions on CheckPhoneNumberActivity, so that keyboard and layout
 * work runs in message order on the handler's thread. For example, KeyboardVisibilityListener
 * posts code 3 here.
 */
package com.pelnevex.book.zone.account;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.util.ViewUtils;

/**
 * Message codes: 1 finishes, 2 shows the keyboard on codeInput, 3 relayouts, 4 clears the keyboard flag. Other
 * codes go to Handler.
 */
final class CheckPhoneNumberHandler extends Handler {

    final CheckPhoneNumberActivity activity;

    CheckPhoneNumberHandler(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 关闭界面
            case 1:
                activity.finish();
                break;

            // 显示键盘
            case 2:
                // The null check lets a code 2 message arrive while codeInput is unset without
                // throwing.
                if (activity.codeInput != null) {
                    ViewUtils.showKeyboard(activity.codeInput);
                }
                break;

            // 界面重新布局
            case 3:
                // msg.arg1 carries the rect top posted by KeyboardVisibilityListener, but it is
                // not read here. onKeyboardShown receives only the activity.
                CheckPhoneNumberActivity.onKeyboardShown(activity);
                break;

            case 4:
                CheckPhoneNumberActivity.onKeyboardHidden(activity);
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
