package com.pelnevex.book.bookread.picture;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A single picture the viewer can show, with its thumbnail.
 */
abstract class AbstractImageSource {

	public abstract Uri getUri();

	public abstract Bitmap getThumbnail();
}
