/*
 * Handles the download options of the sale list dialog, acting only on views whose tag is an
 * ActionTag. Each of the three known actions logs a statistics event and closes the menu's dialog.
 * It then asks the menu's DownloadCallback to start a download, or shows a toast when the network
 * is unavailable. Any other action code does nothing.
 */
package com.pelnevex.book.zone.catalog;

import android.view.View;

import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.NetworkState;

final class DownloadOptionListener implements View.OnClickListener {

	final ChapterMenu menu;
	
	DownloadOptionListener(ChapterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();

		if (tag != null && tag instanceof ActionTag) {
			ActionTag actionTag = (ActionTag) tag;

			// Action codes and download modes do not match by value: action 0 requests mode 1,
			// action 1 requests mode 0, and action 2 requests mode 2. The dialog closes before the
			// network check, so it is gone even when the offline toast appears.
			switch (actionTag.action) {
			case 0:
				StatisticsHelper.logEvent(menu.activity, 40007,
						"\u76ee\u5f55_\u83dc\u5355_\u4e0b\u8f7d20\u7ae0");
				menu.dismissDialog();
				if (NetworkState.isAvailable()) {
					if (menu.downloadCallback != null) {
						menu.downloadCallback.startDownload(1, null,
								null);
					}
				} else {
					ToastUtil.show(2131361821);
				}
				break;
			case 1:
				StatisticsHelper.logEvent(menu.activity, 40006,
						"\u76ee\u5f55_\u83dc\u5355_\u4e0b\u8f7d\u6240\u6709\u514d\u8d39\u7ae0\u8282");
				menu.dismissDialog();
				if (NetworkState.isAvailable()) {
					if (menu.downloadCallback != null) {
						menu.downloadCallback.startDownload(0, null,
								null);
					}
				} else {
					ToastUtil.show(2131361821);
				}
				break;
			case 2:
				StatisticsHelper.logEvent(menu.activity, 40008,
						"\u76ee\u5f55_\u83dc\u5355_\u4e0b\u8f7d\u5269\u4f59\u5168\u90e8");
				menu.dismissDialog();
				if (NetworkState.isAvailable()) {
					if (menu.downloadCallback != null) {
						menu.downloadCallback.startDownload(2,
								null, null);
					}
				} else {
					ToastUtil.show(2131361821);
				}
				break;
			}
		}
	}

}
