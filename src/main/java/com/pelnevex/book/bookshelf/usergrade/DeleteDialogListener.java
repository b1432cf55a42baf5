/*
 * Handles a choice from the long-press menu for the activity's pending entry. Item 0 deletes that
 * one message, either locally or through the server, and item 1 hands the entry to the activity's
 * deleteMessage. The dialog is dismissed and the waiting indicator shown before either branch
 * runs.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelnevex.book.zone.personal.MetaDetailHelper;

final class DeleteDialogListener implements DialogInterface.OnClickListener {
    final MessageLongClickListener parent;

    DeleteDialogListener(MessageLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (parent.activity.pendingEntry != null) {
            parent.activity.showWaiting(false, 1);
            if (which == 0) { // 删除内存和本地数据库中的消息
                // Entries with no server id, or marked with a send-state sentinel by
                // SendClickListener or ResendMessageCallback, are handled locally: they are
                // removed through messageHelper, the list is refreshed and waiting ends here.
                if (TextUtils.isEmpty(parent.activity.pendingEntry.autoId)
                        || "__msg_waitting_send".equals(parent.activity.pendingEntry.autoId)
                        || "__msg_sended".equals(parent.activity.pendingEntry.autoId)) {
                    if (parent.activity.messageHelper != null) {
                        parent.activity.pendingEntry.flag = 1;
                        parent.activity.messageHelper.deleteMessage(parent.activity.pendingEntry);
                    }
                    parent.activity.pendingScrollPos = -2;
                    parent.activity.refreshMessages();
                    parent.activity.hideWaiting();
                } else {
                    // Entries with a server id are removed remotely, and DeleteMessageCallback
                    // updates the list and hides the waiting indicator when the reply arrives.
                    MetaDetailHelper.removeMyMessage(parent.activity.netRequester, parent.activity.pendingEntry.autoId,
                            parent.activity.pendingEntry.sendId, parent.activity.pendingEntry.recId,
                            new DeleteMessageCallback(this));
                }
            } else if (which == 1) {
                parent.activity.deleteMessage(parent.activity.pendingEntry);
            }
        }
    }
}
