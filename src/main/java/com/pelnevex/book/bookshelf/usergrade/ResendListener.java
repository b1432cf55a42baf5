/*
 * Resend handler for failed messages: it sends the entry's content again to its recipient and lets
 * ResendMessageCallback update the row.
 */
package com.pelnevex.book.bookshelf.usergrade;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.netprotocol.NdMessageData;

final class ResendListener implements EntryClickCallback {
    final SmsDetailActivity activity;

    ResendListener(SmsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEntryClick(EntryViewHolder holder, NdMessageData.Entry entry) {
        if (holder != null && entry != null && entry.reSendEnable) {
            // The send starts only when the QT request status is 0. reSendEnable is cleared first,
            // so further taps are ignored until the callback sets it back.
            if (DataPullover.getStatus(RequestType.QT) == 0) {
                entry.reSendEnable = false;
                MetaDetailHelper.sendMeaasge(activity.netRequester,
                        entry.recId, entry.recNickName, entry.content,
                        new ResendMessageCallback(this, entry, holder));
            }
        }
    }
}
