/*
 * Plain mutable pair of a chapter name and path, both null until set; Book declares an array field
 * of these.
 */
package com.pelnevex.book.bookread.book;

public final class BookEntry {
	private String name = null;
	private String path = null;

	public final String getName() {
		return name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(final String path) {
		this.path = path;
	}
}
