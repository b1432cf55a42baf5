/*
 * Click listener for the catalog sale button: a click on catalog_btn_sale logs a statistics event
 * and opens ChapterMenu's order dialog, and other view ids are ignored.
 */
package com.pelnevex.book.zone.catalog;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;

final class MenuClickListener implements View.OnClickListener {

	final ChapterMenu menu;
	
	MenuClickListener(ChapterMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.catalog_btn_sale:
			StatisticsHelper.logEvent(menu.activity,
					40005, "\u76ee\u5f55_\u83dc\u5355");
			menu.showOrderDialog();
			break;
		default:
			break;
		}
	}

}
