package com.pelnevex.book.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/** Once the dialog shows (message 1000), lets it offer to open the file only when the file is there. */
final class DialogHandler extends Handler {

    final DownloadDialogActivity activity;

    DialogHandler(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000 && activity.positiveButton != null) {
            DownloadData data = activity.downloadData;
            String path = data == null ? null : data.getBookName();
            activity.positiveButton.setEnabled(path != null && new File(path).isFile());
        }
    }
}
