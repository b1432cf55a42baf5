/*
 * Closes the conversation screen with a result for its caller when message 1000 arrives; the back
 * button posts that message with a 300 ms delay.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

final class ResultHandler extends Handler {
    final SmsDetailActivity activity;

    ResultHandler(SmsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                Intent data = new Intent();
                data.putExtra("isEmpty", activity.scrollToTop);
                // scrollToTop, which the delete callbacks set when no messages remain, sends the
                // conversation entry back as removed. Otherwise the newest listed message is sent
                // back as lastSendEntry.
                if (activity.scrollToTop) {
                    data.putExtra("removeEntry", activity.detailEntry);
                } else if (activity.messageEntries != null && !activity.messageEntries.isEmpty()) {
                    data.putExtra("lastSendEntry",
                            (Serializable) activity.messageEntries.get(activity.messageEntries.size() - 1));
                }
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
        }
    }
}
