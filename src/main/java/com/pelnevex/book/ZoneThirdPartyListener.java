package com.pelnevex.book;

import android.view.View;

import com.pelnevex.book.zone.thirdpart.ThirdPartyListener;

/**
 * While the third-party view covers the zone, the zone page is hidden; when it closes, the store
 * page shows again.
 */
final class ZoneThirdPartyListener implements ThirdPartyListener {
    final BaseBrowserActivity activity;

    ZoneThirdPartyListener(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown() {
        if (activity.zoneWebView != null) {
            activity.zoneWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClosed() {
        if (activity.zoneWebView != null && activity.webView != null
                && activity.webView.getVisibility() != View.VISIBLE) {
            activity.showWebView();
        }
    }
}
