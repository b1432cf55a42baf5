/*
 * Receives a cover bitmap, or null when none is available, for a book item and its view.
 */
package com.pelnevex.book.bookshelf.cover;

import android.graphics.Bitmap;
import android.view.View;

public interface CoverCallback {
	public void onCoverLoaded(BookItem item, View v, Bitmap coverBitmap);
}
