package com.pelnevex.book;

import android.view.View;

/** A long press on a zone page is used up, so no text selection or context menu opens. */
final class ZoneLongClickListener implements View.OnLongClickListener {
    final BaseBrowserActivity activity;

    ZoneLongClickListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
