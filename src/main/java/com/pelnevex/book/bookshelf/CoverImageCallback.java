package com.pelnevex.book.bookshelf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelnevex.book.common.image.PullListener;
import com.pelnevex.book.common.BitmapUtils;

/**
 * Puts a pulled cover drawable into its image view.
 */
final class CoverImageCallback implements PullListener {
    final BookshelfTopPanel bookshelf;
    private final ImageView imageView;

    CoverImageCallback(BookshelfTopPanel paramBookshelfTopPanel, ImageView paramImageView) {
        super();
        this.bookshelf = paramBookshelfTopPanel;
        this.imageView = paramImageView;
    }

    @Override
    public final void onPulled(int paramInt, Drawable paramDrawable, String paramStr) {
        // Empty drawables are skipped, so the view keeps its current picture. A null view is
        // ignored.
        if ((this.imageView != null) && (!BitmapUtils.isEmpty(paramDrawable)))
            this.imageView.setImageDrawable(paramDrawable);
    }
}
