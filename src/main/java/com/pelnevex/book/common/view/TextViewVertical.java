package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text written top to bottom in columns, the first column at the right, as on a book's spine or
 * cover: at most maxLine columns of maxLengthColumn characters, the last one cut with "…".
 */
public class TextViewVertical extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int maxLine = 1;
    private int maxLengthColumn = Integer.MAX_VALUE;
    private int charSpacing;
    private boolean needShowAuthor;

    public TextViewVertical(Context context) {
        super(context);
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setTextSize(int px) {
        paint.setTextSize(px);
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = Math.max(1, maxLine);
        invalidate();
    }

    public void setMaxLengthColumn(int length) {
        this.maxLengthColumn = Math.max(1, length);
        invalidate();
    }

    /** The gap added between two characters of a column (negative: closer). */
    public void setFrontBetweenH(int spacing) {
        charSpacing = spacing;
        invalidate();
    }

    /** Whether a second column may hold the author after the title. */
    public void setNeedShowAuthor(boolean show) {
        needShowAuthor = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = paint.getTextSize();
        float step = size + charSpacing;
        int columns = needShowAuthor ? Math.max(2, maxLine) : maxLine;
        float x = getWidth() - getPaddingRight() - size;
        int index = 0;
        for (int col = 0; col < columns && index < text.length(); col++) {
            float y = getPaddingTop() + size;
            for (int row = 0; row < maxLengthColumn && index < text.length(); row++) {
                boolean last = col == columns - 1 && row == maxLengthColumn - 1 && index < text.length() - 1;
                String c = last ? "\u2026" : text.substring(index, index + 1);
                canvas.drawText(c, x + (size - paint.measureText(c)) / 2f, y, paint);
                y += step;
                index++;
            }
            x -= size * 1.2f;
        }
    }
}
