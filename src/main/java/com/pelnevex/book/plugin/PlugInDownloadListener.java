/*
 * Handles download-service events for the plugin detail screen; only percent progress is acted on,
 * every other event is ignored, and asBinder returns null.
 */
package com.pelnevex.book.plugin;

import android.os.IBinder;
import android.view.View;
import android.widget.ProgressBar;

import com.pelnevex.book.R;
import com.pelnevex.book.download.DownloadCallback;
import com.pelnevex.book.util.skin.SkinManager;

/**
 * 插件中心的下载事项通知回调
 */
final class PlugInDownloadListener implements DownloadCallback {

	final PlugInDetailActivity activity;
	
	PlugInDownloadListener(PlugInDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onDownloadRemoved(int groupId, String taskId) {
	}

	@Override
	public void onFileSizeChanged(int groupId, String taskId, long total) {
	}

	/**
	 * Reacts only when a plugin is loaded, the group id is 14, and the task id is the
	 * plugin_group_title string, an underscore and the plugin name. PlugInDownloadScanThread
	 * builds the same id.
	 */
	@Override
	public void onPercentProgress(int groupId, String taskId, int percent) {
		//	14为插件下载分组
		if (activity.plugIn != null && groupId == 14 && taskId.equals(activity.getString(R.string.plugin_group_title)+ "_" + activity.plugIn.getName())) {
			// Shows the progress panel in place of both buttons, as handler code 3000 does. The
			// bar gets percent divided by 10, so a reported 750 shows as 75.
			activity.findViewById(R.id.panel_pgb).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.btn_install).setVisibility(View.GONE);
			activity.findViewById(R.id.btn_uninstall).setVisibility(View.GONE);
			((ProgressBar) activity.findViewById(R.id.pgb_installing)).setProgress((int)(percent / 10.0f));
			SkinManager.getInstance().applyProgressSkin(activity.findViewById(R.id.pgb_installing), false);
		}
	}

	@Override
	public void onBytesProgress(int groupId, String taskId, long total, long speed) {
	}

	@Override
	public void onDownloadResumed(int groupId, String taskId) {
	}

	@Override
	public void onDownloadPaused(int groupId, String taskId) {
	}

	@Override
	public void onDownloadComplete(int groupId, String taskId) {
	}

	@Override
	public void onDownloadError(int groupId, String taskId) {
	}
}
