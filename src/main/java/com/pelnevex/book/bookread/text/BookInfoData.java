/*
 * Holds a book's title, author, cover URL, a count and two timestamps as public mutable fields,
 * all set together by the single constructor.
 */
package com.pelnevex.book.bookread.text;

public final class BookInfoData {
	public String title = null;
	public long timestamp;
	public String author = null;
	public String coverUrl = null;
	public int count;
	public long lastUpdate = 0;
	
	public BookInfoData(String title, long timestamp, String author, String coverUrl, int count, long lastUpdate) {
		this.title = title;
		this.timestamp = timestamp;
		this.author = author;
		this.coverUrl = coverUrl;
		this.count = count;
		this.lastUpdate = lastUpdate;
	}
}
