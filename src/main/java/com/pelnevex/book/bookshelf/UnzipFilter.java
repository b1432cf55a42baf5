package com.pelnevex.book.bookshelf;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/** Which entries of an unpacked archive go onto the shelf: book files, outside skipped folders. */
final class UnzipFilter implements FileFilter {

	private final String[] skipFolders;
	private final String[] skipFiles;
	private final String[] extensions;

	UnzipFilter(String[] skipFolders, String[] skipFiles, String[] extensions) {
		this.skipFolders = skipFolders != null ? skipFolders : new String[0];
		this.skipFiles = skipFiles != null ? skipFiles : new String[0];
		this.extensions = extensions != null ? extensions : new String[0];
	}

	@Override
	public boolean accept(File file) {
		String name = file.getName().toLowerCase(Locale.getDefault());
		if (file.isDirectory()) {
			for (String folder : skipFolders) {
				if (name.equalsIgnoreCase(folder))
					return false;
			}
			return true;
		}
		for (String skipped : skipFiles) {
			if (name.equalsIgnoreCase(skipped))
				return false;
		}
		for (String ext : extensions) {
			if (name.endsWith(ext.toLowerCase(Locale.getDefault())))
				return true;
		}
		return false;
	}
}
