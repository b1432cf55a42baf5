/*
 * Handler for the chapter activity that ignores message contents. Every message checks the guide,
 * dismisses waiting with face and zoom setup when busy after the first load, then resizes views.
 */
package com.pelnevex.book.zone.novelzone;

import android.os.Handler;
import android.os.Message;

final class ChapterHandler extends Handler {
	final ROChapterActivity activity;

	ChapterHandler(ROChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.checkGuide();
		if (activity.busy && !activity.firstLoad) {
			activity.hideWaiting();
			activity.createFacesAndZoom();
		}
		activity.reSetViewSize();
	}
}
