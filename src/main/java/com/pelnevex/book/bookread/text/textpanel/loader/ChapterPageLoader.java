package com.pelnevex.book.bookread.text.textpanel.loader;

import com.pelnevex.book.bookread.loader.BookLoader;
import com.pelnevex.booklib.file.FileCodeHelper;

import java.io.File;
import java.io.IOException;

/**
 * Loads the chapter a text reader shows into a text source. The chapter is current once load()
 * has opened it.
 */
public abstract class ChapterPageLoader {

	protected final int chapterIndex;
	protected ChapterLoadConfig current;
	protected String filePath;
	protected int savedChapterIndex = -1;
	protected IOException error;

	protected ChapterPageLoader(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public abstract void load();

	/** Opens the chapter file of config as its text source. */
	protected final boolean open(ChapterLoadConfig config, File file) {
		try {
			BookLoader source = config.getBookSource();
			if (source == null || !source.getFile().equals(file))
				source = new FileCodeHelper(file, 0);
			source.open();
			config.setBookSource(source);
			config.setPath(file.getAbsolutePath());
			current = config;
			error = null;
			return true;
		} catch (IOException e) {
			error = e;
			return false;
		}
	}

	public ChapterLoadConfig getCurrentChapter() {
		return current;
	}

	public IOException getError() {
		return error;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean hasSavedChapter() {
		return savedChapterIndex >= 0;
	}

	public int getSavedChapterIndex() {
		return savedChapterIndex;
	}

	/** True when index is past the book's last chapter, so the end page follows. */
	public boolean isChapterEnd(int index) {
		return false;
	}
}
