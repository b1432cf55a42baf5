package com.pelnevex.book.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat input field: emoji characters show as their pictures while typing.
 */
public class EmojiEditText extends EditText {

	private int emojiSize;

	public EmojiEditText(Context context) {
		this(context, null);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		emojiSize = (int) (getTextSize() * 1.2f);
	}

	public void setEmojiSize(int size) {
		emojiSize = size;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (getText() != null)
			EmojiSpans.setEmojiSpans(getContext(), getText(), emojiSize, 0f);
	}
}
