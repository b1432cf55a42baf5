/*
 * Holds one panel entry: the drawable to show and the text it stands for. The no-argument
 * constructor makes the delete key instead, which has a fixed drawable and null text.
 */
package com.pelnevex.book.emoji;

import com.pelnevex.book.R;
import java.io.Serializable;

public final class EmojiItem implements Serializable {

	private int resId;
	private String text;
	private boolean delete;

	public EmojiItem(int code, int resid) {
		resId = resid;
		// Code points above 0xFFFF need a surrogate pair of two chars; smaller ones fit a single
		// char.
		int count = Character.charCount(code);
		if (count == 1) {
			text = String.valueOf((char) code);
		} else {
			text = new String(Character.toChars(code));
		}
		delete = false;
	}

	public EmojiItem(char code, int resid) {
		resId = resid;
		text = Character.toString(code);
		delete = false;
	}

	public EmojiItem() {
		resId = R.drawable.btn_emoji_delete_selector;
		delete = true;
	}

	public final int getResId() {
		return resId;
	}

	public final String getText() {
		return text;
	}

	public final boolean isDelete() {
		return delete;
	}

}
