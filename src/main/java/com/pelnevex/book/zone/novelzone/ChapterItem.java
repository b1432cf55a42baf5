package com.pelnevex.book.zone.novelzone;

/**
 * Where a chapter stands in the chapter list: its catalog page (1-based) and its place on it.
 */
public final class ChapterItem {
	public final int page;
	public final int position;

	public ChapterItem(int page, int position) {
		this.page = page;
		this.position = position;
	}
}
