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
    /**
     * Tells the given callback once that the guide closed (null when none was given): a tap
     * closes it through dismissGuide, whose dismiss() runs the popup's dismiss listener before
     * dismissGuide calls this; BACK closes the popup, and only the dismiss listener calls this.
     */
    final GuideCallback callback;
    private boolean told;

    GuideWindow(Activity activity, GuidePage page, PopupWindow popupWindow, final GuideCallback callback) {
        this.activity = activity;
        this.page = page;
        this.popupWindow = popupWindow;
        this.callback = callback == null ? null : new GuideCallback() {
            @Override
            public void onSelect(GuidePage closed) {
                if (!told) {
                    told = true;
                    callback.onSelect(closed);
                }
            }
        };
    }

    /** Closed: no popup shows, or its screen is gone. */
    boolean isClosed() {
        return popupWindow == null || !popupWindow.isShowing() || activity == null || activity.isFinishing();
    }
}
