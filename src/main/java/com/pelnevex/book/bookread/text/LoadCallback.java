/*
 * Receives the outcome of the NetClient.load call that SignInPage.loadPage makes and moves the
 * page between its loading, grid and empty states. The refresh button is disabled from start to
 * finish, so it cannot request a second load while one runs.
 */
package com.pelnevex.book.bookread.text;

import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;

import java.util.ArrayList;

final class LoadCallback implements RecommendLoadListener {
    final SignInPage owner;

    LoadCallback(SignInPage page) {
        this.owner = page;
    }

    @Override
    public final synchronized void onLoadStart() {
        this.owner.showLoading();
        if (this.owner.refreshButton != null) {
            this.owner.refreshButton.setEnabled(false);
        }
    }

    @Override
    public final synchronized void onLoadSuccess(LoadResult loadResult) {
        this.owner.hideLoading();
        if (this.owner.refreshButton != null) {
            this.owner.refreshButton.setEnabled(true);
        }
        // A result counts only with code "0" and a non-empty list; anything else goes to
        // showEmpty, just like a failed load.
        if (loadResult == null || TextUtils.isEmpty(loadResult.getCode()) || !"0".equals(loadResult.getCode())) {
            this.owner.showEmpty();
        } else if (loadResult.getList() == null || loadResult.getList().isEmpty()) {
            SignInPage page = this.owner;
            ApplicationInit.appContext.getString(R.string.recommend_no_data);
            page.showEmpty();
        } else {
            // Counting the success makes the next loadPage ask for the following page: after the
            // first success loadedPages is 1, so a refresh requests page 2.
            this.owner.loadedPages++;
            this.owner.items = (ArrayList) loadResult.getList();
            this.owner.showItems();
        }
    }

    @Override
    public final synchronized void onLoadFailed() {
        this.owner.hideLoading();
        if (this.owner.refreshButton != null) {
            this.owner.refreshButton.setEnabled(true);
        }
        this.owner.showEmpty();
    }
}
