/*
 * Decides, once a pull completes, whether home loads its ads. A logged-in user who must see the
 * necessary-permission tip gets none. Otherwise adsHelper loads them only when there is no pending
 * URL, the shelf tab is current and ShuCheng.alreadyCreated is false. Every skip goes through
 * onError, which shows the top menu button and marks the loading view finished.
 */
package com.pelnevex.book.home;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.R;

final class PullListener implements com.pelnevex.book.common.image.LoadListener {
    final ShuCheng home;

    private boolean needSignIn;
    public PullListener(ShuCheng outer, boolean signIn) {
        home = outer;
        needSignIn = signIn;
    }

    @Override
    public final void onPulled(int requestId, Object result, com.pelnevex.book.common.image.PullRequest req) {
        if (!com.pelnevex.book.AppConfig.getInstance().isLoggedIn()) {
            ShuCheng.refreshAppState();
        }

        // Login is read again after refreshAppState may have run.
        final boolean hasUser = com.pelnevex.book.AppConfig.getInstance().isLoggedIn();
        // a logged-in user shown the necessary-permission tip gets no ads
        boolean skipAds = false;
        if (hasUser) {
            final com.pelnevex.book.permission.TipFactory pm = new com.pelnevex.book.permission.TipFactory(home);
            pm.setType(com.pelnevex.book.permission.TipType.NECESSARY);
            if (pm.create().shouldShowTip()) {
                skipAds = true;
            }
        }

        final boolean checkAds = !skipAds
                && home.adsHelper != null
                && TextUtils.isEmpty(home.pendingUrl)
                && home.tabIndex == ShuCheng.mapTabIndexStatic(home, 0)
                && !ShuCheng.alreadyCreated;
        if (checkAds) {
            home.adsHelper.load(home, needSignIn, home.menuListener);
        } else {
            // Reuses onError with no request, so the skip path ends the same way as a failed pull.
            onError(requestId, 0, null);
        }
    }

    @Override
    public final void onError(int requestId, int msgType, com.pelnevex.book.common.image.PullRequest req) {
        View topBtn = home.findViewById(R.id.btnTopMenuClass);
        if (topBtn != null) {
            topBtn.setVisibility(View.VISIBLE);
        }
        if (home.loadingView != null) {
            home.loadingView.setFinished(true);
        }
    }
}
