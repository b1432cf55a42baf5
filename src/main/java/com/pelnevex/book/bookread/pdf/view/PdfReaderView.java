package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;

/**
 * The reader of the PDF viewer: a tap on the left or right third turns the page, a tap in the
 * middle opens or closes the menu, and a long press highlights the links while the finger stays
 * down.
 */
public final class PdfReaderView extends ReaderView {
    private final PdfViewActivity activity;

    public PdfReaderView(Context context, PdfViewActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onTap(float x, float y) {
        int width = getWidth();
        if (x < width / 3f) {
            moveToPrevious();
        } else if (x > width * 2 / 3f) {
            moveToNext();
        } else {
            activity.handler.sendEmptyMessage(activity.isMenuShowing() ? 3124 : 3120);
        }
    }

    @Override
    protected void onLongPress(boolean pressed) {
        activity.handler.sendEmptyMessage(pressed ? 3122 : 3121);
    }
}
