/*
 * On click, checks UserStatus for a pending task. If one exists, dialog 460 is shown and reading
 * continues; otherwise the activity's exitReading runs.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.zone.catalog.UserStatus;

final class DownloadClickListener implements View.OnClickListener {
    final TextViewerActivity activity;

    DownloadClickListener(final TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (UserStatus.hasPendingTask()) {
            this.activity.showDialog(460);
        } else {
            this.activity.exitReading();
        }
    }
}
