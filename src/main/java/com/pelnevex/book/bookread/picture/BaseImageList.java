package com.pelnevex.book.bookread.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A list of pictures from a content provider query; subclasses run the query and fill itemMap in
 * list order.
 */
abstract class BaseImageList implements ImageListProvider {

	protected final Context context;
	protected final ContentResolver contentResolver;
	protected final Uri baseUri;
	protected final int sortOrder;
	protected final String bucketId;
	protected Cursor cursor;
	protected final LinkedHashMap<Long, BaseImageItem> itemMap = new LinkedHashMap<Long, BaseImageItem>();

	protected BaseImageList(Context context, ContentResolver resolver, Uri uri, int sortOrder, String bucketId) {
		this.context = context;
		this.contentResolver = resolver;
		this.baseUri = uri;
		this.sortOrder = sortOrder;
		this.bucketId = bucketId;
	}

	@Override
	public int getCount() {
		return itemMap.size();
	}

	@Override
	public ImageItemProvider getImageAt(int index) {
		if (index < 0 || index >= itemMap.size())
			return null;
		return new ArrayList<BaseImageItem>(itemMap.values()).get(index);
	}

	/** Takes the picture out of the list (the file stays). */
	@Override
	public void removeImageAt(int index) {
		ImageItemProvider item = getImageAt(index);
		if (item != null)
			itemMap.remove(item.getId());
	}

	public void close() {
		if (cursor != null)
			cursor.close();
		cursor = null;
	}

	protected abstract int getOrientationColumn();

	protected abstract int getDateTakenColumnIndex();

	protected abstract int getMiniThumbMagicColumnIndex();

	protected abstract int getIdColumnIndex();

	protected abstract Bitmap createVideoThumbnail(Uri uri, ParcelFileDescriptor pfd);
}
