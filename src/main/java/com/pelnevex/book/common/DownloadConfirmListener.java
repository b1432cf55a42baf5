/*
 * Dialog button handler that stops a download. When the activity holds a download id string, it
 * cancels the notification, cancels the transfer through the connected downloadHelper and deletes
 * the stored record, and logs any failure. It then cancels the push download task by numeric id
 * and closes the dialog and the activity.
 */
package com.pelnevex.book.common;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.download.DownloadNotifier;
import com.pelnevex.booklib.log.Logger;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final DownloadAppDialogActivity activity;

    DownloadConfirmListener(DownloadAppDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

        if (!TextUtils.isEmpty(activity.idStr)) {
            try {
                DownloadNotifier.getInstance().cancelNotification(activity.idStr);
                activity.downloadHelper.cancelDownload(activity.type, activity.idStr);
                DownloadStore.deleteDownload(activity,activity.type, activity.idStr, activity.path);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        // Runs whether idStr was empty or any of the steps above failed.
        PushAppDownloadService.cancelTask(activity.id);
        dialog.dismiss();
        activity.finish();
    }

}
