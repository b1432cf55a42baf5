package com.pelnevex.book.bookread.text.textpanel.loader;

import com.pelnevex.book.bookread.loader.BookLoader;

/**
 * What a chapter loader opens: the chapter's file (inside an archive when archivePath is set),
 * its index, names and text source.
 */
public class ChapterLoadConfig {

	private int chapterIndex;
	private String extraInfo = "";
	private String archivePath;
	private String path;
	private String chapterName;
	private String title;
	private BookLoader bookSource;

	public int getChapterIndex() { return chapterIndex; }
	public void setChapterIndex(int chapterIndex) { this.chapterIndex = chapterIndex; }
	public String getExtraInfo() { return extraInfo; }
	public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
	public String getArchivePath() { return archivePath; }
	public void setArchivePath(String archivePath) { this.archivePath = archivePath; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getChapterName() { return chapterName; }
	public void setChapterName(String chapterName) { this.chapterName = chapterName; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public BookLoader getBookSource() { return bookSource; }
	public void setBookSource(BookLoader bookSource) { this.bookSource = bookSource; }
}
