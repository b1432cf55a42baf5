package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The sharp patch drawn over a zoomed page: it holds the bitmap that a RenderCallable rendered
 * for the visible part of the page.
 */
final class ViewActionRepeatController extends ImageView {
    ViewActionRepeatController(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }
}
