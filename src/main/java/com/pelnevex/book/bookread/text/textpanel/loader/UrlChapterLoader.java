package com.pelnevex.book.bookread.text.textpanel.loader;

import android.app.Activity;

import java.io.File;
import java.util.List;

/**
 * Loads a chapter of an online book. The store downloads chapters into text files (named by the
 * file path it hands over); this loader opens the chapter's file once it is there.
 */
public class UrlChapterLoader extends ChapterPageLoader {

	private final Activity activity;
	private final String url;
	private final String bookId;
	private final String siteId;
	private final List<String> chapters;

	public UrlChapterLoader(Activity activity, String url, String bookId, String siteId, List<String> chapters,
			int chapterIndex) {
		super(chapterIndex);
		this.activity = activity;
		this.url = url;
		this.bookId = bookId;
		this.siteId = siteId;
		this.chapters = chapters;
	}

	@Override
	public void load() {
		ChapterLoadConfig config = new ChapterLoadConfig();
		config.setChapterIndex(chapterIndex);
		if (chapters != null && chapterIndex >= 0 && chapterIndex < chapters.size())
			config.setChapterName(chapters.get(chapterIndex));
		if (filePath != null && new File(filePath).isFile())
			open(config, new File(filePath));
	}

	public String getUrl() {
		return url;
	}

	public String getBookId() {
		return bookId;
	}

	public String getSiteId() {
		return siteId;
	}

	@Override
	public boolean isChapterEnd(int index) {
		return chapters != null && index >= chapters.size();
	}
}
