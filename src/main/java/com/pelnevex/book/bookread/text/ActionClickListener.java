package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.booklib.log.Logger;

/**
 * Starts a refresh of the book and catches any Throwable, Errors included, so nothing propagates out of the
 * click.
 */
final class ActionClickListener implements View.OnClickListener {
    final TextViewerActivity activity;

    ActionClickListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            TextViewerActivity.startRefresh(this.activity);
        } catch (Throwable throwable) {
            Logger.e(throwable);
        }
    }
}
