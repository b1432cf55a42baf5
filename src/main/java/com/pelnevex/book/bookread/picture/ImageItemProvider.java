package com.pelnevex.book.bookread.picture;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One picture of a list.
 */
public interface ImageItemProvider {

	long getId();

	Uri getUri();

	/** What is shown while the picture decodes. */
	Bitmap getPlaceholderBitmap();

	/** The picture, decoded to at most maxSide pixels on its larger side. */
	Bitmap fullSizeBitmap(int maxSide);
}
