package com.pelnevex.book.favorite.model;

import java.io.Serializable;

/**
 * A saved place in a book with the text marked there (a bookmark or a note), one row of the Bookmark table.
 */
public class FavoriteEntry implements Serializable, com.pelnevex.booklib.data.entity.ReadRecord {

	private static final long serialVersionUID = 1L;

	private int id;
	private String path;
	private String title;
	private String chapterName;
	private String content;
	private long offset;
	private int section;
	private int percent;
	private long time;
	private int pageIndex;
	private int resourceType;
	private String resourceKey;
	private int chapterIndex;
	private String url;
	private String ownerId;
	private String ownerName;
	private long noteStart;
	private long noteEnd;
	private int color;
	private int status;
	private String extra;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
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

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}


	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceKey() {
		return resourceKey;
	}

	public void setResourceKey(String resourceKey) {
		this.resourceKey = resourceKey;
	}


	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setNoteStart(long noteStart) {
		this.noteStart = noteStart;
	}

	public void setNoteEnd(long noteEnd) {
		this.noteEnd = noteEnd;
	}



	/** A note's colour: an index of the note colours. */
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setStartTime(long noteStart) {
		this.noteStart = noteStart;
	}

	public void setEndTime(long noteEnd) {
		this.noteEnd = noteEnd;
	}

	public void setSign(String resourceKey) {
		this.resourceKey = resourceKey;
	}

	public void setType(int resourceType) {
		this.resourceType = resourceType;
	}

	public int getNoteId() {
		return id;
	}

	public String getBookPath() {
		return path;
	}

	public void setBookPath(String path) {
		this.path = path;
	}

	public void setChapter(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public void setPosition(long offset) {
		this.offset = offset;
	}

	public void setCreateTime(long time) {
		this.time = time;
	}

	public long getMarkTime() {
		return time;
	}

	public String getNoteContent() {
		return content;
	}

	public long getLocation() {
		return offset;
	}

	public int getSectOffset() {
		return section;
	}

	/** Where the marked text starts in the file. */
	public long getActualOffset() {
		return noteStart;
	}

	public long getStartOffset() {
		return noteStart;
	}

	public long getEndOffset() {
		return noteEnd;
	}

	public String getPrimevalUrl() {
		return url;
	}

}
