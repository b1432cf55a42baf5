package com.pelnevex.book.common.view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An inline image standing on the text's bottom line.
 */
public class DrawableImageSpan extends ImageSpan {
    public DrawableImageSpan(Drawable drawable) {
        super(DrawableSpan.withBounds(drawable), ImageSpan.ALIGN_BOTTOM);
    }
}
