/*
 * Links the auto-scroll panel to the activity. Show and dismiss set textDraw's rolling flag, and a
 * change calls onRollingSpeedChanged.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.common.PanelCallback;

final class RollingListener implements PanelCallback {
    final TextViewerActivity activity;

    RollingListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        if (this.activity.textDraw != null)
            this.activity.textDraw.setRollingShow(true);
    }

    @Override
    public final void onChange() {
        this.activity.onRollingSpeedChanged();
    }

    @Override
    public final void onDismiss(boolean showSetting) {
        // Dismiss clears loading and autoScroll and removes pending what-0 messages from
        // drawHandler. When showSetting is true it also shows the setting toast.
        this.activity.loading = false;
        this.activity.autoScroll = false;
        if (this.activity.textDraw != null)
            this.activity.textDraw.setRollingShow(false);
        if (this.activity.drawHandler != null)
            this.activity.drawHandler.removeMessages(0);
        if (showSetting) {
            this.activity.showSettingToast();
        }
    }
}
