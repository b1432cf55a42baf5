/*
 * Show and hide callbacks; EmojiShowHandler calls onShow after revealing the panel.
 */
package com.pelnevex.book.emoji;

public interface EmojiLayoutListener {

	public abstract void onShow();

	public abstract void onHide();

}
