package com.pelnevex.book.browser.compressfile;

import java.util.Locale;

/** Opens an archive by its type: rar, else zip. */
public final class CompressFileFactory {

	private CompressFileFactory() {
	}

	public static CompressFile open(String path) {
		if (path != null && path.toLowerCase(Locale.US).endsWith(".rar"))
			return new RarArchive(path);
		return new ZipExtractor(path);
	}
}
