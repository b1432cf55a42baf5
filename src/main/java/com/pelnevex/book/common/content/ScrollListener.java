/*
 * Passes list scroll state changes to the activity's onScrollStateChange hook.
 */
package com.pelnevex.book.common.content;

import android.widget.AbsListView;

final class ScrollListener implements
		AbsListView.OnScrollListener {
	final ContentActivity activity;

	ScrollListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		activity.onScrollStateChange(view, scrollState);
	}

	/**
	 * Scroll position updates are ignored, so only changes of scroll state reach the activity.
	 */
	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// no-op
	}
}
