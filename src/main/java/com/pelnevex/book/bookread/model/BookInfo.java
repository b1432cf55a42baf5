package com.pelnevex.book.bookread.model;

import java.io.Serializable;

/**
 * An online book as an .ndl file on the shelf, a recommendation or a share names it.
 */
public class BookInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	private String bookId = "";
	private String bookName = "";
	private String author = "";
	private String href = "";
	private String imgUrl = "";
	private String description = "";
	private String category = "";
	private String resId = "";
	private String resType = "";
	private int bookType;
	private int pageSize;
	private boolean notice;

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getBookId() { return bookId; }
	public void setBookId(String bookId) { this.bookId = bookId; }
	public String getBookName() { return bookName; }
	public void setBookName(String bookName) { this.bookName = bookName; }
	public String getTitle() { return bookName; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getUrl() { return href; }
	public void setUrl(String url) { this.href = url; }
	public void setHref(String href) { this.href = href; }
	public String getImageUrl() { return imgUrl; }
	public void setImageUrl(String imageUrl) { this.imgUrl = imageUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getIntroduction() { return description; }
	public void setIntroduction(String introduction) { this.description = introduction; }
	public void setDescription(String description) { this.description = description; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getResId() { return resId; }
	public void setResId(String resId) { this.resId = resId; }
	public String getResType() { return resType; }
	public void setResType(String resType) { this.resType = resType; }
	public int getBookType() { return bookType; }
	public void setBookType(int bookType) { this.bookType = bookType; }
	public int getPageSize() { return pageSize; }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }
	public boolean isNotice() { return notice; }
	public void refreshNoticeFlag() { notice = true; }

	/** A book read from the content server: it has an id and a read URL. */
	public boolean isOnlineBook() {
		return bookId != null && bookId.length() > 0 && href != null && href.length() > 0;
	}

	/** Marks the update notice as wanted and writes it back to the book's .ndl file. */
	public void refreshNotice() {
		notice = true;
		if (path != null)
			com.pelnevex.book.bookread.format.BookFormatChecker.write(this, path);
	}
}
