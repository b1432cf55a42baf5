/*
 * Fits a string into a width with a trailing ellipsis and draws it vertically centred, mainly for
 * the footer. drawFooterText builds the footer padding, ellipsizes the text against the canvas
 * width, then hands the result to drawTextInRect.
 */
package com.pelnevex.book.bookread.text.textpanel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.DisplayInsets;
import com.pelnevex.book.common.view.MarginRect;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;

public final class TextPanelText
{
	public static String ellipsizeText(Paint textPaint, int width, MarginRect padding, String text)
	{
		// A null paint or empty text comes back unchanged.
		if (textPaint != null && !TextUtils.isEmpty(text))
		{
			int paddingLeft = padding != null ? padding.left : 0;
			int paddingRight = padding != null ? padding.right : 0;
			float viewWidth = width - paddingLeft - paddingRight;
			if (textPaint.measureText(text) >= viewWidth)
			{
				// Finds the first prefix whose width plus "..." reaches the limit and keeps one
				// character fewer: if a 10-character prefix plus "..." is too wide, 9 characters
				// stay. If no prefix up to length - 1 reaches the limit, the whole text is
				// returned.
				for (int i = 0, len = text.length(); i < len; ++i)
				{
					if (textPaint.measureText(text.substring(0, i) + "...") >= viewWidth && i - 1 >= 0)
					{
						text = text.substring(0, i - 1) + "...";
						break;
					}
				}
			}
		}

		return text;
	}

	/**
	 * 在页脚区域绘制文本，超出宽度时以省略号截断
	 */
	public static void drawFooterText(Canvas canvas, Paint textPaint, String text)
	{
		// Draws only in scroll mode, and reloads the text colour from settings on each call.
		if (canvas != null && textPaint != null && TextPanelStyles.isTextScrollEnabled())
		{
			textPaint.setColor(SettingManager.getInstance().getTextColor());

			int width = canvas.getWidth();
			int lineHeight = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.bookread_footer_height) + 0.5F);
			MarginRect padding = TextPanelStyles.createBottomPadding();
			padding.left = padding.left - DisplayInsets.getInsets().left;
			padding.right = padding.right + ViewUtils.dipToPx(4.0F);

			drawTextInRect(canvas, textPaint, lineHeight, padding, ellipsizeText(textPaint, width, padding, text));
		}
	}

	/**
	 * 在给定高度内垂直居中绘制文本
	 */
	public static void drawTextInRect(Canvas canvas, Paint textPaint, int height, MarginRect padding, String text)
	{
		if (canvas == null || textPaint == null || text == null)
			return;

		int paddingLeft = padding != null ? padding.left : 0;
		int paddingTop = padding != null ? padding.top : 0;
		int paddingRight = padding != null ? padding.right : 0;
		int paddingBottom = padding != null ? padding.bottom : 0;

		float x = paddingLeft;
		float textWidth = textPaint.measureText(text);

		FontMetrics fontMetrics = textPaint.getFontMetrics();
		float textHeight = -fontMetrics.ascent;
		// Uses the same centring as TextPanelDrawer's text lines, but without a yOffset.
		float y = (height - paddingTop - paddingBottom - textHeight) / 2 + textHeight - fontMetrics.leading + paddingTop;

		canvas.drawText(text, x, y, textPaint);
	}

}
