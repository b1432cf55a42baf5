/*
 * Draws a book name on one line with a middle ellipsis when it is too wide. Unread books get a
 * shared icon on the left and lose dipToPx(10) of room for text; read ones use the full stored
 * width. setWidth only stores the width, and nothing is drawn while it is zero.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

public class BookNameTextView extends TextView {
	private static Bitmap icon = null;
	private Context context;
	private Paint paint = null;
	private int width = 0;
	private String label = null;
	private boolean isRead;

	public BookNameTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		this.paint = new Paint();

		this.paint.setTextSize(getTextSize());
		this.paint.setColor(context.getResources().getColor(R.color.bg_main_2));
		this.paint.setTextScaleX(1.0F);
		this.paint.setAntiAlias(true);
		this.paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

		if (icon == null) {
			// Static, so the bitmap is decoded once on the first construction and shared by all
			// instances.
			icon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.book_cover_new)).getBitmap();
		}
	}

	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.width != 0) {
			String text = getText().toString();
			if (this.isRead) {
				text = truncate(text, this.width);
				float y = this.paint.getTextSize();
				canvas.drawText(text, 0, y, this.paint);
			}else{
				int iconSpace = ViewUtils.dipToPx(this.context, 10.0f);
				int max = this.width - iconSpace;
				text = truncate(text, max);
				canvas.drawBitmap(icon, 0, this.paint.getTextSize() / 2F, this.paint);
				canvas.drawText(text, iconSpace, this.paint.getTextSize(), this.paint);
			}
		}
	}

	// replaces characters around the middle with "..." until the text fits
	private String truncate(String text, int width){
		int textWidth = measure(text);
		if (textWidth > width) {

			String truncated = "";
			// Starts at the middle index and widens the gap one character at a time, left then
			// right; for 10 characters, i = 5, the first try drops index 4 and the second drops
			// indexes 4 and 5.
			int i = (int) Math.ceil(text.length() / 2F);
			int min = i;
			int max = i;
			while (textWidth > width) {
				if ((min + max) % 2 == 0) {
					min--;
				} else {
					max++;
				}
				truncated = text.substring(0, min) + "..."
						+ text.substring(max);
				textWidth = measure(truncated);
			}
			text = truncated;
		}
		return text;
	}
	
	private int measure(String text) {
		return (int) this.paint.measureText(text);
	}
}
