package com.pelnevex.book.favorite.data;

import java.io.Serializable;

/**
 * One row of the reading history: the last place read in a book file (or in an entry of an
 * archive, named by chapterName and chapterIndex).
 */
public class BookmarkRecord implements Serializable, com.pelnevex.booklib.data.entity.ReadRecord {

	private static final long serialVersionUID = 1L;

	private String path;
	private String bookId;
	private long readTime;
	private int percent;
	private int sectOffset;
	private long location;
	private long offset;
	private int type;
	private String cover;
	private int chapterIndex;
	private int pageIndex;
	private String fromSource;
	private String url;
	private String title;
	private String chapterName;
	private int actualOffset;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setAbsolutePath(String path) {
		this.path = path;
	}

	/** The key the shelf files a book under: its path. */
	public String getBookKey() {
		return path;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public long getReadTime() {
		return readTime;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public int getSectOffset() {
		return sectOffset;
	}

	public void setSectOffset(int sectOffset) {
		this.sectOffset = sectOffset;
	}

	/** The page of a PDF, which is kept as the section offset. */
	public int getPage() {
		return sectOffset;
	}

	public long getLocation() {
		return location;
	}

	public void setLocation(long location) {
		this.location = location;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getSource() {
		return fromSource;
	}

	public void setFromSource(String fromSource) {
		this.fromSource = fromSource;
	}

	public String getUrl() {
		return url;
	}

	public String getPrimevalUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getActualOffset() {
		return actualOffset;
	}

	public void setActualOffset(int actualOffset) {
		this.actualOffset = actualOffset;
	}

	/** The same book read to the same place at the same time. */
	public boolean isSameAs(BookmarkRecord other) {
		return other != null && (path == null ? other.path == null : path.equals(other.path))
				&& readTime == other.readTime && percent == other.percent && chapterIndex == other.chapterIndex;
	}
}
