/*
 * Image span that draws an emoji drawable as a size-by-size square. The drawable is loaded lazily
 * on first request, and drawing is shifted vertically by offset.
 */
package com.pelnevex.book.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.pelnevex.booklib.log.Logger;

class EmojiSpan extends DynamicDrawableSpan {

	private final Context context;
	private final int resId;
	private final int size;
	private Drawable drawable;
	private float offset = 0f;

	public EmojiSpan(Context context, int resId, int size,
			float offset) {
		this.context = context;
		this.resId = resId;
		this.size = size;
		this.offset = offset;
	}

	@Override
	public Drawable getDrawable() {
		// Cached after loading. If loading throws, the error is logged, and the field can stay
		// null so a later call tries again.
		if (drawable == null) {
			try {
				drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, size, size);
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return drawable;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		canvas.save();
		// Net shift is 4 pixels down minus offset; for example, offset 6 lifts the emoji by 2
		// pixels. save and restore keep the translation from reaching later drawing.
		canvas.translate(0, -offset + 4F);
		super.draw(canvas, text, start, end, x, top, y, bottom, paint);
		canvas.restore();
	}

}
