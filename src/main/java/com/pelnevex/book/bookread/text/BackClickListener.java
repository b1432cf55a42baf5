/*
 * Handles the back button by closing the reader activity. Every branch ends in finish, and the
 * branches differ only in the side work done first.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.bookread.ndz.NDZContents;
import com.pelnevex.book.common.stats.StatisticsLogger;

final class BackClickListener implements View.OnClickListener {
    final TextViewerActivity activity;

    BackClickListener(final TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (this.activity.chapterMode) {
            this.activity.finish();
        } else if (this.activity.isOnlineBook()) {
            this.activity.finish();
        } else if (this.activity.isFileType(".chm")) {
            this.activity.finish();
        } else if (this.activity.isFileType(".epub")) {
            this.activity.finish();
        } else if (this.activity.isFileType(".ndz") || this.activity.isFileType(".qdz")) {
            // NDZ and QDZ books release the shared NDZContents data before the activity closes.
            NDZContents.release();
            this.activity.finish();
        } else {
            if (this.activity.getIntent().getBooleanExtra("ro", false)) {
                this.activity.finish();
            } else {
                // This compares references, not contents. Event 39 is logged only when bookFile is
                // the very object held in startFile; otherwise event 41 is logged.
                if (this.activity.bookFile == this.activity.startFile) {
                    StatisticsLogger.onEvent(39);
                } else {
                    StatisticsLogger.onEvent(41);
                }
                this.activity.finish();
            }
        }
    }
}
