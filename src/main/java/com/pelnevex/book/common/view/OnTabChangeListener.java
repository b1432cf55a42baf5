package com.pelnevex.book.common.view;

/**
 * Told when a TabGroup selects another tab: first onPrepare, then onTabChanged.
 */
public abstract class OnTabChangeListener {
    /** The tab is about to be selected. */
    public void onPrepare(int selectedTabIndex) {
    }

    public abstract void onTabChanged(TabGroup tabGroup, int selectedTabIndex);
}
