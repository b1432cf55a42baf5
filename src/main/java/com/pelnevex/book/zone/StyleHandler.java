/*
 * Any message posted here, whatever it holds, makes StyleActivity run loadStyleLayout.
 */
package com.pelnevex.book.zone;

import android.os.Handler;
import android.os.Message;

final class StyleHandler extends Handler {
    final StyleActivity activity;

    StyleHandler(StyleActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void handleMessage(Message message) {
		activity.loadStyleLayout();
	}

}
