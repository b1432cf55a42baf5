/*
 * Runs plugin center UI updates for the codes that PlugInCenterLoadThread posts. 1000 shows the
 * loaded list and 1100 shows the load error. 1200 shows the refresh group's loading view, and 1300
 * clears its loading and error views and ends the header refresh.
 */
package com.pelnevex.book.plugin;

import android.os.Handler;
import android.os.Message;

/**
 * 插件中心异步任务的回调函数集合
 */
final class PlugInCenterHandler extends Handler {

	final PlugInCenterActivity activity;
	
	PlugInCenterHandler(PlugInCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:		//	数据加载完成
			PlugInCenterActivity.showPlugInList(activity);
			break;
		case 1100:		//	网络错误
			PlugInCenterActivity.showLoadError(activity);
			break;
		case 1200:		//	显示加载中
			// refreshGroup may still be null, so both loading cases check it first.
			if (activity.refreshGroup != null) {
				activity.refreshGroup.showLoadingView();
			}
			break;
		case 1300:		//	隐藏加载中
			if (activity.refreshGroup != null) {
				activity.refreshGroup.hideLoadingView();
				activity.refreshGroup.hideErrorView();
				activity.refreshGroup.hideErrorPage();
				activity.refreshGroup.doHeaderViewRefreshComplete();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
