package com.pelnevex.book;

import com.pelnevex.book.common.ActivityFilter;

/** Finds the main activity (the shelf) among the others. */
final class ActivityPredicate implements ActivityFilter {
    final BaseActivity activity;

    ActivityPredicate(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(BaseActivity a) {
        return a != null && a != activity && a.isMainActivity();
    }
}
