/*
 * Turns message codes into UI changes for PlugInDownloadCenterActivity on the thread whose looper
 * created it: 1000 shows the plug-in list, 1100 shows the error page, 1200 shows the loading view,
 * and 1300 clears the loading and error views and ends the header refresh.
 */
package com.pelnevex.book.plugin;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {

	final PlugInDownloadCenterActivity activity;

	ActivityMessageHandler(PlugInDownloadCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			PlugInDownloadCenterActivity.showPlugInList(activity);
			break;
		case 1100:
			PlugInDownloadCenterActivity.showErrorPage(activity);
			break;
		case 1200:
			// Both refresh cases do nothing while refreshGroup is still null, so a message that
			// arrives before the view exists is dropped.
			if (activity.refreshGroup != null) {
				activity.refreshGroup.showLoadingView();
			}
			break;
		case 1300:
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
