/*
 * Recomputes reading progress on each message and pushes it to ReadProgress and the status banner,
 * then refreshes the end dialog's next button if that dialog is showing. Whether the current
 * chapter is the last depends on the book kind, checked in this order: online, chapter-container
 * files, RAR browsing, chapter mode, and otherwise a single file.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.bookread.text.textpanel.ReadProgress;

final class ProgressUpdateHandler extends Handler {
    final TextViewerActivity activity;

    ProgressUpdateHandler(final TextViewerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (this.activity.textDraw == null) {
            return;
        }
        float progress = this.activity.textDraw.getProgress();
        final boolean isLast = progress >= 1.0f;
        boolean lastChapter;
        if (this.activity.isOnlineBook()) {
            if (this.activity.catalog == null) {
                // Without a catalog, an online book counts as being on its last chapter.
                lastChapter = true;
            } else {
                // Compares a zero-based index against the count; for example, 10 chapters make
                // index 9 the last.
                lastChapter = (this.activity.chapterIndex >= this.activity.catalog.getChapterCount() - 1);
            }
        } else if (this.activity.isFileType(".ndz") || this.activity.isFileType(".qdz") || this.activity.isFileType(".epub") || this.activity.isFileType(".chm")) {
            lastChapter = (this.activity.nextChapter == null);
        } else if (this.activity.fromSource != null && this.activity.fromSource.equals("RARBrowser")) {
            lastChapter = (this.activity.rarList == null || this.activity.rarPosition >= this.activity.rarList.size() - 1);
        } else if (this.activity.chapterMode) {
            lastChapter = this.activity.getIntent().getBooleanExtra("isLast", true);
        } else {
            lastChapter = true;
        }
        // The end of a page is only shown as 100% on the last chapter
        if (isLast && !lastChapter) {
            // For example, progress 1.0 at the end of chapter 3 of 10 becomes 0.999, so the
            // display stays below complete.
            progress = 0.999f;
        }
        ReadProgress.getInstance().setPercent(progress);
        if (this.activity.stateBanner != null) {
            this.activity.stateBanner.setPercent(progress);
        }
        if (this.activity.endDialog != null && this.activity.endDialog.isShowing()) {
            // A chapter load's loading view is hidden once the end dialog is visible.
            if (this.activity.chapterLoading) {
                this.activity.hideLoadingView();
            }
            if (this.activity.hasNextChapter()) {
                this.activity.endDialog.enableNext();
            } else {
                this.activity.endDialog.disableNext();
            }
        }
    }
}
