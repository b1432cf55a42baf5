/*
 * Routes a tapped style-zone link from StyleActivity by URL prefix. Searchbook links open book
 * search, and readbyte links start the activity class resolved from the URL. Other ndaction links
 * go to NdActionDispatcher, and any other URL opens in ShowInfoBrowserActivity. Inside the
 * activity group, ActivityNavigator opens the target and styleLayout's history state is kept;
 * otherwise a plain Intent is used.
 */
package com.pelnevex.book.zone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.netprotocol.NdDataConst;

final class StyleActivityClickListener implements StyleClickListener {
    final StyleActivity activity;

    StyleActivityClickListener(StyleActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onStyleClicked(NdDataConst.FormStyle style, String url, View view,
			Bundle styleClickData) {
		// Clicks are ignored until styleViewBuilder exists, and for null or empty URLs.
		if (activity.styleViewBuilder == null || TextUtils.isEmpty(url))
			return;
		url = StyleZoneManager.replaceZoneMark(url);
		// The specific ndaction prefixes come first because the generic "ndaction:" test below
		// also matches them.
		if (url.indexOf("ndaction:searchbook") == 0) {
			ViewUtils.openSearchBook(activity, url);
		} else if (url.indexOf("ndaction:readbyte") == 0) {
			Bundle bundle = new Bundle();
			bundle.putString("code_visit_url", url);
            // styleClickData is merged last, so its keys override code_visit_url if they collide.
            if (styleClickData != null)
                bundle.putAll(styleClickData);
			bundle.putBoolean("param_key_from_usergrade",
					activity.fromUsergrade);
			Class actCls = ViewUtils.resolveActivityClass(url);
			if (activity.isInShuChengActivityGroup()) {
				ActivityNavigator.open(activity, actCls,
						bundle);
				bundle.putString("activity_name", null);
				if (activity.styleLayout != null)
					activity.historyState = activity.styleLayout
							.getHistoryState();
			} else {
				Intent intent = new Intent(activity, actCls);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		} else if (url.indexOf("ndaction:") == 0) {
			activity.markWaiting();
			ActionMessageHandler actionhandler = activity
					.getNdActionHandler();
			NdActionDispatcher dispatcher = NdActionDispatcher.create(activity);
			// startTime is raised before each dispatch, so each action carries a value one higher
			// than the last, e.g. 7 then 8.
			activity.startTime++;
			dispatcher.handleUrl(null, url, null, actionhandler,
					true, activity.startTime);
		} else {
			Bundle bundle = new Bundle();
			// Relative links become absolute before they reach the browser.
			bundle.putString("code_visit_url", UrlUtil
					.toAbsoluteUrl(url));
			if (styleClickData != null)
				bundle.putAll(styleClickData);
			if (activity.isInShuChengActivityGroup()) {
				ActivityNavigator.open(activity, ShowInfoBrowserActivity.class,
						bundle);
				if (activity.styleLayout != null)
					activity.historyState = activity.styleLayout
							.getHistoryState();
			} else {
				Intent intent = new Intent(activity,
						ShowInfoBrowserActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}

}
