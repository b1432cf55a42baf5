package com.pelnevex.book.bookshelf;

/** Told where the shelf's file list went. */
interface OnFolderChangeListener {
	/** The list opened a folder at this path. */
	void onPathChanged(String path);

	/** The list's folder changed (its title and buttons follow). */
	void onFolderChanged();
}
