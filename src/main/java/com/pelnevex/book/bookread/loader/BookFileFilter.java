/*
 * Keeps a file only if it exists, is a regular file, ends in .qdo in any letter case, and the book
 * id that BookFormatChecker reads from it, lowercased, equals the given id. Null files and any
 * exception are rejected.
 */
package com.pelnevex.book.bookread.loader;

import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookread.model.BookInfo;
import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public final class BookFileFilter implements FileFilter {
	private String bookId = null;

	public BookFileFilter(final String bookId) {
		this.bookId = bookId;
	}

	@Override
	public final boolean accept(final File file) {
		if (null != file) {
			try {
				if (!file.exists() || !file.isFile()
						|| !file.getName().toLowerCase(Locale.getDefault())
								.endsWith(".qdo")) {
					return false;
				}

				final BookInfo info = BookFormatChecker.readInfo(file
						.getAbsolutePath());

				// The given id is not lowercased here, so it must already be lowercase: a file id
				// AB12 matches ab12 but never AB12.
				if (null == info
						|| !info.getBookId().toLowerCase(Locale.getDefault())
								.equals(bookId)) {
					return false;
				}

				return true;
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		return false;
	}
}
