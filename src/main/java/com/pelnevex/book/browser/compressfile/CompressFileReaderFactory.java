package com.pelnevex.book.browser.compressfile;

/** Opens an archive to list it. */
public final class CompressFileReaderFactory {

	private CompressFileReaderFactory() {
	}

	public static CompressFileReader create(String path) {
		return CompressFileFactory.open(path);
	}
}
