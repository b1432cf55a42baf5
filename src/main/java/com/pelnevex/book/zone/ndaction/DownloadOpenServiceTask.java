/*
 * Service connection that, once DownloadManagerService connects, adds its single DownloadData as a
 * task, while the listener reference is only stored.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.RemoteException;

import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.DownloadServiceConnection;
import com.pelnevex.booklib.log.Logger;

final class DownloadOpenServiceTask extends DownloadServiceConnection {
    final DownloadOpenListener listener;
    private final DownloadData data;

    DownloadOpenServiceTask(DownloadOpenListener listener, DownloadData data) {
        this.listener = listener;
        this.data = data;
    }

	@Override
	public final void onConnected() {
    	try {
			getService().addTask(data);
		} catch (RemoteException e) {
			Logger.error(e);
		}
	}
}
