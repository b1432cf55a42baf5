/*
 * Forwards each click to ChapterMenu.handleSaleClick with no chapter, so the download request
 * carries a null chapter.
 */
package com.pelnevex.book.zone.catalog;

import android.view.View;

final class SaleClickListener implements View.OnClickListener {

	final ChapterMenu menu;
	
	SaleClickListener(ChapterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.handleSaleClick(v, null);
	}

}
