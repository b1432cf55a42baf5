/*
 * On retry, puts the dispatcher in its loading state and makes it visible before
 * requestFilters(0). The data callback later reads that shown loading view to decide how to
 * present an error.
 */
package com.pelnevex.book.zone;

import android.view.View;

import com.pelnevex.book.common.view.OnDispatcherListener;

final class SearchFilterRetryListener implements OnDispatcherListener {
    final SearchFilterActivity activity;

    SearchFilterRetryListener(SearchFilterActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onRetry() {
		if (activity.dispatcher != null) {
			activity.dispatcher.showLoading(false);
			activity.dispatcher.setVisibility(View.VISIBLE);
		}
		activity.requestFilters(0);
	}

}
