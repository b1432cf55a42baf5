package com.pelnevex.book.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows emoji characters as their pictures.
 */
public class EmojiTextView extends TextView {

	private int emojiSize;
	private String originalText = "";

	public EmojiTextView(Context context) {
		this(context, null);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		emojiSize = (int) (getTextSize() * 1.2f);
	}

	public void setEmojiSize(int size) {
		emojiSize = size;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(text == null ? "" : text);
		if (getContext() != null)
			EmojiSpans.setEmojiSpans(getContext(), spannable, emojiSize != 0 ? emojiSize : (int) (getTextSize() * 1.2f), 0f);
		super.setText(spannable, BufferType.SPANNABLE);
	}

	/** Keeps the full text and shows it; a single-line view cuts it where the width ends. */
	public void setOriginalText(String text) {
		originalText = text == null ? "" : text;
		setText(originalText);
	}

	public String getOriginalText() {
		return originalText;
	}
}
