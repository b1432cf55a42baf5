/*
 * Fetches the sign-in details off the UI thread and hands them to SignInPage.showCoins on the UI
 * thread; SignInPage.onActivityResult runs it through NetClient.execute after a login. The coin
 * string is split on commas into one entry per day. The enable flag then picks between a display
 * with a delayed flip and a plain one.
 */
package com.pelnevex.book.bookread.text;

import android.text.TextUtils;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdSignDetailData;

import java.util.ArrayList;
import java.util.Arrays;

final class SignDetailLoader implements Runnable {
    final SignInPage owner;
    boolean animateHeader;
    private boolean firstLoad;

    public SignDetailLoader(SignInPage page) {
        this.owner = page;
        this.animateHeader = false;
        this.firstLoad = false;
        this.animateHeader = false;
        this.firstLoad = true;
    }

    @Override
    public final void run() {
        NdSignDetailData ndSignDetailData;
        boolean loggedIn = SessionManager.isLoggedIn();
        // Without a connection no request is made, and the null result falls into the failure
        // toast below.
        if (NetworkState.isConnected()) {
            ndSignDetailData = NdDataHelper.getSignDetailData(loggedIn);
        } else {
            ndSignDetailData = null;
        }
        // A usable result needs resultState 10000 and a non-empty coin string; for example
        // "5,10,15" becomes the list [5, 10, 15].
        if (ndSignDetailData == null || ndSignDetailData.resultState != 10000 || TextUtils.isEmpty(ndSignDetailData.getCoinStr())) {
            ToastUtil.show(R.string.nou);
            return;
        }
        ArrayList coins = new ArrayList(Arrays.asList(TextUtils.split(ndSignDetailData.getCoinStr(), ",")));
        int index = ndSignDetailData.getIndex();
        if (ndSignDetailData.getEnable() == 0) {
            if (this.firstLoad && this.owner.activity != null) {
                // showCoins touches views, so it is posted with runOnUiThread rather than called
                // from this thread.
                this.owner.activity.runOnUiThread(new ShowCoinsDelayedRunnable(this, coins, index, loggedIn));
            }
            NdDataHelper.setLastSignTime(System.currentTimeMillis());
            ShuCheng.refreshSlideMenuIfLoggedIn();
        } else if (this.owner.activity != null) {
            this.owner.activity.runOnUiThread(new ShowCoinsRunnable(this, coins, index, loggedIn));
        }
    }
}
