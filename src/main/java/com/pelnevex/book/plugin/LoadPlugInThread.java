/*
 * Loads the plug-in catalogue on a worker thread and reports the outcome to the activity through
 * handler messages. It sends 1200 first. It sends 1000 when a non-empty list is ready and 1100 on
 * any failure, empty result or exception. It writes plugInCenter and dataList directly on the
 * activity.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

import java.util.ArrayList;

final class LoadPlugInThread extends Thread {
	final PlugInDownloadCenterActivity activity;

	LoadPlugInThread(PlugInDownloadCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		int i = 0;
		try {
			activity.handler.sendEmptyMessage(1200);
			// Data is fetched only when the network is up or cached catalogue data exists.
			// Otherwise failure is reported after a 300 ms delay.
			if (NetworkState.isNetworkAvailable() || NdDataHelper.hasCenterDataTmp()) {
				activity.plugInCenter = NdDataHelper.getPlugInCenter();
				if (activity.plugInCenter == null) {
					activity.handler.sendEmptyMessage(1100);
				} else {
					// -1 keeps the whole list. Any other value keeps only entries whose type
					// equals onlyShowType. If the source list is null or empty, dataList is not
					// reassigned.
					if (activity.onlyShowType == -1) {
						activity.dataList = activity.plugInCenter.getDataList();
					} else {
						ArrayList<PlugInData> tempList = activity.plugInCenter.getDataList();
						if (tempList != null && !tempList.isEmpty()) {
							activity.dataList = new ArrayList<PlugInData>();
							int count = tempList.size();
							for (int j = 0; j < count; j++) {
								PlugInData plugInData = tempList.get(j);
								if (plugInData.getType() == activity.onlyShowType) {
									activity.dataList.add(plugInData);
								}
							}
						}
					}
					if (activity.dataList != null && !activity.dataList.isEmpty()) {
						int count = activity.dataList.size();
						// Sets each entry's used flag from its install state, so rows can be
						// judged installed without another file check.
						for (; i < count; i++) {
							PlugInData plugInData = activity.dataList.get(i);
							plugInData.setUsed(PlugInFileHelper.isInstalled(plugInData));
						}

						activity.handler.sendEmptyMessage(1000);
					} else {
						activity.handler.sendEmptyMessage(1100);
					}
				}
			} else {
				activity.handler.sendEmptyMessageDelayed(1100, 300L);
			}
		} catch (Exception ex) {
			Logger.error(ex);
			// The handler is checked before the failure report because the exception may have come
			// from the handler itself.
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(1100);
			}
		}
	}
}
