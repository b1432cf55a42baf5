package com.pelnevex.book.bookread.text.textpanel.cache;

import com.pelnevex.book.bookread.text.textpanel.page.PageContent;

/**
 * Where a cached page stands in its book and what it shows.
 */
public class PageData {

	private long bookPosition;
	private long chapterOffset;
	private int chapterIndex;
	private boolean hasExtra;
	private long extraOffset;
	private long extraLength;
	private PageContent content;

	public long getBookPosition() { return bookPosition; }
	public void setBookPosition(long bookPosition) { this.bookPosition = bookPosition; }
	public long getChapterOffset() { return chapterOffset; }
	public void setChapterOffset(long chapterOffset) { this.chapterOffset = chapterOffset; }
	/** The chapter's offset in the book. */
	public long getOffset() { return chapterOffset; }
	public int getChapterIndex() { return chapterIndex; }
	public void setChapterIndex(int chapterIndex) { this.chapterIndex = chapterIndex; }
	public boolean hasExtra() { return hasExtra; }
	public void setHasExtra(boolean hasExtra) { this.hasExtra = hasExtra; }
	public long getExtraOffset() { return extraOffset; }
	public void setExtraOffset(long extraOffset) { this.extraOffset = extraOffset; }
	public long getExtraLength() { return extraLength; }
	public void setExtraLength(long extraLength) { this.extraLength = extraLength; }
	public PageContent getContent() { return content; }
	public void setContent(PageContent content) { this.content = content; }
}
