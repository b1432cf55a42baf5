package com.pelnevex.book.bookread.text;

/**
 * The grid the sign-in page lays its recommendations out in: three columns of a given width, as many rows as fit.
 */
final class GridSpec {

	private final int rowCount;
	private final int itemWidth;
	private final int itemHeight;
	private final int rowHeight;

	GridSpec(int rowCount, int itemWidth, int itemHeight, int rowHeight) {
		this.rowCount = Math.max(1, rowCount);
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.rowHeight = rowHeight;
	}

	int getRowCount() {
		return rowCount;
	}

	int getColumnCount() {
		return 3;
	}

	int getItemWidth() {
		return itemWidth;
	}

	int getItemHeight() {
		return itemHeight;
	}

	int getRowHeight() {
		return rowHeight;
	}

	/** Items one page of the grid shows. */
	int getPageSize() {
		return rowCount * getColumnCount();
	}
}
