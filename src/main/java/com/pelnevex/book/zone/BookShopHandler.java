/*
 * Sets the store window's soft-input mode whenever a message arrives; in both branches the
 * keyboard starts hidden.
 */
package com.pelnevex.book.zone;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

final class BookShopHandler extends Handler {
    final BookShopActivity activity;

    BookShopHandler(BookShopActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void handleMessage(Message message) {
		// The value tested is the display's heightPixels. At 720 or more (e.g. 1280) the window
		// resizes for the keyboard; below that (e.g. 640) the content pans instead.
		int width = activity.getResources().getDisplayMetrics().heightPixels;
		if (width >= 720) {
            activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
            activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}
}
