/*
 * Finishes a resend started by ResendListener, and turns resend back on for the entry after every
 * reply or error.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.view.View;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdMessageData;
import com.pelnevex.netprotocol.NdResultData;

final class ResendMessageCallback implements LoadListener {
    final ResendListener parent;

    private final NdMessageData.Entry entry;
    private final EntryViewHolder holder;

    ResendMessageCallback(ResendListener parent, NdMessageData.Entry entry, EntryViewHolder holder) {
        this.parent = parent;
        this.entry = entry;
        this.holder = holder;
    }

    @Override
    public final void onPulled(int requestType, Object resultData, PullRequest loadResult) {
        NdResultData realData = (NdResultData) resultData;
        // The flag is reset before the reply is checked, so a failed resend can be tried again.
        entry.reSendEnable = true;
        switch (requestType) {
            // Only request type 2003 with resultState 10000 and result true marks the entry as
            // sent; any other reply just leaves resend enabled.
            case 2003:
                if (realData != null && realData.resultState == 10000
                        && realData.result) {
                    if (holder.actionButton != null) {
                        holder.actionButton.setVisibility(View.GONE);
                    }
                    // With this sentinel autoId is no longer empty, so the adapter hides the
                    // resend button and DeleteDialogListener deletes the entry locally only.
                    entry.autoId = "__msg_sended";
                    SmsDetailActivity.reloadAfterSend(parent.activity, entry);
                }
                break;
        }
    }

    @Override
    public final void onError(int requestType, int dataState, PullRequest loadResult) {
        entry.reSendEnable = true;
    }
}
