/*
 * Handles a click on one emoji cell by passing the EmojiItem bound at construction to sendEmoji on
 * the adapter's owning layout.
 */
package com.pelnevex.book.emoji;

import android.view.View;

final class EmojiClickListener implements View.OnClickListener {

	/** 外围类 */
	final EmojiPagerAdapter adapter;
	private final EmojiItem emoji;

	/**
	 * 构造点击监听者<br>
	 *
	 * @param adapter
	 *            表情面板适配器
	 * @param emoji
	 *            被点击的表情
	 */
	EmojiClickListener(EmojiPagerAdapter adapter,
			EmojiItem emoji) {
		this.adapter = adapter;
		this.emoji = emoji;
	}

	@Override
	public final void onClick(View view) {
		adapter.layout.sendEmoji(emoji);
	}

}
