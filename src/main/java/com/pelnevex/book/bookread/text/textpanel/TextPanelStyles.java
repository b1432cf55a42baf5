/*
 * Builds the shared paint and padding values for reader text panels from app resources and
 * settings. Each call returns a new Paint or MarginRect, so callers may adjust the result without
 * affecting other callers. Every dimension is rounded to the nearest pixel by adding 0.5 before
 * truncating.
 */
package com.pelnevex.book.bookread.text.textpanel;

import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.DisplayInsets;
import com.pelnevex.book.common.view.MarginRect;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;

public final class TextPanelStyles
{
	public static boolean isTextScrollEnabled()
	{
		// Only scroll mode 1 counts as enabled; drawFooterText draws nothing in any other mode.
		return SettingManager.getInstance().getTextScrollMode() == 1;
	}

	public static Paint createTextPaint()
	{
		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		paint.setColor(SettingManager.getInstance().getTextColor());
		paint.setTextSize(ApplicationInit.appContext.getResources().getDimension(R.dimen.bookread_text_size));

		return paint;
	}

	public static MarginRect createDefaultPadding()
	{
		int paddingLeft = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.bookread_padding_lr) + 0.5F);
		int paddingRight = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.bookread_padding_lr) + 0.5F);
		int paddingTop = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.bookread_padding_tb) + 0.5F);
		int paddingBottom = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.bookread_padding_tb) + 0.5F);

		return new MarginRect(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	public static MarginRect createAdjustedPadding()
	{
		MarginRect padding = createDefaultPadding();
		// Shifts the left edge by the display's left inset and widens the right by 4dp, the same
		// adjustment drawFooterText applies to the bottom padding.
		padding.left = padding.left - DisplayInsets.getInsets().left;
		padding.right = padding.right + ViewUtils.dipToPx(4.0F);
		return padding;
	}

	public static MarginRect createBottomPadding()
	{
		int paddingLeft = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.bookread_padding_lr) + 0.5F);
		int paddingRight = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.bookread_padding_lr) + 0.5F);
		int paddingBottom = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.bookread_padding_bottom) + 0.5F);

		// Arguments follow the left, top, right, bottom order used in createDefaultPadding, so the
		// bottom dimension fills the top slot and the bottom is 0.
		return new MarginRect(paddingLeft, paddingBottom, paddingRight, 0);
	}
}
