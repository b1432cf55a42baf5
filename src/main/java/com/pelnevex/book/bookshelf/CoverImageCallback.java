/*
 * Sets a pulled image on the ImageView given at construction and ignores the position and url
 * arguments passed with it.
 */
package com.pelnevex.book.bookshelf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.common.BitmapUtils;

final class CoverImageCallback implements PullListener {
    final BookshelfTopPanel bookshelf;
    private final ImageView imageView;

    CoverImageCallback(BookshelfTopPanel bookshelf, ImageView imageView) {
        super();
        this.bookshelf = bookshelf;
        this.imageView = imageView;
    }

    @Override
    public final void onPulled(int position, Drawable drawable, String url) {
        // A null view, or a drawable that BitmapUtils reports as empty, leaves the current image
        // unchanged.
        if ((this.imageView != null) && (!BitmapUtils.isEmpty(drawable)))
            this.imageView.setImageDrawable(drawable);
    }
}
