package com.pelnevex.book;

import android.content.DialogInterface;

import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.util.ViewUtils;

/** Opens the file that the download wrote. */
final class DownloadOpenListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    private final DownloadData downloadData;

    DownloadOpenListener(BaseActivity activity, DownloadData downloadData) {
        this.activity = activity;
        this.downloadData = downloadData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewUtils.openFile(activity, downloadData.getBookName());
    }
}
