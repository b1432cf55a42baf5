package com.pelnevex.book.sale.data;

import com.pelnevex.book.zone.novelzone.ChapterInfo;
import com.pelnevex.book.zone.novelzone.PageInfo;

/**
 * A chapter offered for sale, with the page of the chapter list it stands on.
 */
public class SaleChapterInfo {

	private final ChapterInfo chapter;
	private final PageInfo pageInfo;

	public SaleChapterInfo(ChapterInfo chapter, PageInfo pageInfo) {
		this.chapter = chapter;
		this.pageInfo = pageInfo;
	}

	public ChapterInfo getChapter() {
		return chapter;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public String getChapterId() {
		return chapter == null ? null : chapter.getChapterId();
	}
}
