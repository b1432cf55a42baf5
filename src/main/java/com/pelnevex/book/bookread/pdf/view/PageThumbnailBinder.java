package com.pelnevex.book.bookread.pdf.view;

/** Thumbnails of the page select dialog, larger than the gallery's. */
final class PageThumbnailBinder extends ThumbnailBinder {
    PageThumbnailBinder(PdfViewActivity activity) {
        super(activity, activity.maxSize, "s");
    }
}
