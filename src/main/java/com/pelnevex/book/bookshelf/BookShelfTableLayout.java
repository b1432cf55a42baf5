package com.pelnevex.book.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;

/**
 * One page of the shelf grid: rows of book cells. It knows its size (rows, columns, books), whether
 * it shows the shelf's root folder, and the floating image a dragged book is drawn in.
 */
public class BookShelfTableLayout extends TableLayout {

	private int rowCount;
	private int colCount;
	private int itemCount;
	private boolean libRoot;
	private ImageView drawView;

	public BookShelfTableLayout(Context context) {
		super(context);
	}

	public BookShelfTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRowCount(int rows) {
		rowCount = rows;
	}

	public void setColCount(int columns) {
		colCount = columns;
	}

	public void setItemCount(int items) {
		itemCount = items;
	}

	public void setLibRoot(boolean root) {
		libRoot = root;
	}

	public void setDrawView(ImageView view) {
		drawView = view;
	}

	/** Redraws every cell (a download's progress moved on). */
	public void refresh() {
		redraw(this);
	}

	private static void redraw(View view) {
		view.invalidate();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				redraw(group.getChildAt(i));
		}
	}
}
