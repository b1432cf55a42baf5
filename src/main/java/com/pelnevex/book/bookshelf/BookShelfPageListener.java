package com.pelnevex.book.bookshelf;

import htds.android.support.v4.view.ViewPager;

/**
 * Page changes refresh the indicator and remember the page; scroll-state changes reach the touch
 * handler only in edit mode.
 */
final class BookShelfPageListener implements ViewPager.OnPageChangeListener {

	/** 宿主 */
	final BookShelfActivity activity;

	BookShelfPageListener(BookShelfActivity activity) {
		this.activity = activity;
	}

	/**
	 * This method will be invoked when a new page becomes selected.
	 * 
	 * @param position
	 *            Position index of the new selected page.
	 */
	@Override
	public final void onPageSelected(int position) {
		// Nothing happens until the indicator exists. The page is read from
		// viewPager.getCurrentItem() rather than the position argument, then stored in savedPage.
		if (activity.pageIndicator != null) {
			activity.pageIndicator.setCurrentPage(activity.viewPager.getCurrentItem());
			activity.savedPage = activity.viewPager.getCurrentItem();

			activity.hideSearchBar();
			BookShelfActivity.isDisplayingList();
		}
	}

	/**
	 * This method will be invoked when the current page is scrolled.
	 * 
	 * @param position
	 *            Index of the currently displayed page.
	 * @param positionOffset
	 *            Value from [0, 1] indicating the offset from the page at position.
	 * @param positionOffsetPixels
	 *            Value in pixels indicating the offset from position.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Called when the scroll state changes.
	 * 
	 * @param state
	 *            The new scroll state.
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {
		if (activity.moveMode) {
			BookShelfActivity.isDisplayingList();
		}
		// Scroll state goes to the touch handler only in edit mode, and only when a handler is
		// set.
		if (activity.editMode) {
			if (activity.touchHandler != null) {
				BookShelfActivity.isDisplayingList();
				activity.touchHandler.onPageScrollState(state);
			}
		}
	}
}
