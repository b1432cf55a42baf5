/*
 * Per-cell view cache stored as a gallery cell's tag, holding the thumbnail image and the
 * selection mark so they are looked up once per inflated cell.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.view.View;
import android.widget.ImageView;

public final class ThumbnailHolder {
    final GalleryAdapter adapter;
    public ImageView thumbnail;
    public View selectedMark;
    
    public ThumbnailHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
