/*
 * Scans the stored download list once, and for each entry matching the current plugin posts 3000
 * to the detail handler with getRetryCount() as the progress value. It reads activity.plugIn, so
 * that field must be set before the thread starts.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.download.DownloadData;

import java.util.ArrayList;

/**
 * 下载信息更新线程
 */
final class PlugInDownloadScanThread extends Thread {

	final PlugInDetailActivity activity;
	
	PlugInDownloadScanThread(PlugInDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ArrayList<DownloadData> downloadList = DownloadStore.getDownloadList(ApplicationInit.appContext);
		DownloadData task;
		for (int i = 0; i < downloadList.size(); i++) {
			task = downloadList.get(i);
			String taskId = ApplicationInit.appContext.getString(R.string.plugin_group_title) + "_" + activity.plugIn.getName();
			//	14为插件下载分组
			if (task.getDownloadedCount() == 14 && task.getLastError().equals(taskId)) {
				// An entry matches when getDownloadedCount() is 14 and getLastError() equals the
				// plugin task id.
				activity.handler.sendMessage(activity.handler.obtainMessage(3000, task.getRetryCount(), 0));
			}
		}
	}
}
