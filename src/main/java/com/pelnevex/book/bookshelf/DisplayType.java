package com.pelnevex.book.bookshelf;

/** How the shelf shows an entry of a folder. */
public enum DisplayType {
	/** Not shown. */
	NoNeed,
	/** Shown as it is. */
	NeedDisplay,
	/** A folder not shown itself, whose entries are shown in its place. */
	NoDisplayButInclude
}
