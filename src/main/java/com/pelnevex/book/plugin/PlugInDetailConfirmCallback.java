/*
 * After the user confirms, hides the installer view and starts PlugInDetailDataThread to fetch
 * plugin info; a failure to start the thread is only logged.
 */
package com.pelnevex.book.plugin;

import com.pelnevex.booklib.log.Logger;

/**
 * 插件下载及安装确认后的回调函数集合
 */
final class PlugInDetailConfirmCallback implements PlugInConfirmCallback {

	final PlugInDetailActivity activity;
	
	PlugInDetailConfirmCallback(PlugInDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		activity.installerView.hide();
		try {
			new PlugInDetailDataThread(this).start();
		} catch (Exception e) {
			Logger.warn(e);
		}
	}
}
