package com.pelnevex.book.bookread.text;

import com.pelnevex.book.browser.compressfile.CompressFile;
import com.pelnevex.book.browser.compressfile.CompressFileExtractor;
import com.pelnevex.book.browser.compressfile.CompressFileFactory;

import java.util.HashMap;
import java.util.Locale;

/**
 * The archives a book is read from, opened once per path: a zip as an extractor of its entries,
 * other archives (rar) by their type.
 */
final class ArchiveManager {
	private final HashMap<String, CompressFile> archives = new HashMap<String, CompressFile>();

	synchronized CompressFile getArchive(String path) {
		CompressFile archive = archives.get(path);
		if (archive == null) {
			archive = path.toLowerCase(Locale.US).endsWith(".zip") ? new CompressFileExtractor(path)
					: CompressFileFactory.open(path);
			archives.put(path, archive);
		}
		return archive;
	}
}
