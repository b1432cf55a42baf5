package com.pelnevex.book.favorite.model;

import java.io.Serializable;

/**
 * A bookmark the reader set in a book: where it stands, a line of its text, and when it was set.
 */
public class BookMark implements Serializable, com.pelnevex.booklib.data.entity.ReadRecord {

	private static final long serialVersionUID = 1L;

	private int id;
	private String bookId;
	private int bookType;
	private int fileType;
	private int uid;
	private long position;
	private String summary;
	private int percent;
	private long time;
	private String absolutePath;
	private String title;
	private String chapterName;
	private int chapterIndex;
	private long location;
	private int sectOffset;
	private int actualOffset;
	private int status;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getBookType() {
		return bookType;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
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

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public long getLocation() {
		return location;
	}

	public void setLocation(long location) {
		this.location = location;
	}

	public int getSectOffset() {
		return sectOffset;
	}

	public void setSectOffset(int sectOffset) {
		this.sectOffset = sectOffset;
	}

	public int getActualOffset() {
		return actualOffset;
	}

	public void setActualOffset(int actualOffset) {
		this.actualOffset = actualOffset;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** The book file the mark belongs to. */
	public String getFilePath() {
		return absolutePath;
	}

	public String getPrimevalUrl() {
		return url;
	}

}
