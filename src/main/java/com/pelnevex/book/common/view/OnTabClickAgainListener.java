package com.pelnevex.book.common.view;

/**
 * Told when the selected tab of a TabGroup is clicked again.
 */
public interface OnTabClickAgainListener {
    void onTabClickAgain(TabGroup tabGroup, int tabIndex);
}
