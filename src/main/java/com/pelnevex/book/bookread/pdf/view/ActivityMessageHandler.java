/*
 * Handles messages posted to the PDF viewer activity. Four codes show or hide the menu or the
 * reader's touch page, and each of these resets the activity's loadState to 0. Any other code goes
 * to the base Handler.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler {
	final PdfViewActivity activity;

	ActivityMessageHandler(PdfViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 3124) {
			activity.hideMenu();
			activity.loadState = 0;
		} else if (message.what == 3120) {
			activity.showMenu();
			activity.loadState = 0;
		} else if (message.what == 3122) {
			if (activity.readerView != null) {
				activity.readerView.showTouchPage();
			}
			activity.loadState = 0;
		} else if (message.what == 3121) {
			if (activity.readerView != null) {
				activity.readerView.hideTouchPage();
			}
			activity.loadState = 0;
		} else {
			super.handleMessage(message);
		}
	}
}
