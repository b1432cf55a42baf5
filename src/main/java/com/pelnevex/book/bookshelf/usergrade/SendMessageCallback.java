/*
 * Settles a message posted by SendClickListener. A successful reply hands the entry to the
 * activity's reloadAfterSend. A rejected send or a request error turns it into a failed local
 * message that the adapter offers to resend.
 */
package com.pelnevex.book.bookshelf.usergrade;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdMessageData;
import com.pelnevex.netprotocol.NdResultData;

final class SendMessageCallback implements LoadListener {
    final SendClickListener parent;

    private final NdMessageData.Entry entry;

    SendMessageCallback(SendClickListener parent, NdMessageData.Entry entry) {
        this.parent = parent;
        this.entry = entry;
    }

    @Override
    public final void onPulled(int requestType, Object resultData, PullRequest loadResult) {
        NdResultData realData = (NdResultData) resultData;
        switch (requestType) {
            case 2003:
                if (realData != null) {
                    // The reply is kept on the activity whether or not the send succeeded.
                    parent.activity.resultData = realData;
                    if (parent.activity.resultData.resultState == 10000) {
                        if (parent.activity.resultData.result) { // 发送消息成功
                            SmsDetailActivity.reloadAfterSend(parent.activity, entry);
                        } else if (parent.activity.messageHelper != null) { // 发送失败
                            // The clone keeps the entry's state before the change, still with the
                            // waiting sentinel, and is passed next to the updated entry. The null
                            // autoId is what makes the adapter show the resend button.
                            NdMessageData.Entry clone = entry.clone();
                            entry.autoId = null;
                            entry.flag = 1;
                            parent.activity.messageHelper.updateSendMessage(clone, entry);
                            parent.activity.refreshMessages();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onError(int requestType, int dataState, PullRequest loadResult) {
        // A request error is handled the same way as a rejected send.
        if (parent.activity.messageHelper != null) { // 发送失败
            NdMessageData.Entry clone = entry.clone();
            entry.autoId = null;
            entry.flag = 1;
            parent.activity.messageHelper.updateSendMessage(clone, entry);
            parent.activity.refreshMessages();
        }
    }
}
