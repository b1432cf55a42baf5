/*
 * Handler that, on any message, shows the shelf folder guide page on the owning drag callback's
 * activity; the drag callback posts it with a 300 ms delay.
 */
package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;

final class ShowFolderGuideHandler extends Handler {
    final ShelfDragCallback owner;

    ShowFolderGuideHandler(ShelfDragCallback shelfDragCallback) {
        this.owner = shelfDragCallback;
    }

    @Override
    public final void handleMessage(Message message) {
        GuideManager.showGuide(this.owner.activity, GuidePage.book_shelf_foder);
    }
}
