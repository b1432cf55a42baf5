package com.pelnevex.book;

import android.view.View;

/** The title bar's refresh button loads the page again. */
final class RefreshClickListener implements View.OnClickListener {
    final BaseBrowserActivity activity;

    RefreshClickListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadPage();
    }
}
