/*
 * Applies a search filter response to SearchFilterActivity. onPulled casts the pulled object to
 * NdSearchFilterData and hands it to handleResult. onError and a failed result both end in
 * showRequestError. On every outcome the state views are hidden first. The loading flag is read
 * just before that, so showRequestError knows whether a loading view was on screen. A successful
 * result with filters is stored and bound to the list. The listener's index chooses between a
 * first bind (0) and a refresh of an existing list (1).
 */
package com.pelnevex.book.zone;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.common.image.IndexedListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdSearchFilterData;

final class SearchFilterDataCallback extends IndexedListener {
    final SearchFilterActivity activity;

    @Override
	public final void onPulled(int index, Object data, PullRequest request) {
		handleResult((NdSearchFilterData) data);
	}

    public SearchFilterDataCallback(SearchFilterActivity activity, int type) {
        super(type);
        this.activity = activity;
    }

    /**
     * The loading flag is read before hideStateViews runs, so showRequestError sees the state from while
     * the request was running.
     */
    @Override
	public final void onError(int index, int cacheHit, PullRequest request) {
		boolean isDataEmpty = activity.dispatcher != null
				&& activity.dispatcher.isLoadingShown();
		activity.hideStateViews();
		activity.showRequestError(isDataEmpty);
	}

    public final void handleResult(NdSearchFilterData result) {
        boolean empty = activity.dispatcher != null && activity.dispatcher.isLoadingShown();
        activity.hideStateViews();
        // A null result, or any resultState other than 10000, counts as a failed request.
        if (result == null || result.resultState != 10000) {
            activity.showRequestError(empty);
            return;
        }

        // A success with a null or empty filter list skips to the end, where the dispatcher
        // switches to its content view.
        if (result.searchFilters != null && !result.searchFilters.isEmpty()) {
            activity.filterData = result;
            if (activity.emptyView != null) {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
            // An index other than 0 or 1 stores the data and shows emptyView but leaves the list
            // untouched.
            switch (getIndex()) {
                case 0:
                    activity.searchFilters = result.searchFilters;
                    if (activity.adapter != null && activity.listLayout != null
                            && activity.headerView != null) {
                        activity.headerView.setText(result.toolTip);
                        // The header stays only while there is tooltip text. An empty tooltip
                        // removes it, and a non-empty one adds it only if it is absent, so
                        // repeated results never add it twice.
                        if (TextUtils.isEmpty(result.toolTip)) {
                            if (activity.listLayout.containsHeader(activity.headerView)) {
                                activity.listLayout.removeHeader(activity.headerView);
                            }
                        } else if (!activity.listLayout.containsHeader(activity.headerView)) {
                            activity.listLayout.addHeader(activity.headerView);
                        }
                        activity.adapter.setFilters(activity.searchFilters);
                        activity.listLayout.setAdapter(activity.adapter);
                        activity.listLayout.finishRefresh();
                    }
                    break;
                case 1:
                    if (activity.searchFilters != null) {
                        // The previous list is emptied and dropped before the new one is taken.
                        activity.searchFilters.clear();
                        activity.searchFilters = null;
                    }
                    activity.searchFilters = result.searchFilters;
                    if (activity.adapter != null && activity.listLayout != null
                            && activity.headerView != null) {
                        activity.headerView.setText(result.toolTip);
                        if (TextUtils.isEmpty(result.toolTip)) {
                            if (activity.listLayout.containsHeader(activity.headerView)) {
                                activity.listLayout.removeHeader(activity.headerView);
                            }
                        } else if (!activity.listLayout.containsHeader(activity.headerView)) {
                            activity.listLayout.addHeader(activity.headerView);
                        }
                        activity.adapter.setFilters(activity.searchFilters);
                        // A list that already has an adapter is refreshed in place; setAdapter
                        // runs only when none is attached.
                        if (activity.listLayout.getCurrentAdapter() != null) {
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            activity.listLayout.setAdapter(activity.adapter);
                        }
                        activity.listLayout.finishRefresh();
                    }
                    break;
            }
            return;
        }

        if (activity.dispatcher != null) {
            activity.dispatcher.showContent();
            activity.dispatcher.setVisibility(View.VISIBLE);
        }

    }
}
