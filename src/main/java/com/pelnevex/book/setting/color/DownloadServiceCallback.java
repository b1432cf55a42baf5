/*
 * On binding, stores the download service on the activity and registers the activity's download
 * callback with it, so progress events reach the list; a RemoteException is logged, leaving any
 * already stored service in place.
 */
package com.pelnevex.book.setting.color;

import android.os.RemoteException;

import com.pelnevex.book.download.DownloadServiceConnection;
import com.pelnevex.booklib.log.Logger;

final class DownloadServiceCallback extends DownloadServiceConnection {

    final TypefaceActivity activity;

    DownloadServiceCallback(TypefaceActivity typefaceActivity) {
        activity = typefaceActivity;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        try {
            activity.downloadService = getService();
            activity.downloadService.registerCallback(activity.downloadCallback);
        } catch (RemoteException e) {
            Logger.e(e);
        }
    }
}
