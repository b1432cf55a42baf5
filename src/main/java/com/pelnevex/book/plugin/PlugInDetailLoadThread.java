/*
 * Loads plugin info for the detail screen on a worker thread. It stores the first entry in
 * activity.plugIn and posts 2000, or posts 2100 when the type is absent or 2, the device is
 * offline, or the reply is empty.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.book.download.NetworkState;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdPlugInData;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

/**
 * 插件信息加载线程
 */
final class PlugInDetailLoadThread extends Thread {

	final PlugInDetailActivity activity;
	
	PlugInDetailLoadThread(PlugInDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		int type = activity.intent.getIntExtra("type", -1);
		//	无类型或字体包时不获取插件信息
		if (type == -1 || type == 2) {
			activity.handler.sendEmptyMessage(2100);
		} else {
			if (NetworkState.isConnected()) {
				// The waiting dialog wraps only the network fetch: 1100 shows it before and 1200
				// hides it after, whatever the result.
				activity.handler.sendEmptyMessage(1100);
				NdPlugInData data = NdDataHelper.getPlugInDataOnly(type);
				activity.handler.sendEmptyMessage(1200);
				if (data != null && data.getDataList() != null && !data.getDataList().isEmpty()) {
					activity.plugIn = (PlugInData)(data.getDataList().get(0));
					activity.handler.sendEmptyMessage(2000);
				} else {
					activity.handler.sendEmptyMessage(2100);
				}
			} else {
				activity.handler.sendEmptyMessage(2100);
			}
		}
	}
}
