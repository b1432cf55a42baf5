/*
 * Represents one image row from the media store, identified by its id, with equality decided by
 * URI and a fixed placeholder bitmap.
 */
package com.pelnevex.book.bookread.picture;

import android.content.ContentResolver;
import android.graphics.Bitmap;

final class MediaStoreImageItem extends BaseImageItem implements ImageItemProvider {
    
	final ImageManager owner;
	
    /**
     * Each item allocates its own 128 by 128 RGB_565 bitmap at 2 bytes per pixel, which is 32,768
     * bytes per instance.
     */
    private final Bitmap placeholderBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.RGB_565);
    
    protected MediaStoreImageItem(ImageManager im, long id, long miniThumbMagic, ContentResolver cr, MediaStoreImageList mImageList, int index) {
        super(im, id, miniThumbMagic, cr, mImageList, index);
        owner = im;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj != null && obj instanceof MediaStoreImageItem && getUri().equals(((MediaStoreImageItem) obj).getUri());
    }

    @Override
    public final long getId() {
        return this.id;
    }

    @Override
    public final Bitmap getPlaceholderBitmap() {
        return placeholderBitmap;
    }

    @Override
    public final String toString() {
        // The string form is just the id digits.
        return "" + id;
    }

}
