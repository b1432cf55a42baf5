package com.pelnevex.book.bookread.picture;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * A picture of a list backed by a content provider row.
 */
abstract class BaseImageItem implements ImageItemProvider {

	protected final ImageManager manager;
	protected final long id;
	protected final long miniThumbMagic;
	protected final ContentResolver contentResolver;
	protected final BaseImageList list;
	protected final int index;

	protected BaseImageItem(ImageManager manager, long id, long miniThumbMagic, ContentResolver resolver,
			BaseImageList list, int index) {
		this.manager = manager;
		this.id = id;
		this.miniThumbMagic = miniThumbMagic;
		this.contentResolver = resolver;
		this.list = list;
		this.index = index;
	}

	@Override
	public Uri getUri() {
		return ContentUris.withAppendedId(list.baseUri, id);
	}

	@Override
	public int hashCode() {
		return getUri().hashCode();
	}

	@Override
	public Bitmap fullSizeBitmap(int maxSide) {
		try {
			ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(getUri(), "r");
			if (pfd == null)
				return getPlaceholderBitmap();
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, opts);
				opts.inSampleSize = ImageManager.computeSampleSize(opts, maxSide);
				opts.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, opts);
				return bitmap != null ? bitmap : getPlaceholderBitmap();
			} finally {
				pfd.close();
			}
		} catch (IOException e) {
			return getPlaceholderBitmap();
		}
	}
}
