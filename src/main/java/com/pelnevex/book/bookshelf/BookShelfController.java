package com.pelnevex.book.bookshelf;

import android.view.View;

import java.io.File;

/** What the drag of a book on the shelf asks of the shelf. */
interface BookShelfController {
	/** Whether a page stands before the first page of books. */
	boolean isEditable();

	void refreshLayout();

	void swapItems(int from, int to);

	void moveItem(int from, int to);

	/** The carried book and the one in its new page's slot trade places, as settleDrag trades their cells. */
	default void moveBook(int from, int to) {
		swapItems(from, to);
	}

	BookShelfTableLayout currentTable();

	/** Whether the book at from may go into (a folder with) the one at to. */
	boolean canDrop(int from, int to);

	void dropItem(int from, int to);

	/** Opens the detail panel of the book in the view. */
	void onDragStart(View bookView);

	/** The panel a book is dropped on to go up out of its folder. */
	View getDropTarget();

	int onFileDropped(File file);

	void cancelDrag();

	int getPageSize();
}
