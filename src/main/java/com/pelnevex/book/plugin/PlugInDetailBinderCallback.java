/*
 * Once the download service connects, stores it on the detail activity as downloadTask and
 * registers the activity's download callback with it.
 */
package com.pelnevex.book.plugin;

import android.os.RemoteException;

import com.pelnevex.book.download.DownloadServiceConnection;
import com.pelnevex.booklib.log.Logger;

/**
 * 下载服务连接后注册下载回调
 */
final class PlugInDetailBinderCallback extends DownloadServiceConnection {

	final PlugInDetailActivity activity;
	
	PlugInDetailBinderCallback(PlugInDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConnected() {
		super.onConnected();
		try {
			activity.downloadTask = getService();
			// A RemoteException here is only logged; downloadTask keeps the service even if
			// registration failed.
			activity.downloadTask.registerCallback(activity.downloadCallback);
		} catch (RemoteException e) {
			Logger.error(e);
		}
	}
}
