/*
 * Relays each settled ViewPager page selection to the owning EmojiLayout's onPageChanged. Scroll
 * offsets and scroll-state changes are ignored.
 */
package com.pelnevex.book.emoji;

import htds.android.support.v4.view.ViewPager;

final class EmojiPageListener implements ViewPager.OnPageChangeListener {

	/** 外围类 */
	final EmojiLayout layout;

	EmojiPageListener(EmojiLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onPageSelected(int position) {
		layout.onPageChanged(position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}
