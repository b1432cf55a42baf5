/*
 * Fetches plugin info for the type in the activity's intent. It stores the first entry in
 * activity.plugIn and posts 2000, or posts 2100 when there is nothing to show. Unlike
 * PlugInDetailLoadThread, it checks no network state and posts no waiting-dialog codes.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdPlugInData;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

/**
 * 插件下载及安装确认后的回调函数的数据下载线程
 */
final class PlugInDetailDataThread extends Thread {

	final PlugInDetailConfirmCallback parent;
	
	PlugInDetailDataThread(PlugInDetailConfirmCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		// -1 is the value used when the intent carries no type extra.
		int type = parent.activity.intent.getIntExtra("type", -1);
		//	无类型或字体包时不获取插件信息
		if (type == -1 || type == 2) {
			parent.activity.handler.sendEmptyMessage(2100);
		} else {
			NdPlugInData data = NdDataHelper.getPlugInDataOnly(type);
			if (data != null && data.getDataList() != null && !data.getDataList().isEmpty()) {
				parent.activity.plugIn = (PlugInData)(data.getDataList().get(0));
				parent.activity.handler.sendEmptyMessage(2000);
			} else {
				parent.activity.handler.sendEmptyMessage(2100);
			}
		}
	}
}
