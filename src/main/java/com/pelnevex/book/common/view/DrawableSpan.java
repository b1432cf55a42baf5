package com.pelnevex.book.common.view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An inline image at the size its drawable has (its intrinsic size when it has no bounds yet).
 */
public class DrawableSpan extends ImageSpan {
    public DrawableSpan(Drawable drawable) {
        super(withBounds(drawable), ImageSpan.ALIGN_BASELINE);
    }

    static Drawable withBounds(Drawable d) {
        if (d != null && d.getBounds().isEmpty()) {
            d.setBounds(0, 0, Math.max(0, d.getIntrinsicWidth()), Math.max(0, d.getIntrinsicHeight()));
        }
        return d;
    }
}
