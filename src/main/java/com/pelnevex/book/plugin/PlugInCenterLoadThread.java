/*
 * Loads plugin center data on a worker thread. It posts 1200 first, fetches the center data and
 * flags each plugin as installed or not. It then posts 1000 or 1100 to the activity's handler. It
 * writes activity.plugInData and activity.plugIns, which the handler's list code reads afterwards.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

/**
 * 插件中心数据加载线程
 */
final class PlugInCenterLoadThread extends Thread {

	final PlugInCenterActivity activity;
	
	PlugInCenterLoadThread(PlugInCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			activity.handler.sendEmptyMessage(1200);
			// With no network and no cached center data, the error is posted after 300 ms.
			// Otherwise the fetch proceeds, even offline.
			if (!NetworkState.isConnected() && !NdDataHelper.hasCenterDataTmp()) {
				activity.handler.sendEmptyMessageDelayed(1100, 300);
			} else {
				activity.plugInData = NdDataHelper.getPlugInCenter();
				if (activity.plugInData != null) {
					activity.plugIns = activity.plugInData.getDataList();
					
					//	检查各插件是否已安装
					PlugInData item;
					for (int i = 0; i < activity.plugIns.size(); i++) {
						item = activity.plugIns.get(i);
						item.setUsed(PlugInFileHelper.isInstalled(item));
					}
					activity.handler.sendEmptyMessage(1000);
				} else {
					activity.handler.sendEmptyMessage(1100);
				}
			}
		} catch (Exception e) {
			Logger.error(e);
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(1100);
			}
		}
	}
}
