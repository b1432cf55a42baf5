/*
 * Plain thread that calls BookFileUtils.deleteBook for a file book after FileActionClickListener
 * has already taken it off the shelf; nothing is reported back when it finishes.
 */
package com.pelnevex.book.bookshelf.cover;

import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.BookshelfCallback;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;

import java.io.File;

final class ImportThread extends Thread {
	final FileActionClickListener parent;
	private final BookItem item;

	ImportThread(FileActionClickListener parent, BookItem book) {
		this.parent = parent;
		this.item = book;
	}

	@Override
	public final void run() {
		File file = this.item.getFile();
		BookFileUtils.deleteBook(null, null, file, new BookshelfCallback(
				this.parent.owner.activity), new FavoriteStore(),
				new ChapterDatabase());
	}
}
