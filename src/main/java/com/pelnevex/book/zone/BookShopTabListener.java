/*
 * Handles a tap on the store tab that is already selected.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.common.view.OnTabClickAgainListener;
import com.pelnevex.book.common.view.TabGroup;

final class BookShopTabListener implements OnTabClickAgainListener {
    final BookShopActivity activity;

    BookShopTabListener(BookShopActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onTabClickAgain(TabGroup tabGroup, int index) {
        // Re-tapping tab 5 with no search pending jumps back to tab 0. Any other re-tap reloads
        // webView2, first making it non-focusable if an update is required. onTabSwitched runs in
        // both cases.
        if (index == 5 && !activity.searchPending) {
            tabGroup.setSelectedTabIndex(0);
        } else {
            if (activity.isUpdateRequired()) {
                activity.webView2.setFocusable(false);
            }
            activity.webView2.reload();
        }
        BookShopActivity.onTabSwitched(activity);
    }
}
