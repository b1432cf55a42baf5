/*
 * ActivityFilter that accepts only ChatRoomActivity instances and rejects null.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.chat.ChatRoomActivity;
import com.pelnevex.book.common.ActivityFilter;

final class ChatRoomActivityFilter implements ActivityFilter {

    final CheckPhoneNumberActivity activity;

    ChatRoomActivityFilter(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(BaseActivity activity) {
        return (activity != null && activity instanceof ChatRoomActivity);
    }
}
