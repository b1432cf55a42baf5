/*
 * Handler that dispatches by message code: 0 refreshes the shelf content and then shows the shelf
 * guide, 1 updates the sort mode, and any other code is ignored without calling the default
 * handler.
 */
package com.pelnevex.book.bookshelf;

import android.os.Handler;
import android.os.Message;

final class SuperShelfMessageHandler extends Handler {
    final SuperBookshelfActivity activity;

    SuperShelfMessageHandler(SuperBookshelfActivity superBookshelfActivity) {
        this.activity = superBookshelfActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.refreshShelfContent();
                this.activity.showShelfGuide();
                return;
            case 1:
                this.activity.updateSortMode();
                return;
            default:
                return;
        }
    }
}
