/*
 * Handles a main tab selection. It records the tab as current, then either shows that tab's child
 * tabs or shows the plain title view: the sub-tab background is shown, the sub-tab row is hidden
 * and the title text is set.
 */
package com.pelnevex.book.zone;

import android.text.TextUtils;
import android.view.View;

final class TitleUpdateListener implements TabSelectListener {

	final BookStoreActivity activity;

	@Override
	public final void onTabSelected(int tabId, String title) {
		activity.currentTab = tabId;
		// A tab with children returns early, leaving the background, sub-tab row and title as they
		// were.
		if (activity.hasChildTabs(tabId)) {
			activity.showChildTabs(tabId);
			return;
		}
		if (activity.subTabBackground != null) {
			activity.subTabBackground.setVisibility(View.VISIBLE);
		}
		if (activity.subTabLayout != null) {
			activity.subTabLayout.setVisibility(View.GONE);
		}
		if (activity.titleView != null) {
			// A non-empty title passed in wins. Otherwise the stored title for the tab is used
			// when it exists: with three stored titles, tabId 3 leaves the current text unchanged.
			if (TextUtils.isEmpty(title)) {
				if (activity.tabTitles != null
						&& activity.tabTitles.length > tabId) {
					activity.titleView.setText(activity.tabTitles[tabId]);
				}
			} else {
				activity.titleView.setText(title);
			}
		}
	}

	TitleUpdateListener(BookStoreActivity aActivity) {
		activity = aActivity;
	}
}
