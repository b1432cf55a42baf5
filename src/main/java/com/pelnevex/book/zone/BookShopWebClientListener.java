/*
 * Handles link clicks inside the book store web view: when the base client does not take the URL,
 * it is opened in ShowInfoBrowserActivity with a slide animation, passed as code_visit_url with
 * flags marking it as coming from the shop and not needing a session id. Returning true keeps the
 * store page itself from navigating.
 */
package com.pelnevex.book.zone;

import android.os.Bundle;
import android.webkit.WebView;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;

public class BookShopWebClientListener extends SimpleWebClient {

	final BookShopActivity activity;

	public BookShopWebClientListener(
			BookShopActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!super.shouldOverrideUrlLoading(view, url)) {
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			
			Bundle bundle = new Bundle();
			bundle.putString("code_visit_url", url);
			bundle.putBoolean("from_book_shop", true);
			bundle.putBoolean("need_to_append_sessionid", false);
			ActivityNavigator.launch(activity, ShowInfoBrowserActivity.class, bundle);
		}
		return true;
	}
}
