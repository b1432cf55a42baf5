package com.pelnevex.book.zone.novelzone;

/**
 * Where a chapter stands in the paged chapter list of an online book: the 1-based page, the page
 * size, how many entries that page has, how many pages there are, and the list URL of the page.
 */
public final class PageInfo {

	private final int currentPage;
	private final int pageSize;
	private final int itemCount;
	private final int pageCount;
	private final String listUrl;

	public PageInfo(int currentPage, int pageSize, int itemCount, int pageCount, String listUrl) {
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.itemCount = itemCount;
		this.pageCount = pageCount;
		this.listUrl = listUrl;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getItemCount() {
		return itemCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public String getListUrl() {
		return listUrl;
	}
}
