/*
 * Wires the end page's pull-to-refresh to TextViewerEndActivity.loadRecommend, which reloads the
 * recommendations; scroll changes are ignored.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.common.view.RefreshListener;

/**
 * 书籍结尾推荐
 * 
 *
 */
final class EndRefreshListener implements RefreshListener {
	final TextViewerEndActivity activity;
	
	EndRefreshListener(TextViewerEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollChanged(int top) {
	}

	@Override
	public final void onRefresh() {
		activity.loadRecommend();
	}
}
