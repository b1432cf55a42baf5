package com.pelnevex.book;

import com.pelnevex.book.common.view.BrowserListener;

/** The zone page's loading: the loading layer shows while it loads; a failed load shows the error page. */
final class ZoneWebClientListener implements BrowserListener {
    final BaseBrowserActivity activity;

    ZoneWebClientListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
        activity.showLoadingView();
    }

    @Override
    public void onFinished() {
        activity.hideLoadingView();
    }

    @Override
    public void onFailed() {
        activity.hideLoadingView();
        activity.showErrorPage();
    }

    @Override
    public void onReceivedError() {
        activity.hideLoadingView();
        activity.showErrorPage();
    }
}
