package com.pelnevex.book.bookread.text;

/**
 * A reading position: the page location in the book, the offset and line in the page.
 */
public class ReadPosition {

	private long location;
	private long offset;
	private int lineOffset;

	public long getLocation() {
		return location;
	}

	public void setLocation(long location) {
		this.location = location;
	}

	/** The position as an offset in the book text. */
	public long getOffset() {
		return location + offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public int getLineOffset() {
		return lineOffset;
	}

	public void setLineOffset(int lineOffset) {
		this.lineOffset = lineOffset;
	}
}
