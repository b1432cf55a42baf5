package com.pelnevex.book;

import com.pelnevex.book.common.ActivityFilter;

/** Finds another chat activity than the given one. */
final class ChatActivityMatcher implements ActivityFilter {
    final BaseActivity activity;

    ChatActivityMatcher(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(BaseActivity a) {
        return a != null && a != activity && a.getActivityType() == ActivityType.chat;
    }
}
