/*
 * Callback fired when a message entry row is clicked, receiving that row's holder and entry.
 */
package com.pelnevex.book.bookshelf.usergrade;

import com.pelnevex.netprotocol.NdMessageData;

public interface EntryClickCallback {
    void onEntryClick(EntryViewHolder holder, NdMessageData.Entry entry);
}
