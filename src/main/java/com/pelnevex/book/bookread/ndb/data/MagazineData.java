package com.pelnevex.book.bookread.ndb.data;

import java.io.Serializable;

/**
 * An online book, comic or magazine as the store hands it to the reader. Type 1 is a text book,
 * 2 a comic, 3 a magazine.
 */
public class MagazineData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bookId;
	private String comicId;
	private String name;
	private String bookName;
	private String bookUrl;
	private String contentUrl;
	private String filePath;
	private String maxPage;
	private String pageCount;
	private int type;

	public String getBookId() { return bookId; }
	public void setBookId(String bookId) { this.bookId = bookId; }
	public String getComicId() { return comicId != null ? comicId : bookId; }
	public void setComicId(String comicId) { this.comicId = comicId; }
	public String getName() { return name != null ? name : bookName; }
	public void setName(String name) { this.name = name; }
	public String getBookName() { return bookName != null ? bookName : name; }
	public void setBookName(String bookName) { this.bookName = bookName; }
	public String getBookUrl() { return bookUrl; }
	public String getContentUrl() { return contentUrl; }
	public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getMaxPage() { return maxPage; }
	public String getPageCount() { return pageCount; }
	public void setPageCount(String pageCount) { this.pageCount = pageCount; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
