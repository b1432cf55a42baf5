package com.pelnevex.book.bookread.text;

/**
 * Plain holder of book fields. Nothing is checked, so any field may be null or zero.
 */
public final class BookInfoData {
	public String title = null;
	public long timestamp;
	public String author = null;
	public String coverUrl = null;
	public int count;
	public long lastUpdate = 0;
	
	public BookInfoData(String title2, long timestamp2, String author2, String coverUrl2, int count2, long lastUpdate2) {
		this.title = title2;
		this.timestamp = timestamp2;
		this.author = author2;
		this.coverUrl = coverUrl2;
		this.count = count2;
		this.lastUpdate = lastUpdate2;
	}
}
