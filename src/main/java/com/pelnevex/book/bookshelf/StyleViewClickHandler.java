/*
 * Routes clicks on style views by the URL prefix left after zone marks are replaced. Search URLs
 * open search, readbyte URLs start the activity class chosen for the URL, other ndaction URLs go
 * to NdActionHandler, and anything else opens in the info browser activity. Clicks are ignored
 * unless the controller has a style host and an activity and the URL is non-empty.
 */
package com.pelnevex.book.bookshelf;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.util.UrlBuilder;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.ndaction.NdActionHandler;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

final class StyleViewClickHandler implements StyleClickListener {
    final StyleViewController controller;

    StyleViewClickHandler(StyleViewController controller) {
        this.controller = controller;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onStyleClicked(FormStyle formStyle, String url, View view, Bundle bundle) {
        if (this.controller.styleHost != null && this.controller.activity != null && !TextUtils.isEmpty(url)) {
            url = StyleZoneManager.replaceZoneMark(url);
            // indexOf(...) == 0 is a prefix test, and the order matters: the two specific ndaction
            // prefixes must be checked before the general "ndaction:" one, or
            // "ndaction:searchbook..." would go to NdActionHandler.
            if (url.indexOf("ndaction:searchbook") == 0) {
                ViewUtils.openSearch(this.controller.activity, url);
            } else if (url.indexOf("ndaction:readbyte") == 0) {
                Bundle readBundle = new Bundle();
                readBundle.putString("code_visit_url", url);
                readBundle.putBoolean("param_key_from_usergrade", false);
                // Caller extras are added after the defaults, so a caller bundle with the same
                // keys overrides them.
                if (bundle != null) {
                    readBundle.putAll(bundle);
                }
                Class activityClass = ViewUtils.getActivityClass(url);
                ActivityNavigator.startActivity(this.controller.activity, activityClass, readBundle);
                readBundle.putString("activity_name", null);
            } else if (url.indexOf("ndaction:") == 0) {
                NdActionHandler.create(this.controller.activity).handleUrl(null, url, null, null, true);
            } else {
                Bundle browserBundle = new Bundle();
                // Plain URLs pass through UrlBuilder before they are handed to the browser
                // activity.
                browserBundle.putString("code_visit_url", UrlBuilder.buildUrl(url));
                browserBundle.putBoolean("param_key_from_usergrade", false);
                if (bundle != null) {
                    browserBundle.putAll(bundle);
                }
                ActivityNavigator.startActivity(this.controller.activity, ShowInfoBrowserActivity.class, browserBundle);
            }
        }
    }
}
