/*
 * Turns a pull-to-refresh on the filter list into requestFilters(1); scroll state changes are
 * ignored.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.common.view.OnScrollRefreshListener;

final class SearchFilterRefreshListener implements OnScrollRefreshListener {
    final SearchFilterActivity activity;

    SearchFilterRefreshListener(SearchFilterActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onScrollChanged(int state) {
	}

	@Override
	public final void onRefresh() {
		activity.requestFilters(1);
	}

}
