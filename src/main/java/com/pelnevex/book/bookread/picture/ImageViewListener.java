package com.pelnevex.book.bookread.picture;

import android.graphics.Bitmap;

/**
 * What the picture loader asks of the viewer's three image views (previous, current, next: view
 * index -1, 0 and 1).
 */
interface ImageViewListener {

	void focusFirstView();

	boolean isViewEmpty(int viewIndex);

	int[] getViewIds();

	void setBitmapAt(int viewIndex, Bitmap bitmap, boolean fitOnScreen);
}
