package com.pelnevex.book;

import android.content.DialogInterface;

/** Leaves the download in the background and closes the dialog. */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DownloadCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
