package com.pelnevex.book.bookread.data;

import java.io.Serializable;

/**
 * The chapter-push state of one online book: its latest chapter, whether it is cached, and the
 * shelf's select and push flags.
 */
public class ChapterPushInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String bookId;
	public String bookName;
	public String latestChapter;
	public String actionUrl;
	public int chapterIndex;
	public int chapterCount;
	/** How many of the chapterCount chapters are new since the reader was last told. */
	public int newChapterCount;
	public int bookType;
	public int selectState;
	public boolean selectEnabled = true;
	public boolean needJumpNext;
	public boolean cached;
	public String history = "";
}
