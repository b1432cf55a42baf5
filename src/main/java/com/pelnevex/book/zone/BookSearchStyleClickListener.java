/*
 * Routes a tapped style-zone link from the search activity by URL prefix. Searchbook links open
 * book search, and readbyte links start the activity class resolved from the URL. Other ndaction
 * links go to the action dispatcher, and anything else opens in ShowInfoBrowserActivity. Inside
 * the activity group, targets open through ActivityNavigator and styleLayout2's history state is
 * kept; otherwise a plain Intent is started.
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

final class BookSearchStyleClickListener implements StyleClickListener {
    final BookSearchActivity activity;

    BookSearchStyleClickListener(BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onStyleClicked(NdDataConst.FormStyle style, String url, View view,
			Bundle styleClickData) {
		// Nothing happens before styleViewBuilder exists, or when the URL is null or empty.
		if (activity.styleViewBuilder != null && !TextUtils.isEmpty(url)) {
			url = StyleZoneManager.replaceZoneMark(url);
			// indexOf(...) == 0 is a prefix test. The two specific ndaction prefixes must come
			// before the generic "ndaction:" branch, which would also match them.
			if (url.indexOf("ndaction:searchbook") == 0)
				ViewUtils.openSearchBook(activity, url);
			else if (url.indexOf("ndaction:readbyte") == 0) {
				Bundle bundle = new Bundle();
				bundle.putString("code_visit_url", url);
				// The click data is merged after code_visit_url, so an entry with that key in
				// styleClickData replaces the URL.
				if (styleClickData != null)
					bundle.putAll(styleClickData);
				bundle.putBoolean("param_key_from_usergrade",
						activity.fromUserGrade);
				Class actCls = ViewUtils.resolveActivityClass(url);
				if (activity.isInShuChengActivityGroup()) {
					ActivityNavigator.open(activity, actCls,
							bundle);
					bundle.putString("activity_name", null);
					if (activity.styleLayout2 != null)
						activity.historyState = activity.styleLayout2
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
				NdActionDispatcher dispatcher = NdActionDispatcher
						.create(activity);
				// The counter is raised before dispatch, so each action carries a value one higher
				// than the last, e.g. 4 then 5.
				activity.timestamp++;
				dispatcher.handleUrl(null, url, null, actionhandler, true,
						activity.timestamp);
			} else {
				Bundle bundle = new Bundle();
				// Relative links are made absolute before the browser activity gets them.
				bundle.putString("code_visit_url", UrlUtil
						.toAbsoluteUrl(url));
				if (styleClickData != null)
					bundle.putAll(styleClickData);
				if (activity.isInShuChengActivityGroup()) {
					ActivityNavigator.open(activity,
							ShowInfoBrowserActivity.class, bundle);
					if (activity.styleLayout2 != null)
						activity.historyState = activity.styleLayout2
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

}
