/*
 * Pull-to-refresh handler that restarts the conversation from page 1. It cancels any running load
 * and all pending requests, resets pagination, and issues a fresh signed request whose reply goes
 * to the activity's shared load callback.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.content.ContentValues;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.RefreshListener;
import com.pelnevex.book.zone.personal.MetaDetailHelper;
import com.pelnevex.netprotocol.BaseNdData;
import com.pelnevex.netprotocol.NdMessageData;

final class HeaderRefreshListener implements RefreshListener {
    final SmsDetailActivity activity;

    HeaderRefreshListener(SmsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (activity.loadTask != null && !activity.loadTask.isDone()) {
            activity.loadTask.cancel(true);
            activity.loadTask = null;
        }
        if (activity.netRequester != null) {
            activity.netRequester.cancelAll();
        }
        activity.pagination = new BaseNdData.Pagination();
        activity.pagination.pageIndex = 1;
        // Setting hasMore to true makes LoadMessagesCallback clear the list before appending,
        // instead of merging the page with duplicates removed.
        activity.hasMore = true;
        ContentValues newValues = activity.buildQueryValues(activity.pagination.pageIndex);
        String url = MetaDetailHelper.getUrl(1014, null, newValues);
        // The sign is built from the same values as the URL, so both describe the same page-1
        // query.
        String sign = DataPullover.buildSign(
                RequestType.QT, 1014, null, newValues, NdMessageData.class);
        activity.loadTask = activity.netRequester.pull(RequestType.QT,
                1014, url, NdMessageData.class,
                null, sign, activity.loadCallback, true);
    }

    @Override
    public final void onScrollChanged(int position) {
    }
}
