/*
 * Handles a tap on one plug-in row's download control by acting on the row's current download
 * state. Each message looks up fresh DownloadData by the row's key. State 0 pauses the download
 * and sets the row to 2; states 1 and 5 start it and state 3 resumes it, both setting the row to
 * 1. Other states, or no data, change nothing.
 */
package com.pelnevex.book.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.pelnevex.book.download.DownloadData;
import com.pelnevex.booklib.log.Logger;

final class DownloadMessageHandler extends Handler {

	private final PlugInViewHolder task;
	final PlugInDownloadCenterActivity activity;

	DownloadMessageHandler(PlugInDownloadCenterActivity activity,
			Looper mainLooper, PlugInViewHolder task) {
		super(mainLooper);
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		String groupId = PlugInDownloadCenterActivity.downloadKeyOf(activity, task.data);
		DownloadData data = PlugInDownloadCenterActivity.findDownloadData(activity, groupId);
		if (data != null) {
			try {
				// Each row update comes after its service call, so a RemoteException leaves the
				// row state as it was and is only logged.
				switch (data.getState()) {
				case 0:
					activity.downloadService.pauseDownload(data.getDownloadedCount(),
							data.getLastError());
					activity.updateItemState(task, 2);
					break;
				case 1:
				case 5:
					activity.downloadService.startDownload(data.getDownloadedCount(),
							data.getLastError(), data.getVersion(),
							data.getEncoding());
					activity.updateItemState(task, 1);
					break;
				case 3:
					activity.downloadService.resumeDownload(data.getDownloadedCount(),
							data.getLastError());
					activity.updateItemState(task, 1);
					break;
				}
			} catch (RemoteException e) {
				Logger.e(e);
			}
		}
	}
}
