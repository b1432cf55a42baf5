/*
 * Routes taps on AddBookPopup's options. It dismisses the popup window first, then opens the file
 * browser for local books, starts the Wi-Fi transfer server, or, for from_netbook, calls
 * clickFirstButton on the activity.
 */
package com.pelnevex.book.bookshelf;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.browser.filebrowser.FileBrowser;
import com.pelnevex.miniserver.ServerLauncher;

final class AddBookPopupClickListener implements View.OnClickListener {
	final AddBookPopup popup;
	
	AddBookPopupClickListener(AddBookPopup popup) {
		this.popup = popup;
	}

	public final void onClick(View v) {
		this.popup.dismissPopup();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.local_book:
			intent.setClass(this.popup.activity, FileBrowser.class);
			intent.putExtra("FromAddbook", true);
			this.popup.activity.startActivity(intent);
			break;
		case R.id.shucheng_wifi_transmission:
			ServerLauncher.getInstance().launch(popup.activity, null, -1);
			break;
		case R.id.from_netbook:
			((BookShelfActivity)this.popup.activity).clickFirstButton();
			break;
		default:
		}
	}

}
