/*
 * Runs the message codes it receives on ShareActivity's thread: 1100 refreshes the
 * remaining-characters counter, 1200 hides the waiting view and finishes the activity, and 1300
 * shows the keyboard for the content editor.
 */
package com.pelnevex.book.share;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelnevex.book.util.ViewUtils;

final class ShareActivityHandler extends Handler {
    
    final ShareActivity activity;
    
    ShareActivityHandler(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1100:
            if (null != activity.contentEdit && null != activity.countView) {
                int length = 0;
                CharSequence editorText = activity.contentEdit.getText();
                if (!TextUtils.isEmpty(editorText)) {
                    length = editorText.length();
                }
                // Shows maxLength minus the current length, so a maxLength of 140 with 30
                // characters gives 110. It goes negative once the text is longer than maxLength.
                activity.countView.setText(String.valueOf(activity.maxLength - length));
            }
            break;
        case 1200:
            activity.hideWaiting();
            activity.finish();
            break;
        case 1300:
            ViewUtils.showKeyboard(activity.contentEdit);
            break;
        default:
            break;
        }
    }
}
