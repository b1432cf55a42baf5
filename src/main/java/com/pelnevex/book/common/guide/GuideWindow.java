package com.pelnevex.book.common.guide;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * A guide that GuideManager shows: its screen, page, popup (null when none could be shown) and
 * the callback told when it closes.
 */
final class GuideWindow {
    final Activity activity;
    final GuidePage page;
    final PopupWindow popupWindow;
    final GuideCallback callback;

    GuideWindow(Activity activity, GuidePage page, PopupWindow popupWindow, GuideCallback callback) {
        this.activity = activity;
        this.page = page;
        this.popupWindow = popupWindow;
        this.callback = callback;
    }

    /** Closed: no popup shows, or its screen is gone. */
    boolean isClosed() {
        return popupWindow == null || !popupWindow.isShowing() || activity == null || activity.isFinishing();
    }
}
