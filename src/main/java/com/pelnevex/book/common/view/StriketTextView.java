/*
 * A TextView that draws its own colored stroke over each StrikethroughSpan in its text, on top of
 * the normal text drawing. Each constructor builds the paint once. The color and width setters
 * update that paint in place. setLineSpacing records the added spacing, which onDraw uses to
 * estimate each line's vertical position.
 */
package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnevex.book.util.ViewUtils;

public class StriketTextView extends TextView {
    private int lineColor = Color.RED;
    private Paint paint;
    private int strokeWidth = 2;
    private int lineSpacing;

    public StriketTextView(Context context) {
	super(context);
	initPaint();
    }

    public StriketTextView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initPaint();
    }

    public StriketTextView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	initPaint();
    }

    private void initPaint() {
	paint = new Paint();
	paint.setAntiAlias(true);
	paint.setStyle(Paint.Style.STROKE);
	paint.setColor(lineColor);
	paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	// The line pitch is padded by 3 px beyond the reported line height.
	int lineHeight = getLineHeight() + 3;
	int x = 0, y = 0;
	Layout layout = super.getLayout();
	int height = layout.getHeight();
	int textSize = (int) getTextSize();
	CharSequence text = this.getText();
	if (layout != null && !TextUtils.isEmpty(text)) {
	    // 枚举TextView中的span，这里只处理删除线（StrikethroughSpan）
	    if (!(text instanceof Spanned)) {
		return;
	    }
	    Spanned spanned = (Spanned) text;
	    StrikethroughSpan[] spans = spanned.getSpans(0, spanned.length(), StrikethroughSpan.class);
	    if (spans != null && spans.length > 0) {
		for (StrikethroughSpan span : spans) {
		    int spanStart = spanned.getSpanStart(span); // 文本的起始位置
		    int spanEnd = spanned.getSpanEnd(span); // 文本的结束位置
		    // x starts as the unwrapped width of all the text before the span, measured with the
		    // view's own text paint.
		    x = (int) Layout.getDesiredWidth(text.subSequence(0, spanStart), this.getPaint());// span之前文本的宽度
		    int width = (int) Layout.getDesiredWidth(text.subSequence(spanStart, spanEnd), this.getPaint());
		    int lineCount = layout.getLineCount();
		    int lineTotalwidth = 0;
		    for (int j = 0; j < lineCount; j++) {
			if (layout.getLineEnd(j) < spanEnd) { // 此时j这一行一定是整行的
			    lineTotalwidth += layout.getLineWidth(j);
			    continue;
			}
			if (x > lineTotalwidth) {
			    x -= lineTotalwidth;
			}
			// The vertical position combines the padded pitch, a per-line share of the layout
			// height minus the recorded spacing, a 3 dp offset, 3 px per line index and the top
			// padding.
			y = lineHeight * j - textSize + (height - lineSpacing * lineCount) / lineCount + ViewUtils.dipToPx(3.0F);
			y += 3 * (1 + j) + this.getPaddingTop();
			if (paint != null) {
			    // The stroke slants 4 px, from y-2 at its left end to y+2 at its right end.
			    canvas.drawLine(x, y - 2, x + width, y + 2, paint);
			}
			break;
		    }
		}
	    }
	}
    }

    public void setLineSpacing(int add) {
	// A multiplier of 1 keeps normal spacing, so only the extra pixels are added, and they are
	// remembered for onDraw.
	super.setLineSpacing(add, 1);
	lineSpacing = add;
    }

    public void setStriketLineColor(int lineColor) {
	this.lineColor = lineColor;
	if (paint != null) {
	    paint.setColor(lineColor);
	}
    }

    public void setStrokeWidth(int strokeWidth) {
	this.strokeWidth = strokeWidth;
	if (paint != null) {
	    paint.setStrokeWidth(strokeWidth);
	}
    }
}
