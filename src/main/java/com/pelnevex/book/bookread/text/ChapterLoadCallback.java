/*
 * View-click callback that tears down the current loading state of a ChapterLoader's viewer. It
 * then starts a fresh asynchronous chapter load with the arguments it stored.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.ViewCallback;

final class ChapterLoadCallback implements ViewCallback {
    final ChapterLoader owner;
    private final int position;
    private final boolean reload, autoScroll;
    private final DownloadResult chapter;

    ChapterLoadCallback(ChapterLoader owner, boolean reload, int autoPlay, boolean autoScroll, DownloadResult chapter) {
        this.owner = owner;
        this.reload = reload;
        // The autoPlay constructor argument is kept in the position field and passed on in that
        // slot.
        this.position = autoPlay;
        this.autoScroll = autoScroll;
        this.chapter = chapter;
    }

    @Override
    public final void onViewClick(View v) {
        if (this.owner.loadThread.owner.loadingDialog != null) {
            this.owner.loadThread.owner.loadingDialog.dismiss();
        }
        this.owner.loadThread.owner.hideWaiting();
        if (this.owner.loadThread.owner.textDraw != null) {
            this.owner.loadThread.owner.textDraw.refresh();
        }
        ViewUtils.setLockTouch(ViewUtils.saveLockState());
        // The first argument is always false. The last is true only when a chapter was given and
        // it reports itself paid, so a null chapter counts as unpaid.
        this.owner.loadThread.owner.loadChapterAsync(false, this.reload, this.position, this.autoScroll,
                this.chapter != null && this.chapter.isPaid());
    }
}
