package com.pelnevex.book.emoji;

import htds.android.support.v4.view.ay;

/**
 * Forwards only page selection to the layout; the other two callbacks are ignored.
 */
final class EmojiPageListener implements ay {

	/** 外围类 */
	final EmojiLayout layout;

	EmojiPageListener(EmojiLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void a(int position) {
		layout.onPageChanged(position);
	}

	@Override
	public final void a(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void b(int state) {
	}

}
