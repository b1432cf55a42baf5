/*
 * Receives the server's answer to a download action and begins the background download when that
 * answer is a DownloadData. It also hides the browser loading view once the action stops.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.BaseBrowserActivity;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.DownloadManagerService;
import com.pelnevex.book.zone.ndaction.ActionListener;

final class DownloadResultCallback extends ActionListener {
	final DownloadHelper owner;

	@Override
	public final void onResult(Object result) {
		// 如果服务端返回数据，就启动后台下载服务
		if (result != null && result instanceof DownloadData) {
			// A result that arrives while a bind is still pending is dropped. This way only one
			// DownloadData is handed to the service per bind cycle.
			if (!owner.bound) {
				owner.downloadData = (DownloadData) result;
				ServiceManager.getInstance().startAndBindService(
						owner.activity.getApplicationContext(),
						DownloadManagerService.class, owner.serviceConnection);
				owner.bound = true;

				DownloadHelper.showDownloadTip(owner, owner.downloadData);
			}
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Only browser-based activities have a loading view to hide; other activities are left
		// alone.
		if (owner.activity instanceof BaseBrowserActivity) {
			((BaseBrowserActivity) owner.activity).hideLoadingView();
		}
	}

	DownloadResultCallback(DownloadHelper aOwner) {
		owner = aOwner;
	}
}
