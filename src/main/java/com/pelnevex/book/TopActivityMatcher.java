package com.pelnevex.book;

import com.pelnevex.book.common.ActivityFilter;

/** Finds another reading activity (text, magazine, comic) than the given one. */
final class TopActivityMatcher implements ActivityFilter {
    final BaseActivity activity;

    TopActivityMatcher(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(BaseActivity a) {
        if (a == null || a == activity) {
            return false;
        }
        ActivityType type = a.getActivityType();
        return type == ActivityType.text_view || type == ActivityType.magazine
                || type == ActivityType.magazine_online || type == ActivityType.comic
                || type == ActivityType.cartoon_online;
    }
}
