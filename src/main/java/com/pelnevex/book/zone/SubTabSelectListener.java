/*
 * Marks the sub-tab child at the selected page index as selected and every other child as
 * unselected, keeping the sub-tab row in step with the page.
 */
package com.pelnevex.book.zone;

final class SubTabSelectListener implements PageSelectListener {

	final BookStoreActivity activity;

	@Override
	public final void onPageSelected(int index) {
		if (activity.subTabLayout != null) {
			int count = activity.subTabLayout.getChildCount();
			if (count < 0 || index >= count)
				return;
			// For example, with 3 children and index 1, children 0 and 2 are deselected and 1 is
			// selected. A negative index matches no child, so all are deselected.
			for (int i = 0; i < count; i++) {
				activity.subTabLayout.getChildAt(i).setSelected(i == index);
			}
		}
	}

	SubTabSelectListener(BookStoreActivity aActivity) {
		activity = aActivity;
	}
}
