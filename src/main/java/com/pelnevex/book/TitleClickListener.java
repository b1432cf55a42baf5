package com.pelnevex.book;

import android.view.View;

/** A tap on the browser's title takes the page back to its top. */
final class TitleClickListener implements View.OnClickListener {
    final BaseBrowserActivity activity;

    TitleClickListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View page = activity.isZoneWebVisible() ? activity.zoneWebView : activity.webView;
        if (page != null) {
            page.scrollTo(0, 0);
        }
    }
}
