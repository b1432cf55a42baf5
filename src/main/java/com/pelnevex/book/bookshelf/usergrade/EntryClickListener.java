/*
 * Forwards a click on one message row to the adapter's resend listener, together with the holder
 * and entry captured at construction.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.view.View;

import com.pelnevex.netprotocol.NdMessageData;

final class EntryClickListener implements View.OnClickListener {
    private final NdMessageData.Entry entry;
    final MessageAdapter adapter;
    private final EntryViewHolder holder;

    EntryClickListener(MessageAdapter adapter, EntryViewHolder holder, NdMessageData.Entry entry) {
        this.adapter = adapter;
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so one set after binding still gets clicks; when
        // none is set, the click is dropped.
        if (adapter.resendListener != null) {
            adapter.resendListener.onEntryClick(holder, entry);
        }
    }
}
