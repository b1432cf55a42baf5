package com.pelnevex.book.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * An inline image centred on the text line, moved down by an offset in pixels; without a
 * drawable it takes no room.
 */
public final class CenteredImageSpan extends ReplacementSpan {
    private final Drawable drawable;
    private final float offset;

    public CenteredImageSpan(Drawable drawable) {
        this(drawable, 0f);
    }

    CenteredImageSpan(Drawable drawable, float offset) {
        this.drawable = drawable;
        this.offset = offset;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (drawable == null) {
            return 0;
        }
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textHeight = pfm.descent - pfm.ascent;
            if (height > textHeight) {
                int extra = (height - textHeight) / 2;
                fm.ascent = pfm.ascent - extra;
                fm.descent = pfm.descent + extra;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        if (drawable == null) {
            return;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float centre = y + (fm.descent + fm.ascent) / 2f;
        float transY = centre - drawable.getBounds().height() / 2f + offset;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
