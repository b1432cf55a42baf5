/*
 * Draws a book title centred over a cover with its own Paint, on one line or, when too wide, on
 * two lines with the second ellipsized. setWidth only stores the width used for drawing, and
 * nothing is drawn while it is zero; setType switches text size and colour.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

public class BookCoverTextView extends TextView {
	private Context context;
	private Paint paint = null;
	private int width = 0;
	private String label = null;

	public BookCoverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		this.paint = new Paint();

		this.paint.setTextSize(ViewUtils.spToPx(12.0f));
		this.paint.setColor(context.getResources().getColor(R.color.bg_main_1));

		this.paint.setTextScaleX(1.0F);
		this.paint.setAntiAlias(true);
		this.paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

	}

	/**
	 * Overrides TextView's width setter to only record the drawing width; the view's measured size
	 * is not changed here.
	 */
	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	public void setType(int type) {
		if (type == 0) {
			this.paint.setTextSize(ViewUtils.spToPx(12.0f));
			this.paint.setColor(this.context.getResources().getColor(
					R.color.bg_main_3));
		} else {
			this.paint.setTextSize(ViewUtils.spToPx(14.0f));
			this.paint.setColor(this.context.getResources().getColor(
					R.color.bg_main_1));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is never called, so only this paint's text is shown, not the TextView's own
		// rendering.
		if (this.width != 0) {
			String text = getText().toString();
			int lineWidth = measure(text);

			int max = width - 20;
			// too wide for one line: fill the first line, ellipsize the rest on a second line
			if (max <= lineWidth) {
				String firstLine = "";
				String secondLine = "";
				String t = "";
				int i = text.length();

				// Trims characters from the end until the first line is narrower than width minus
				// 20; e.g. width 100 gives max 80, and a line cut to 78 is drawn at x = 11,
				// leaving 69 for the second line.
				while (max <= lineWidth) {
					i--;
					firstLine = text.substring(0, i);
					lineWidth = measure(firstLine);
				}

				int x = (width - lineWidth) / 2;
				canvas.drawText(firstLine, x, this.paint.getTextSize(), this.paint);
				t = text.substring(i);
				int v = max - x;
				lineWidth = measure(t);
				if (lineWidth > v) {
					i = t.length();

					while (lineWidth > v) {
						i--;
						secondLine = t.substring(0, i);
						secondLine = secondLine + "...";
						lineWidth = measure(secondLine);
					}
					t = secondLine;
				} 

				canvas.drawText(t, x, (int) (this.paint.getTextSize() * 2.2D),
						this.paint);
				return;
			}
			int x = (this.width - lineWidth) / 2;
			float y = this.paint.getTextSize();
			canvas.drawText(text, x, y, this.paint);
		}
	}

	private int measure(String text) {
		return (int) this.paint.measureText(text);
	}
}
