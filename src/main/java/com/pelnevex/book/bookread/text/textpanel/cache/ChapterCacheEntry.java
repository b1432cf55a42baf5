package com.pelnevex.book.bookread.text.textpanel.cache;

import com.pelnevex.book.bookread.text.textpanel.page.PageContent;
import com.pelnevex.book.bookread.text.textpanel.page.PageInfo;

/**
 * A cached page found for a reopened book's chapter.
 */
public class ChapterCacheEntry {

	private final PageState state;
	private final int chapterIndex;

	public ChapterCacheEntry(PageState state, int chapterIndex) {
		this.state = state;
		this.chapterIndex = chapterIndex;
	}

	/** Valid while it holds a page of the chapter asked for. */
	public boolean isValid() {
		return state != null && state.getPageData() != null && state.getPageData().getChapterIndex() == chapterIndex
				&& state.getPageData().getContent() != null;
	}

	public PageInfo getPageInfo() {
		PageData data = state.getPageData();
		PageContent content = data.getContent();
		return new PageInfo(content, state.getChapterTitle(), data.getExtraOffset(), data.getExtraLength());
	}

	public PageData getChapterInfo() {
		return state.getPageData();
	}
}
