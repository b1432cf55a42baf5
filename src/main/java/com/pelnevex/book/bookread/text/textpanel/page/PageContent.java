package com.pelnevex.book.bookread.text.textpanel.page;

/**
 * The text one page shows, kept apart from the view once detached so it can be cached.
 */
public class PageContent {

	private CharSequence text;
	private final long start;
	private final long end;
	private boolean detached;

	public PageContent(CharSequence text, long start, long end) {
		this.text = text;
		this.start = start;
		this.end = end;
	}

	/** Copies the text so the content no longer refers to the view's buffers. */
	public void detach() {
		if (!detached) {
			text = text == null ? "" : text.toString();
			detached = true;
		}
	}

	public boolean isDetached() {
		return detached;
	}

	public CharSequence getText() {
		return text;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}
}
