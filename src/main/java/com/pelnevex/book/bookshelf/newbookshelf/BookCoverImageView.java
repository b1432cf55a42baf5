/*
 * Cover image that dims while pressed: the filter is built once in the constructor, applied on
 * press and cleared on release.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BookCoverImageView extends ImageView {
	private ColorMatrixColorFilter colorFilter;

	public BookCoverImageView(Context context) {
		this(context, null);
	}

	public BookCoverImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BookCoverImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		ColorMatrix cMatrix = new ColorMatrix();
		// Each colour channel is scaled to 80% plus a 0.7 offset on the 0 to 255 scale, and alpha
		// is kept; a red of 200 becomes 160.7.
		cMatrix.set(new float[] { 0.8f, 0, 0, 0, 0.7f, 
						   0, 0.8f, 0, 0, 0.7f, 
						   0, 0, 0.8f, 0, 0.7f, 
						   0, 0, 0, 1f, 0 });
		this.colorFilter = new ColorMatrixColorFilter(cMatrix);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		if (pressed) {
			setColorFilter(this.colorFilter);
		} else {
			clearColorFilter();
		}
	}
}
