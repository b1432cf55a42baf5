package com.pelnevex.book.bookread.text.textpanel.loader;

import android.app.Activity;

import com.pelnevex.book.bookread.epub.EpubBook;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Loads a chapter from a local file: the path itself, or the chapter of an EPUB book that the
 * archive path names.
 */
public class FileChapterLoader extends ChapterPageLoader {

	private final Activity activity;
	private final ChapterLoadConfig config;

	public FileChapterLoader(Activity activity, int chapterIndex, ChapterLoadConfig config) {
		super(chapterIndex);
		this.activity = activity;
		this.config = config;
	}

	@Override
	public void load() {
		String archive = config.getArchivePath();
		try {
			File file;
			if (archive != null && archive.toLowerCase(Locale.getDefault()).endsWith(".epub")) {
				file = EpubBook.open(archive).extractChapter(EpubBook.open(archive).getSpineIndex(chapterIndex));
			} else {
				String path = config.getPath() != null ? config.getPath() : filePath;
				if (path == null)
					throw new IOException("no chapter path");
				file = new File(path);
			}
			config.setChapterIndex(chapterIndex);
			open(config, file);
		} catch (IOException e) {
			error = e;
		}
	}

	@Override
	public boolean isChapterEnd(int index) {
		String archive = config.getArchivePath();
		if (archive != null && archive.toLowerCase(Locale.getDefault()).endsWith(".epub")) {
			try {
				return index >= EpubBook.open(archive).getChapterCount();
			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}
}
