package com.pelnevex.book.bookread.ndb.magazine.loader;

import com.pelnevex.booklib.parser.ndb.NdbLocationParser;

/**
 * Loads the pages of a magazine, comic or book that the dispatcher was asked to show, then opens
 * its reader.
 */
public abstract class MagazineLoader {

	protected String primevalUrl;
	protected String bookName;
	protected String title;
	protected String filePath;
	protected NdbLocationParser location;

	public void setPrimevalUrl(String primevalUrl) {
		this.primevalUrl = primevalUrl;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setLocation(NdbLocationParser location) {
		this.location = location;
	}

	/** Loads up to maxPage pages of the given type (1 book, 2 comic, 3 magazine), pageSize at a time. */
	public abstract void load(int maxPage, int type, int pageSize);
}
