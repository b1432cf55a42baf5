/*
 * Cancel action reached through a ChapterLoader's thread. It dismisses the viewer's loading
 * dialog, clears the waiting state on the viewer and its text panel, refreshes the panel and sets
 * both the touch and back locks to true.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.Callback;

final class LoadCancelCallback implements Callback {
    final ChapterLoader owner;

    LoadCancelCallback(ChapterLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        if (this.owner.loadThread.owner.loadingDialog != null) {
            this.owner.loadThread.owner.loadingDialog.dismiss();
        }
        this.owner.loadThread.owner.hideWaiting();
        if (this.owner.loadThread.owner.textDraw != null) {
            this.owner.loadThread.owner.textDraw.setWaiting(false);
            this.owner.loadThread.owner.textDraw.refresh();
        }
        ViewUtils.setLockTouch(true);
        ViewUtils.setLockBack(true);
    }
}
