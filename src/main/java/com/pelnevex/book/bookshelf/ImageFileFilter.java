package com.pelnevex.book.bookshelf;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

import java.io.File;
import java.io.FileFilter;

/** The picture files of a folder (R.array.imageFileExtension), browsed beside the one opened. */
final class ImageFileFilter implements FileFilter {
	final BookshelfTopPanel panel;

	ImageFileFilter(BookshelfTopPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && ViewUtils.matchesExtension(file.getName(), R.array.imageFileExtension);
	}
}
