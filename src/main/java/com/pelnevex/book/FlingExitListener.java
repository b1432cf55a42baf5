package com.pelnevex.book;

import com.pelnevex.book.util.OnSwipeListener;

/** A rightward fling closes the activity when it allows fling exit. */
final class FlingExitListener implements OnSwipeListener {
    final BaseActivity activity;

    FlingExitListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSwipeAllowed() {
        return activity.onFlingExitExcute();
    }
}
