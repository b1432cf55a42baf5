package com.pelnevex.book.download;

import android.view.View;

/** Closes the dialog, leaving the file as it is. */
final class DismissClickListener implements View.OnClickListener {

    final DownloadDialogActivity activity;

    DismissClickListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
