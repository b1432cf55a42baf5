/*
 * Forwards clock ticks and battery changes to the activity's status banner, and skips both while
 * no banner exists.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.bookread.text.textpanel.ReadProgress;
import com.pelnevex.book.bookread.text.textpanel.TimeBatteryListener;

final class ClockBatteryListener implements TimeBatteryListener {
    final TextViewerActivity activity;

    ClockBatteryListener(final TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeChanged() {
        if (this.activity.stateBanner != null) {
            this.activity.stateBanner.setToNow();
        }
    }

    @Override
    public final void onBatteryChanged(final float level) {
        if (this.activity.stateBanner != null) {
            this.activity.stateBanner.setBattery(level);
            // The shared ReadProgress copy is updated only together with the banner, so it misses
            // battery changes while stateBanner is null.
            ReadProgress.getInstance().setBattery(level);
        }
    }
}
