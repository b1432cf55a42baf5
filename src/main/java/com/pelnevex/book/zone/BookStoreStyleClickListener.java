/*
 * Routes a tapped book store style item by its URL. Nothing happens without a zone configuration
 * or a URL. The URL is rewritten by the zone configuration's replaceMark, and the rewritten URL is
 * then sent down one of four paths: search, a readbyte action screen, the generic action
 * dispatcher, or the in-app browser.
 */
package com.pelnevex.book.zone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.netprotocol.NdDataConst;

final class BookStoreStyleClickListener implements StyleClickListener {

	final BookStoreActivity activity;

	@Override
	public final void onStyleClicked(NdDataConst.FormStyle style,
			String url, View view, Bundle styleClickData) {
		if (activity.zoneConfig == null || TextUtils.isEmpty(url)) {
			return;
		}
		// The command is parsed from the raw URL, but every branch below uses the rewritten
		// newUrl.
		NdActionUrl cmd = NdActionUrl.parse(url);
		String newUrl = activity.zoneConfig.replaceMark(url);
		if (cmd != null && "searchbook".equals(cmd.getName())) {
			ViewUtils.openSearch(activity, newUrl);
		} else {
			// The readbyte prefix must be tested before the general "ndaction:" prefix, because a
			// readbyte URL also starts with "ndaction:" and would otherwise go to the dispatcher.
			// An indexOf result of 0 means the URL starts with the prefix.
			if (newUrl.indexOf("ndaction:readbyte") == 0) {
				Bundle bundle = new Bundle();
				bundle.putString("code_visit_url", newUrl);
				ActivityNavigator.navigate(activity,
						ViewUtils.getActivityClass(newUrl), bundle);
			} else if (newUrl.indexOf("ndaction:") == 0) {
				NdActionDispatcher
						.create(activity)
						.handleUrl(null, newUrl, null, null, true);
			} else {
				// Any URL without the action prefix is treated as a web page: it is wrapped by
				// buildVisitUrl and opened in ShowInfoBrowserActivity, marked as coming from the
				// book store with session id appending turned off.
				String visitUrl = UrlUtil.buildVisitUrl(newUrl);
				Bundle args = new Bundle();
				args.putString("code_visit_url", visitUrl);
				args.putBoolean("from_book_store", true);
				args.putBoolean("need_to_append_sessionid", false);
				ActivityNavigator.navigate(activity,
						ShowInfoBrowserActivity.class, args);
			}
		}
	}

	BookStoreStyleClickListener(BookStoreActivity aActivity) {
		activity = aActivity;
	}
}
