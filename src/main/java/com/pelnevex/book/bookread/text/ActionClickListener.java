package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.booklib.log.Logger;

/**
 * Runs access$13100 and catches any Throwable, Errors included, so nothing propagates out of the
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
            TextViewerActivity.access$13100(this.activity);
        } catch (Throwable throwable) {
            Logger.e(throwable);
        }
    }
}
