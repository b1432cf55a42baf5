/*
 * Load listener that ChapterMenu.showOrderDialog passes to StyleZoneManager when
 * UserStatus.isActive() is false. Once the zone config arrives, it opens the sale list dialog with
 * the menu's listeners and stores it in menu.dialog so dismissDialog can close it. A load error
 * opens no dialog.
 */
package com.pelnevex.book.zone.catalog;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdZoneConfigData;

final class ZoneConfigLoader implements LoadListener {

	final ChapterMenu menu;
	
	ZoneConfigLoader(ChapterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onPulled(int tag, Object data, PullRequest request) {
		NdZoneConfigData zoneForm = (NdZoneConfigData) data;
		boolean autoMultiWml = zoneForm != null && zoneForm.isAutoPandaMulityWML;
		menu.dialog = SaleDialog.showSaleListDialog(menu.activity,
				menu.menuItemListener, menu.batchDownloadListener, menu.chapterSource,
				menu.isChapterAvailable());
	}

	@Override
	public void onError(int tag, int error, PullRequest request) {
	}

}
