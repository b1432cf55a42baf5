package com.pelnevex.book.bookshelf;

/** Where a book or folder of the shelf stands: just added (shown as new), or opened since. */
public enum EntryState {
	NEW, READ
}
