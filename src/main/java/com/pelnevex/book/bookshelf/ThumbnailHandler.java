/*
 * Applies a finished cover load to its shelf image view on the main thread. The message carries a
 * CoverHolder, and the result is applied only when the view's tag still names the same file path,
 * so a result for a file the view no longer shows is dropped.
 */
package com.pelnevex.book.bookshelf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ThumbnailHandler extends Handler {
    final BookShelfActivity activity;

    ThumbnailHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.obj != null && msg.obj instanceof CoverHolder) {
            CoverHolder coverHolder = (CoverHolder)msg.obj;
            ImageView imageView = coverHolder.getImageView();
            // The view must be a BookShelfImageView whose tag is a BookShelfTag with a file;
            // otherwise the casts or the getFile call throw.
            BookShelfTag shelfTag = (BookShelfTag)((BookShelfImageView)imageView).getTag();
            if (shelfTag.getFile().getAbsolutePath().equals(
                    coverHolder.getFile().getAbsolutePath())) {
                // A directory only gets the folder flag. A file takes its cover bitmap from
                // ShelfConfigHolder and, when one exists, hides the text and shows the bitmap; a
                // null bitmap leaves the view unchanged.
                if (coverHolder.getFile().isDirectory()) {
                    ((BookShelfImageView)imageView).setDirectory(true);
                    imageView.invalidate();
                } else {
                    Bitmap thumb = ShelfConfigHolder.instance.getCoverBitmap(
                                       coverHolder.getFile().getAbsolutePath(), true);
                    if (thumb != null) {
                        if (imageView instanceof BookShelfImageView) {
                            ((BookShelfImageView)imageView).setTextShow(false);
                        }
                        imageView.setImageBitmap(thumb);
                        imageView.invalidate();
                    }
                }
            }
        }
    }
}
