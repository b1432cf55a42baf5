/*
 * Service connection that, once connected, stores getService() in the dialog activity's
 * downloadHelper so that DownloadConfirmListener can cancel a transfer; a failure is only logged.
 */
package com.pelnevex.book.common;

import com.pelnevex.book.download.DownloadServiceConnection;
import com.pelnevex.booklib.log.Logger;

final class AppDownloadTask extends DownloadServiceConnection {

    final DownloadAppDialogActivity activity;

    AppDownloadTask(DownloadAppDialogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        try {
            activity.downloadHelper = getService();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}
