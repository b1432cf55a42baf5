package com.pelnevex.book.download;

import android.view.View;

/** Opens the downloaded file, then closes the dialog. */
final class DownloadConfirmClickListener implements View.OnClickListener {

    final DownloadDialogActivity activity;

    DownloadConfirmClickListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.downloadData != null) {
            NetworkState.openFile(activity, activity.downloadData);
        }
        activity.finish();
    }
}
