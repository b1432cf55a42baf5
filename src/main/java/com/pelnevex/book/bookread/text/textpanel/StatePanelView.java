package com.pelnevex.book.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.pelnevex.book.common.view.MarginRect;

/**
 * The page header strip: the chapter name, left aligned and ellipsized to the width.
 */
public class StatePanelView extends View {

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected String chapterName = "";

	public StatePanelView(Context context) {
		super(context);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
		invalidate();
	}

	public void setChapterName(String name) {
		chapterName = name == null ? "" : name;
		invalidate();
	}

	/** As high as one line of its text and its padding; as wide as its parent lets it be. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	protected MarginRect paddingRect() {
		return new MarginRect(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MarginRect padding = paddingRect();
		String text = TextPanelText.ellipsizeText(paint, getWidth(), padding, chapterName);
		TextPanelText.drawTextInRect(canvas, paint, getHeight(), padding, text);
	}
}
