/*
 * Connects the recommendation loader to TextViewerEndActivity. A reset shows the loading view.
 * Loaded data is written into the activity's recommendList and isFullBook fields, cached by book
 * id, and then rendered by showRecommend, which reads the values just set.
 */
package com.pelnevex.book.bookread.text;

import java.util.ArrayList;

/**
 * 数据加载触发至显示UI
 * 
 *
 */
final class EndDataCallback implements DataListener {
	final TextViewerEndActivity activity;

	EndDataCallback(TextViewerEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReset() {
		// The error and loading views are left alone while the refresh group reports a header
		// refresh, or when no refresh group exists yet.
		if (activity.refreshGroup != null
				&& !activity.refreshGroup.isHeaderViewRefresh()) {
			activity.refreshGroup.hideErrorView();
			activity.refreshGroup.showLoadingView();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onDataLoaded(ArrayList<?> content, boolean fullFlag) {
		// A null list keeps the previous recommendations, which are then cached and shown again
		// with the new full-book flag.
		if (content != null) {
			activity.recommendList = (ArrayList<RecommendData>) content;
		}
		activity.isFullBook = fullFlag;
		// 缓存数据
		TextViewerEndActivity.saveEndRecommendData(activity.bookId,
				activity.recommendList, activity.isFullBook);
		activity.showRecommend();
	}
}
