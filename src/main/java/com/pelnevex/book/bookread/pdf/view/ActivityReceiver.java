/*
 * On any broadcast it receives, calls saveScreenFlag(true) on the PDF viewer activity it was built
 * with, ignoring the intent's contents.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityReceiver extends BroadcastReceiver {
	final PdfViewActivity activity;

	ActivityReceiver(PdfViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.saveScreenFlag(true);
	}
}
