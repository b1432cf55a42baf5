package com.pelnevex.book;

import android.view.View;

import com.pelnevex.book.update.UpdateChecker;

/** The about screen's "check for updates" button: asks the update server, with progress shown. */
final class CoverCache implements View.OnClickListener {
    final AboutActivity activity;

    CoverCache(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.updateChecker == null) {
            activity.updateChecker = UpdateChecker.newInstance(activity, true, true);
        }
        if (activity.updateChecker != null) {
            activity.updateChecker.startCheck();
        }
    }
}
