/*
 * Retry callback for the sale dialog opened by ConfigPulledCallback. It dismisses the dialog,
 * hides the waiting view, refreshes the text panel and asks the viewer to reload the chapter.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.ViewCallback;

final class ChapterRetryClickListener implements ViewCallback {
    final ConfigPulledCallback owner;
    private final DownloadResult chapter;
    private final boolean position;

    ChapterRetryClickListener(ConfigPulledCallback owner, boolean autoPlay, DownloadResult chapter) {
        this.owner = owner;
        this.position = autoPlay;
        this.chapter = chapter;
    }

    @Override
    public final void onViewClick(View v) {
        if (this.owner.owner.owner.loadingDialog != null) {
            this.owner.owner.owner.loadingDialog.dismiss();
        }
        this.owner.owner.owner.hideWaiting();
        if (this.owner.owner.owner.textDraw != null) {
            this.owner.owner.owner.textDraw.refresh();
        }
        ViewUtils.setLockTouch(ViewUtils.saveLockState());
        // The chapter counts as paid only when it is non-null and isPaid returns true. The
        // autoPlay constructor argument arrives here as the position flag.
        this.owner.owner.owner.reloadChapter(this.position, this.chapter != null && this.chapter.isPaid());
    }
}
