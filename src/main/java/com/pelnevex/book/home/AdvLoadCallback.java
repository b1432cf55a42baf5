/*
 * Reacts to the result of an ad load on the home screen. On success it gives the loading view
 * either a root-info layout or a single image; on failure it marks loading finished and may hide
 * the loading dialog. In every case it then shows the top menu class button.
 */
package com.pelnevex.book.home;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.netprotocol.NdAdvData.AdvInfo;
import com.pelnevex.netprotocol.NdAdvData.RootInfo;

final class AdvLoadCallback implements AdvCallback {
    final ShuCheng home;
    AdvLoadCallback(ShuCheng outer) {
        home = outer;
    }

    @Override
    public final void onAdvResult(boolean success, String tag, AdvInfo info, RootInfo rootInfo) {
        if (home.loadingView != null) {
            if (success) {
                if (rootInfo != null) {
                    // Root info sets backPressHandled and an image sets touchBlocked;
                    // HomeLoadCallback.onFinished clears both.
                    home.backPressHandled = true;
                    home.loadingView.showRootInfo(home, tag, rootInfo, home.appListener);
                } else {
                    home.touchBlocked = true;
                    home.loadingView.showImage(tag, info);
                }
            } else {
                // On failure, completion is set first. The dialog is hidden and the listener told
                // only if isFinished then holds.
                home.loadingView.setFinished(true);
                View v = home.findViewById(R.id.dialogLoading);
                if (v != null && home.loadingView.isFinished()) {
                    v.setVisibility(View.GONE);
                    if (home.loadingListener != null) {
                        home.loadingListener.onFinished();
                    }
                }
            }
        }

        // Runs even when loadingView is null, so the button appears whatever the result.
        View topBtn = home.findViewById(R.id.btnTopMenuClass);
        if (topBtn != null) {
            topBtn.setVisibility(View.VISIBLE);
        }
    }
}
