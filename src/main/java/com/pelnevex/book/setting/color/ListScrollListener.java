/*
 * Loads the next page as the user scrolls. The scroll state is remembered, and reaching the last
 * row during a scroll adds 10 to pageSize and sends message 1000 to start a background load.
 */
package com.pelnevex.book.setting.color;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {

    final TypefaceActivity activity;

    ListScrollListener(TypefaceActivity typefaceActivity) {
        activity = typefaceActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.activity.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // check if we are on the last item
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            // A non-idle scroll is required, so onScroll calls made at rest never load. No load
            // starts while the waiting indicator shows or a refresh runs.
            if (this.activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && !this.activity.isWaiting() && !this.activity.isRefreshing) {
                // dont load items too fast!
                if ((System.currentTimeMillis() - this.activity.lastLoadTime) > 200) {
                    // Stamping the time here is what makes the 200 ms check throttle loads: calls
                    // 150 ms apart start one load, not two.
                    this.activity.lastLoadTime = System.currentTimeMillis();
                    this.activity.pageSize += 10;
                    this.activity.uiHandler.sendEmptyMessage(1000);
                }
            }
        }
    }
}
