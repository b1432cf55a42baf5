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
    public final void onStyleClicked(FormStyle formStyle, String str, View view, Bundle bundle) {
        // Clicks are ignored until a style host and activity exist, and also when the link is
        // empty.
        if (this.controller.styleHost != null && this.controller.activity != null && !TextUtils.isEmpty(str)) {
            str = StyleZoneManager.replaceZoneMark(str);
            // indexOf(...) == 0 is a prefix test. The specific ndaction prefixes must come before
            // the generic "ndaction:" branch, or that branch would take them.
            if (str.indexOf("ndaction:searchbook") == 0) {
                ViewUtils.openSearch(this.controller.activity, str);
            } else if (str.indexOf("ndaction:readbyte") == 0) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("code_visit_url", str);
                bundle2.putBoolean("param_key_from_usergrade", false);
                if (bundle != null) {
                    // Caller extras are added last, so they override the two defaults set just
                    // above.
                    bundle2.putAll(bundle);
                }
                Class activityClass = ViewUtils.getActivityClass(str);
                ActivityNavigator.startActivity(this.controller.activity, activityClass, bundle2);
                bundle2.putString("activity_name", null);
            } else if (str.indexOf("ndaction:") == 0) {
                NdActionHandler.create(this.controller.activity).handleUrl(null, str, null, null, true);
            } else {
                Bundle bundle3 = new Bundle();
                // Any other link is rewritten by UrlBuilder and opened in the info browser
                // activity.
                bundle3.putString("code_visit_url", UrlBuilder.buildUrl(str));
                bundle3.putBoolean("param_key_from_usergrade", false);
                if (bundle != null) {
                    bundle3.putAll(bundle);
                }
                ActivityNavigator.startActivity(this.controller.activity, ShowInfoBrowserActivity.class, bundle3);
            }
        }
    }
}
