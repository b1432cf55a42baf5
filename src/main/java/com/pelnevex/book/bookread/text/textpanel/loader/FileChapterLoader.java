package com.pelnevex.book.bookread.text.textpanel.loader;

import android.app.Activity;

import com.pelnevex.book.bookread.epub.EpubBook;
import com.pelnevex.book.bookread.ndz.NdzBook;
import com.pelnevex.book.browser.compressfile.CompressFile;
import com.pelnevex.book.browser.compressfile.CompressFileFactory;
import com.pelnevex.booklib.parser.chm.ChmCache;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Loads a chapter from a local file: the path itself, the chapter of an EPUB book or the topic
 * of a CHM book that the archive path names, or the chapter file of an NDZ book or of a zip or rar.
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
			} else if (archive != null && archive.toLowerCase(Locale.getDefault()).endsWith(".chm")) {
				file = ChmCache.open(archive).extractText(chapterIndex);
			} else {
				String path = config.getPath() != null ? config.getPath() : filePath;
				if (path == null)
					throw new IOException("no chapter path");
				String lower = path.toLowerCase(Locale.getDefault());
				if ((lower.endsWith(".ndz") || lower.endsWith(".qdz")) && config.getChapterName() != null)
					file = NdzBook.open(path).extract(config.getChapterName());
				else if ((lower.endsWith(".zip") || lower.endsWith(".rar")) && config.getChapterName() != null) {
					// A book of an archive is taken out into the temp folder and read there.
					CompressFileFactory.open(path).extract(config.getChapterName(), chapterIndex);
					file = new File(CompressFile.getTempPath(config.getChapterName()));
				} else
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
		try {
			if (archive != null && archive.toLowerCase(Locale.getDefault()).endsWith(".epub"))
				return index >= EpubBook.open(archive).getChapterCount();
			if (archive != null && archive.toLowerCase(Locale.getDefault()).endsWith(".chm"))
				return index >= ChmCache.open(archive).getEntryCount();
		} catch (IOException e) {
			return false;
		}
		return false;
	}
}
