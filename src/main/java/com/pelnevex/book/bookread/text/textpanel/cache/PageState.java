package com.pelnevex.book.bookread.text.textpanel.cache;

/**
 * The page a book was left on, keyed by the book's id and action URL.
 */
public class PageState {

	private final String bookId;
	private final long startPosition;
	private final long endPosition;
	private final String chapterTitle;
	private final String url;
	private PageData pageData;

	public PageState(String bookId, long startPosition, long endPosition, String chapterTitle, String url) {
		this.bookId = bookId;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.chapterTitle = chapterTitle;
		this.url = url;
	}

	public String getBookId() { return bookId; }
	public long getStartPosition() { return startPosition; }
	public long getEndPosition() { return endPosition; }
	public String getChapterTitle() { return chapterTitle; }
	public String getUrl() { return url; }
	public PageData getPageData() { return pageData; }
	public void setPageData(PageData pageData) { this.pageData = pageData; }

	/** The key a reopening reader looks the state up by: the URL, else the book id. */
	public String getKey() {
		return url != null ? url : bookId;
	}
}
