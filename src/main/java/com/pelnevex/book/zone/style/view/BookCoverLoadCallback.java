/*
 * Takes a loaded cover drawable, sets it on the cover view and then passes it to the view's image
 * listener if one is set; a drawable that BitmapUtils reports invalid is dropped without touching
 * either.
 */
package com.pelnevex.book.zone.style.view;

import android.graphics.drawable.Drawable;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.zone.style.DrawableSink;

final class BookCoverLoadCallback implements DrawableSink {
	BookCoverLoadCallback(StyleBookCoverView bookCoverView) {
		this.coverView = bookCoverView;
	}

	final StyleBookCoverView coverView;

	@Override
	public final void onDrawableLoaded(Drawable drawable) {
		if (!BitmapUtils.isInvalid(drawable)) {
			this.coverView.setBookCover(drawable);
			if (this.coverView.imageListener != null)
				this.coverView.imageListener.onDrawableReady(drawable);
		}
	}
}
