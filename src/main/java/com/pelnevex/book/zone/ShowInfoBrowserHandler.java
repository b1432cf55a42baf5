/*
 * Turns any message, whatever its what value, into a backToPrevious call on the browser activity.
 */
package com.pelnevex.book.zone;

import android.os.Handler;
import android.os.Message;

final class ShowInfoBrowserHandler extends Handler {
    final ShowInfoBrowserActivity activity;

    ShowInfoBrowserHandler(ShowInfoBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void handleMessage(Message message) {
		activity.backToPrevious();
	}

}
