package com.pelnevex.book.favorite.model;

/**
 * A note the reader wrote on a marked stretch of a book's text, one row of the Note table.
 */
public class BookmarkNote {

	private int id;
	private String bookPath;
	private String chapterName;
	private long startOffset;
	private long endOffset;
	private String noteContent;
	private int color;
	private long markTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public long getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
	}

	public long getEndOffset() {
		return endOffset;
	}

	public void setEndOffset(long endOffset) {
		this.endOffset = endOffset;
	}


	public String getNoteContent() {
		return noteContent;
	}

	public void setNoteContent(String noteContent) {
		this.noteContent = noteContent;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public long getMarkTime() {
		return markTime;
	}

	public void setMarkTime(long markTime) {
		this.markTime = markTime;
	}

	public String getContent() {
		return noteContent;
	}

	public int getNoteId() {
		return id;
	}

	public int getStart() {
		return (int) startOffset;
	}

	public int getEnd() {
		return (int) endOffset;
	}

}
