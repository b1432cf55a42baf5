package com.pelnevex.book;

import com.pelnevex.book.common.view.BrowserListener;

/**
 * The store page's loading: the loading layer shows while a page loads (unless the screen blocks
 * it), and a failed page shows the network error page.
 */
final class DefaultBrowserListener implements BrowserListener {
    final BaseBrowserActivity activity;

    DefaultBrowserListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
        if (!activity.isLoadingBlocked()) {
            activity.showLoadingView();
        }
    }

    @Override
    public void onFinished() {
        activity.hideLoadingView();
        activity.hideErrorPage();
    }

    @Override
    public void onFailed() {
        activity.hideLoadingView();
        activity.showErrorPage();
    }

    @Override
    public void onReceivedError() {
        activity.showErrorPage();
    }
}
