/*
 * Tracks the store's tab switches. onPrepare records the new index in selectedTabIndex before the
 * switch completes. onTabChanged then runs the activity's tab-switch hook, makes webView2
 * focusable again and resets the tab content.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.TabGroup;

final class BookShopTabCallback extends OnTabChangeListener {
    final BookShopActivity activity;

    BookShopTabCallback(BookShopActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onPrepare(int index) {
		activity.selectedTabIndex = index;
	}

	@Override
	public final void onTabChanged(TabGroup tabGroup, int index) {
		BookShopActivity.onTabSwitched(activity);
		activity.webView2.setFocusable(true);
		BookShopActivity.resetTabContent();
	}
}
