/*
 * Download service connection that, once connected, stores the bound service on the host activity
 * and registers the host's download callback with it. A RemoteException from registration is only
 * logged, and downloadService stays set.
 */
package com.pelnevex.book.bookshelf;

import android.os.RemoteException;

import com.pelnevex.book.download.DownloadServiceConnection;
import com.pelnevex.booklib.log.Logger;

/**
 * 下载服务连接回调
 */
final class BookShelfServiceConnector extends DownloadServiceConnection {

	/** 宿主 */
	final BookShelfActivity activity;

	BookShelfServiceConnector(BookShelfActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onConnected() {
		super.onConnected();
		try {
			activity.downloadService = getService();
			activity.downloadService
					.registerCallback(activity.downloadCallback);
		} catch (RemoteException rex) {
			Logger.e(rex);
		}
	}
}
