/*
 * Draws a one-line label with an optional red-dot icon to the right of the text, sized to the
 * text, a fixed 2 dp gap and the icon. The setters update the paint or the cached text width, then
 * call requestLayout and invalidate, so onMeasure recomputes the size and the icon's top and
 * onDraw repaints. onMeasure always reserves room for the icon, even when it is hidden.
 */
package com.pelnevex.book.bookshelf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.SuperView;
import com.pelnevex.book.util.ViewUtils;

public class SyncLabelView extends SuperView {

	private String text;

	private float textSizePx;

	private int textColor;

	private ColorStateList textColorList;

	/**
	 * Set in onMeasure so that onDraw centers the icon vertically.
	 */
	private int iconTop;

	private Paint paint;

	private Bitmap icon;

	/**
	 * Text width rounded to the nearest pixel. onMeasure reads it, so it is re-measured whenever
	 * the text or text size changes.
	 */
	private int textWidth;

	private int iconWidth;

	private int iconHeight;

	private int measuredWidth;

	private int measuredHeight;

	// 是否显示图标
	private boolean showIcon;

	// 文字和图标的间隙
	private static final int gapWidth = ViewUtils.dipToPx(2f);

	public SyncLabelView(Context context) {
		this(context, null);
	}

	public SyncLabelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SyncLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		text = getResources().getString(R.string.sync_label_pane);
		textSizePx = ViewUtils.spToPx(14);
		textColor = getResources().getColor(R.color.purple);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTextSize(textSizePx);

		icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.sync_icon_red_dot);
		iconWidth = icon.getWidth();
		iconHeight = icon.getHeight();

		textWidth = (int) (0.5f + paint.measureText(text));
	}

	public void setTextColor(int color) {
		this.textColor = color;
		// Clearing the state list lets the plain color win in onDraw.
		textColorList = null;
		invalidate();
	}

	public void setTextColor(ColorStateList colors) {
		textColorList = colors;
		invalidate();
	}

	public void setTextSize(int unit, int size) {
		textSizePx = TypedValue.applyDimension(unit, size, getResources()
				.getDisplayMetrics());
		paint.setTextSize(textSizePx);
		textWidth = (int) (0.5f + paint.measureText(text));
		requestLayout();
		invalidate();
	}

	public void setText(String text,boolean showIcon) {
		// Null or empty text is ignored, and showIcon is then left unchanged as well.
		if (!TextUtils.isEmpty(text)) {
			this.text = text;
			this.showIcon = showIcon;
			textWidth = (int) (0.5f + paint.measureText(text));
			requestLayout();

			invalidate();
		}
	}

	public void setText(int textId, boolean showIcon) {
		// Ids of 0 or less are ignored, along with showIcon.
		if (textId > 0) {
			text = getResources().getString(textId);
			textWidth = (int) (0.5f + paint.measureText(text));
			requestLayout();
			this.showIcon = showIcon;
			invalidate();
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (paint != null) {
			paint.setColorFilter(cf);

			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With a state list, a pressed view takes the pressed color (falling back to textColor),
		// and any other state takes the list's default color.
		if (textColorList != null) {
			if (isPressed()) {
				paint.setColor(textColorList.getColorForState(
						PRESSED_STATE_SET, textColor));
			} else {
				paint.setColor(textColorList.getDefaultColor());
			}
		} else {
			paint.setColor(textColor);
		}

		float x = getPaddingLeft();
		// The baseline y is the text size itself and is not shifted by top padding.
		canvas.drawText(text, x, textSizePx, paint);

		// The icon starts at left padding plus the text width plus the 2 dp gap.
		x += gapWidth + paint.measureText(text);
		if (showIcon){
			canvas.drawBitmap(icon, x, iconTop, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, text 40, icon 10, gap 4 and no padding give a width of 54, whether or not
		// the icon shows.
		measuredWidth = textWidth + iconWidth + gapWidth + getPaddingLeft()
				+ getPaddingRight();
		measuredHeight = (int) textSizePx + getPaddingTop()
				+ getPaddingBottom();

		setMeasuredDimension(measuredWidth, measuredHeight);

		// For example, a height of 20 and an icon of 10 give a top of 5; an icon taller than the
		// view gives a negative top.
		iconTop = (measuredHeight - iconHeight) >> 1;
	}

}
