/*
 * Custom View that draws one line of text. When looping is set, or keep is false, it draws the
 * text at offsetX and a second copy loopGap pixels after its end, so moving offsetX left scrolls
 * the text round. Otherwise the text is pinned at startX. The handler classes in this package move
 * and reset offsetX. Size and colour come from the standard textSize and textColor attributes,
 * defaulting to 18 px and white.
 */
package com.pelnevex.book.browser.iconifiedText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class ScrollTextView extends View {

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.textSize, android.R.attr.textColor});
        // loopGap was computed from the field default of 15 (giving 75) before this runs, and it
        // keeps that value unless setTextSize is called.
        textSize = a.getDimensionPixelSize(0, 18);
        textColor = a.getColor(1, Color.WHITE);
        a.recycle();
    }

    public ScrollTextView(Context context) {
        super(context);
    }

    public void setText(String words) { text = words.trim(); }

    public void setTextSize(int toPx) {
        textSize = toPx;
        // For example, a size of 20 gives a 100-pixel gap between the end of one copy and the
        // start of the next.
        loopGap = textSize * 5;
    }

    public void setIsKeep(boolean keep) { this.keep = keep; }

    public void setColor(int toPx) { textColor = toPx; }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null) return;

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // textWidth is measured again on every draw, and the scroll handlers read it to decide
        // when a full loop has passed.
        textWidth = paint.measureText(text);

        if (textWidth > viewWidth) overflowing = true;
        baselineY = textSize + 2;

        if (looping || !keep) {
            canvas.drawText(text, offsetX, baselineY, paint);
            // The second copy starts loopGap after the first ends: with offsetX -50, textWidth 100
            // and loopGap 75, it is drawn at x = 125.
            canvas.drawText(text, offsetX + loopGap + textWidth, baselineY, paint);
        } else {
            // In keep mode with no loop running, the offset goes back to startX.
            offsetX = startX;
            canvas.drawText(text, offsetX, baselineY, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecWidth = MeasureSpec.getSize(widthMeasureSpec);
        int textWidth = widthSpecWidth;

        // Unless the width is EXACTLY given, the view asks for the text width plus horizontal
        // padding, capped at the given size under AT_MOST.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            paint.setTextSize(textSize);
            textWidth = (int) paint.measureText(text)
                    + getPaddingLeft() + getPaddingRight();

            if (widthSpecMode == MeasureSpec.AT_MOST) {
                textWidth = Math.min(textWidth, widthSpecWidth);
            }
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int textHeight = heightSpecSize;

        if (heightSpecMode != MeasureSpec.EXACTLY) {
            // Integer halving: a size of 15 asks for 15 + 7 = 22 pixels plus padding.
            textHeight = textSize + (textSize/2) + getPaddingTop() + getPaddingBottom();

            if (heightSpecMode == MeasureSpec.AT_MOST) {
                textHeight = Math.min(textHeight, heightSpecSize);
            }
        }

        setMeasuredDimension(textWidth, textHeight);
    }

    // field variables
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean overflowing = false;

    float textWidth = 0;
    private String text = "";
    private int textSize = 15;
    float startX = 0;
    private int textColor = Color.WHITE;
    private float viewWidth = 0;
    float offsetX = startX;
    private float baselineY = textSize;
    boolean looping = false;
    float loopGap = textSize*5;
    private boolean keep = true;
    private Handler fastHandler = new FastScrollHandler(this);
    private Handler slowHandler = new SlowScrollHandler(this);
}
