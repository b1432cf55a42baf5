/*
 * Handles controller load events. It hides the pager when loading starts, and after each of the
 * three events it posts REQUEST_FETCH to the activity's handler one second later.
 */
package com.pelnevex.book.zone.checkin;

import android.view.View;

import com.pelnevex.book.controller.CheckinControllerListener;

final class CheckinStateListener implements CheckinControllerListener {
    final CheckinActivity activity;

    CheckinStateListener(CheckinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadStart() {
        if (activity.pagerContainer != null) {
            // INVISIBLE, unlike GONE, keeps the pager in layout, so RefreshHandler can still read
            // its width.
            activity.pagerContainer.setVisibility(View.INVISIBLE);
        }

		if (activity.refreshHandler != null) {
            activity.refreshHandler.sendEmptyMessageDelayed(RefreshHandler.REQUEST_FETCH, 1000L);
        }
    }

    @Override
    public final void onLoadSuccess() {
        if (activity.refreshHandler != null) {
            // Each callback posts its own message, so every event that fires leads to its own page
            // build.
            activity.refreshHandler.sendEmptyMessageDelayed(RefreshHandler.REQUEST_FETCH, 1000L);
        }
    }

    @Override
    public final void onLoadFailure() {
        if (activity.refreshHandler != null) {
            activity.refreshHandler.sendEmptyMessageDelayed(RefreshHandler.REQUEST_FETCH, 1000L);
        }
    }
}
