/*
 * Handles pull-to-refresh on the plugin center list: a refresh reloads the plugins through the
 * activity, and scroll changes are ignored.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.book.common.view.RefreshListener;

/**
 * 插件中心列表刷新回调
 */
final class PlugInCenterRefreshListener implements RefreshListener {

	final PlugInCenterActivity activity;
	
	PlugInCenterRefreshListener(PlugInCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		//	刷新列表
		activity.loadPlugIns();
	}
	
	@Override
	public void onScrollChanged(int scrollY) {
		
	}
}
