package com.pelnevex.book.bookread.text.textpanel.page;

/**
 * A page of a chapter: its content, the chapter title, and the extra part (text of the next
 * chapter that continues on this page) when it has one.
 */
public class PageInfo {

	private final PageContent content;
	private final String chapterTitle;
	private final long extraOffset;
	private final long extraLength;

	public PageInfo(PageContent content, String chapterTitle, long extraOffset, long extraLength) {
		this.content = content;
		this.chapterTitle = chapterTitle;
		this.extraOffset = extraOffset;
		this.extraLength = extraLength;
	}

	public PageContent getContent() {
		return content;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public boolean hasExtra() {
		return extraLength > 0;
	}

	public long getExtraOffset() {
		return extraOffset;
	}

	public long getExtraLength() {
		return extraLength;
	}
}
