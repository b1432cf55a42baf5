/*
 * Service connection built from a download action rather than a dialog listener, adding the
 * DownloadData as a task when connected.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.RemoteException;

import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.DownloadServiceConnection;
import com.pelnevex.booklib.log.Logger;

final class DownloadRemoteTask extends DownloadServiceConnection {
    final DownloadNdAction action;
    private final DownloadData data;

    DownloadRemoteTask(DownloadNdAction action, DownloadData data) {
        this.action = action;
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
