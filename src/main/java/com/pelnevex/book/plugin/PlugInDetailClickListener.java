/*
 * Routes clicks on the plugin detail screen: back closes it, the uninstall button calls uninstall,
 * and the install button calls downloadOrInstall, both static helpers on the activity.
 */
package com.pelnevex.book.plugin;

import android.view.View;

import com.pelnevex.book.R;

/**
 * 插件详情的点击事件
 */
final class PlugInDetailClickListener implements View.OnClickListener {

	final PlugInDetailActivity activity;
	
	PlugInDetailClickListener(PlugInDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			activity.finish();
			break;
		case R.id.btn_uninstall:
			PlugInDetailActivity.uninstall(activity);
			break;
		case R.id.btn_install:
			PlugInDetailActivity.downloadOrInstall(activity);
			break;
		}
	}
}
