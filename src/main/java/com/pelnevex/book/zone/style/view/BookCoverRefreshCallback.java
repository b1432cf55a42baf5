/*
 * Applies a refreshed cover drawable to the cover view, then notifies the view's image listener
 * when present; an invalid drawable is ignored entirely, so the current cover stays.
 */
package com.pelnevex.book.zone.style.view;

import android.graphics.drawable.Drawable;

import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.zone.style.DrawableSink;

final class BookCoverRefreshCallback implements DrawableSink {
	BookCoverRefreshCallback(StyleBookCoverView bookCoverView) {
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
