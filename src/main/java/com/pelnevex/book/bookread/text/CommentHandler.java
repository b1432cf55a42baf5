/*
 * Reports on the main thread whether sending a comment from CommentActivity worked. Every message
 * first hides the waiting indicator, even a code it does not know. Code 0 means success and 1
 * means failure. In both cases a non-empty String in obj is shown as a centred short toast, and
 * otherwise a fixed success or failure string is shown. Success also hides the soft keyboard of
 * commentView before the result is set.
 */
package com.pelnevex.book.bookread.text;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;

final class CommentHandler extends Handler {
    final CommentActivity activity;

    CommentHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.hideWaiting();
        String text;
        switch (message.what) {
            // Unknown codes reach the base Handler only after hideWaiting has already run.
            default:
                super.handleMessage(message);
                return;
            case 0:
                // obj is cast to String, so any other non-null type throws ClassCastException.
                // Null and "" both fall back to the fixed string.
                if (message.obj == null) {
                    text = null;
                } else {
                    text = (String) message.obj;
                }
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showRes(R.string.send_success, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showText(text, Gravity.CENTER, Toast.LENGTH_SHORT);
                }
                ViewUtils.hideSoftInput(this.activity.commentView);
                // Only success sets RESULT_OK and posts message 2 to submitHandler after 200 ms.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.submitHandler.sendEmptyMessageDelayed(2, 200);
                return;
            case 1:
                if (message.obj == null) {
                    text = null;
                } else {
                    text = (String) message.obj;
                }
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showRes(R.string.send_failed, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showText(text, Gravity.CENTER, Toast.LENGTH_SHORT);
                }
                // Failure shows its toast only; the keyboard, result and submitHandler are left
                // untouched.
                break;
        }
    }
}
