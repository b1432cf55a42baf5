/*
 * Drives pull-to-refresh and scrolling on the grade screen. A refresh cancels any pending or
 * queued pulls and issues a new personal data request. Each scroll step moves the main view's top
 * margin to the header offset for that scroll position.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.RefreshListener;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.netprotocol.NdPersonalData;

final class RefreshScrollListener implements RefreshListener {
	final UserGradeActivity activity;
	
	RefreshScrollListener(UserGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		// At most one personal data request is kept in flight, so an unfinished one is cancelled
		// before the new pull starts.
		if(activity.pendingRequest != null && !activity.pendingRequest.isDone()) {
			activity.pendingRequest.cancel(true);
			activity.pendingRequest = null;
		}
		if(activity.dataLoader != null) {
			activity.dataLoader.cancelAll();
		}
		// It is set before the pull so that PersonalDataPullListener can pass it to the VIP image
		// callback when the reply arrives.
		activity.needRefresh = true;
		if(activity.dataLoader != null) {
			String key = MetaDetailHelper.getUrl(
					1001, null, null);
				// The same type 1001 and NdPersonalData class build both the URL and the cache
				// key, so the request and its cached copy stay paired.
				activity.pendingRequest = activity.dataLoader
						.pull(RequestType.QT,
								1001,
								key,
								NdPersonalData.class,
								null,
								DataPullover
										.buildCacheKey(RequestType.QT,
												1001,
												null, null,
												NdPersonalData.class),
								activity.pullListener, true);
		}
	}

	@Override
	public final void onScrollChanged(int scrollY) {
		if (activity.mainView != null) {
			// The offset is recomputed from the current scrollY each time, not added up step by
			// step.
			int offset = UserGradeActivity.getHeaderOffset(activity, scrollY);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.mainView.getLayoutParams();
			lp.gravity = Gravity.TOP;
			lp.topMargin = offset;
			activity.mainView.setLayoutParams(lp);
		}
	}
}
