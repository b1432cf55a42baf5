package com.pelnevex.book.bookread.pdf.view;

/** Thumbnails of the gallery strip in the menu panel. */
final class ThumbnailLoader extends ThumbnailBinder {
    ThumbnailLoader(PdfViewActivity activity) {
        super(activity, activity.minSize, "g");
    }
}
