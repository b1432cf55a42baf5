/*
 * Schedules the back_right guide over the search activity's contentView when style form loading
 * ends. A successful load shows it only when data is non-null. A failed load always shows it, so a
 * null result is the one outcome with no guide.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.netprotocol.NdStyleFormData;

final class BookSearchFormCallback implements StyleDataCallback {
    final BookSearchActivity activity;

    BookSearchFormCallback(BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onDataReceived(NdStyleFormData data) {
		if (data != null) {
			GuideManager.showGuideDelayed(activity,
					activity.contentView,
					GuidePage.back_right);
		}
	}

	@Override
	public final void onDataError() {
		GuideManager.showGuideDelayed(activity,
				activity.contentView, GuidePage.back_right);
	}

}
