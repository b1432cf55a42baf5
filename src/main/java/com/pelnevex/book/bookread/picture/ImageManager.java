package com.pelnevex.book.bookread.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Helpers of the picture viewer: decode sizes, projection columns, and the device's picture list.
 */
public final class ImageManager {

	/** Sorts of a picture list: 1 oldest first, 2 newest first. */
	public static final int SORT_ASCENDING = 1;
	public static final int SORT_DESCENDING = 2;

	/** The power-of-two sample size that brings the larger side down to at most target pixels. */
	public static int computeSampleSize(BitmapFactory.Options options, int target) {
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (target > 0 && side / (sample * 2) >= target)
			sample *= 2;
		return sample;
	}

	/** The position of a column in a projection, or -1. */
	public static int indexOf(String[] columns, String name) {
		for (int i = 0; i < columns.length; i++)
			if (columns[i].equals(name))
				return i;
		return -1;
	}

	/** The pictures on the device, optionally of one bucket (folder). */
	public ImageListProvider createImageList(Context context, ContentResolver resolver, String bucketId, int sort) {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		return new MediaStoreImageList(this, context, resolver, uri, sort, bucketId);
	}
}
