/*
 * Handles taps on the three options of the menu that AddBookPopupManager shows. It first dismisses
 * the manager's dialog and logs a statistics event. Then, by the tapped view's id, it opens the
 * local file browser, starts the Wi-Fi transfer server, or shows the book store.
 */
package com.pelnevex.book.bookshelf;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.browser.filebrowser.FileBrowser;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.miniserver.ServerLauncher;

final class AddBookMenuClickListener implements View.OnClickListener {
	final AddBookPopupManager manager;
	
	AddBookMenuClickListener(AddBookPopupManager manager) {
		this.manager = manager;
	}
	
	public final void onClick(View v) {
		// The dialog is null before the first show() and after release(), so dismissal is skipped
		// then.
		if (this.manager.dialog != null) {
			this.manager.dialog.dismiss();
		}

		// Each case logs its own event id (10031, 10032, 10033) before acting, so the statistics
		// record the choice even if the next step fails.
		switch (v.getId()) {
		case R.id.add_book_from_local:
			StatisticsHelper.logEvent(this.manager.activity,
					10031, "书架弹窗_本地书籍");
			Intent intent = new Intent();
			intent.setClass(this.manager.activity, FileBrowser.class);
			intent.putExtra("FromAddbook", true);
			this.manager.activity.startActivity(intent);
			break;

		case R.id.add_book_from_wifi:
			StatisticsHelper.logEvent(this.manager.activity,
					10032, "书架弹窗_WIFI传输");
			
			ServerLauncher.getInstance().launch(manager.activity, null, -1);
			
			break;
		case R.id.add_book_from_shop:
			StatisticsHelper.logEvent(this.manager.activity,
					10033, "书架弹窗_逛逛书城");
			ShuCheng.showBookStore();
		default:
		}
	}
}
