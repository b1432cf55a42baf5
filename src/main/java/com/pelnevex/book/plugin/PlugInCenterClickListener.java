/*
 * Handles clicks on the plugin center screen; only the header's left button is handled, and it
 * closes the activity.
 */
package com.pelnevex.book.plugin;

import android.view.View;

import com.pelnevex.book.R;

/**
 * 插件中心的点击事件
 */
final class PlugInCenterClickListener implements View.OnClickListener {

	final PlugInCenterActivity activity;
	
	PlugInCenterClickListener(PlugInCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			activity.finish();
			break;
		}
	}
}
