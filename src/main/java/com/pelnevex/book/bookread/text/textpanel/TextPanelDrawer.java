/*
 * Stateless drawing helpers for the reader's header and footer: getHeaderHeight sizes the strip
 * from settings, two methods draw one line of text centred between the top and bottom padding, and
 * drawProgressBar draws a battery outline with a proportional fill. Each drawing method returns
 * early on a null canvas or paint, treats null padding as zero, and leaves the paint aligned LEFT.
 */
package com.pelnevex.book.bookread.text.textpanel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.util.TypedValue;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.view.MarginRect;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;

public final class TextPanelDrawer
{
	public static final int getHeaderHeight()
	{
		// When the header is shown it takes the battery-width dimension rounded to a whole pixel;
		// otherwise style 1 keeps a 2dp strip and any other style keeps none.
		if (SettingManager.getInstance().isShowHeader())
			return (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.bookread_battery_width) + 0.5F);
		else if (SettingManager.getInstance().getHeaderStyle() == 1)
			return ViewUtils.dipToPx(2.0F);
		else
			return 0;
	}

	public static void drawTextLine(Canvas canvas, Paint paint, int width, int height, MarginRect padding, String text, int yOffset, float endOffset, float startOffset)
	{
		if (canvas == null || paint == null)
			return;

		paint.setTextAlign(Align.LEFT);

		int paddingLeft = padding != null ? padding.left : 0;
		int paddingTop = padding != null ? padding.top : 0;
		int paddingRight = padding != null ? padding.right : 0;
		int paddingBottom = padding != null ? padding.bottom : 0;

		// The text starts endOffset + startOffset to the left of the right padding edge; nothing
		// measures the text here, so the offsets decide where it ends.
		float x = width - paddingRight - endOffset - startOffset;

		FontMetrics fontMetrics = paint.getFontMetrics();
		float textHeight = -fontMetrics.ascent;
		// Centred baseline: height 40, padding 4 top and bottom, ascent -16, leading 0 and yOffset
		// 0 give (40 - 8 - 16) / 2 + 16 + 4 = 28.
		float y = (height - paddingTop - paddingBottom - textHeight) / 2 + textHeight - fontMetrics.leading + paddingTop + yOffset;

		canvas.drawText(text, x, y, paint);
	}

	public static void drawTextLineSimple(Canvas canvas, Paint paint, int height, MarginRect padding, String text, int yOffset)
	{
		if (canvas == null || paint == null)
			return;

		paint.setTextAlign(Align.LEFT);

		int paddingLeft = padding != null ? padding.left : 0;
		int paddingTop = padding != null ? padding.top : 0;
		int paddingRight = padding != null ? padding.right : 0;
		int paddingBottom = padding != null ? padding.bottom : 0;

		float x = paddingLeft;

		FontMetrics fontMetrics = paint.getFontMetrics();
		float textHeight = -fontMetrics.ascent;
		float y = (height - paddingTop - paddingBottom - textHeight) / 2 + textHeight - fontMetrics.leading + paddingTop + yOffset;

		canvas.drawText(text, x, y, paint);
	}

	public static void drawProgressBar(Canvas canvas, Paint paint, int width, int height, MarginRect padding, float rectSize, float rectHeadHeight, float percent, int yOffset)
	{
		if (canvas == null || paint == null)
			return;

		paint.setTextAlign(Align.LEFT);

		int paddingRight = padding != null ? padding.right : 0;
		int paddingTop = padding != null ? padding.top : 0;
		int paddingBottom = padding != null ? padding.bottom : 0;

		float headDelta = 2.5F;
		float rectBorder = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F);
		float progressHeadWidth = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F);

		float x = width - paddingRight - rectSize;
		// headDelta is in raw pixels, unlike the density-scaled dip values.
		float y = (height - paddingTop - paddingBottom - rectHeadHeight) / 2 + paddingTop + yOffset + headDelta;

		// battery head on the right edge
		float headX = x + rectSize - rectBorder;
		// The head is one border wide and 4dp tall, centred on the body and placed in the last
		// border column of rectSize.
		float headY = (rectHeadHeight - progressHeadWidth) / 2 + y;
		canvas.drawRect(headX, headY, headX + rectBorder, headY + progressHeadWidth, paint);

		// outer frame
		canvas.drawRect(x, y, x + rectBorder, y + rectHeadHeight, paint);
		canvas.drawRect(x, y, x + rectSize - rectBorder, y + rectBorder, paint);
		float frameRightX = x + rectSize - 2 * rectBorder;
		canvas.drawRect(frameRightX, y, frameRightX + rectBorder, y + rectHeadHeight, paint);
		float frameBottomY = y + rectHeadHeight - rectBorder;
		canvas.drawRect(x, frameBottomY, x + rectSize - rectBorder, frameBottomY + rectBorder, paint);

		// fill level
		float progressInfoSpace = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F);
		float progressSpaceTop = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F);
		float progressSpaceEnd = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5F);
		float progressSpaceBottom = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F);
		float progressY = progressSpaceTop + y;
		// The fill is inset 1.5dp on the left, top and bottom and 2.5dp on the right: at density
		// 1, rectSize 24 and percent 0.5 it spans (24 - 1.5 - 2.5) * 0.5 = 10 pixels from x + 1.5;
		// percent is not clamped.
		canvas.drawRect(x + progressInfoSpace, progressY, (rectSize - progressInfoSpace - progressSpaceEnd) * percent + (progressInfoSpace + x), progressY + (rectHeadHeight - progressSpaceTop - progressSpaceBottom), paint);
	}

}
