/*
 * Mirrors the brightness panel's visibility into textDraw. onShow sets its bright-show flag to
 * true and onHide sets it to false, and both do nothing while textDraw is null.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.common.BrightnessPanelCallback;

final class BrightShowListener implements BrightnessPanelCallback {
    final TextViewerActivity activity;

    BrightShowListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        if (this.activity.textDraw != null)
            this.activity.textDraw.setBrightShow(true);
    }

    @Override
    public final void onHide() {
        if (this.activity.textDraw != null)
            this.activity.textDraw.setBrightShow(false);
    }
}
