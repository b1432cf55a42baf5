package com.pelnevex.book;

import android.view.View;

/** The network error page's retry button: the error page goes and the page loads again. */
final class RetryClickListener implements View.OnClickListener {
    final BaseBrowserActivity activity;

    RetryClickListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorShown = false;
        activity.hideErrorPage();
        activity.reloadPage();
    }
}
