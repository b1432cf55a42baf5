/*
 * Renders a rectangle promotion card for a StyleForm7 entry: a padded LinearLayout with a sheet
 * background wraps one ImageView. That ImageView shows a placeholder resource, and StyleHelper
 * loads the entry's img into it using the base class's drawablePullover and styleDrawableObserver.
 * The card fills its parent and goes to attachContent; for null or non-StyleForm7 data, null goes
 * there instead. onBindData is empty.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

/**
 0屏，矩形推广的样式
 */
public class MockRectangleFormView extends MockTabBaseFormView
{

	public MockRectangleFormView(Context context)
	{
		super(context);
	}

	public MockRectangleFormView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final Enum<?> getStyleType()
	{
		return NdDataConst.MockType.ZERO_SCREEN_RECTANGLE;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle stateBundle)
	{
		super.onPrepareData(data, stateBundle);
		
		final LinearLayout card;
		final FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// One-pass block: each type check breaks out so attachContent below runs once, with card
		// still null on a mismatch.
		do
		{
			if(data == null || !(data instanceof FormEntity.StyleForm))
			{
				card = null;
				break;
			}
			
			FormEntity.StyleForm zsForm = (FormEntity.StyleForm)data;
			if(zsForm == null || zsForm instanceof FormEntity.StyleForm7 == false)
			{
				card = null;
				break;
			}
			FormEntity.StyleForm7 zsForm7 = (FormEntity.StyleForm7)zsForm;
			
			// 初始化卡片
			card = new LinearLayout(getContext());
			card.setGravity(Gravity.CENTER);
			card.setBackgroundResource(R.drawable.packages_shape_sheet_bg);
			final int cardWPadding = ViewUtils.dipToPx(4.5f);
			final int cardHPadding = ViewUtils.dipToPx(4f);
			// Padding of 4.5dp horizontally and 4dp vertically leaves a strip of the sheet
			// background showing around the border image.
			card.setPadding(cardWPadding, cardHPadding, cardWPadding, cardHPadding);
			{
				// 卡片边框
				final ImageView border = new ImageView(getContext());
				border.setBackgroundResource(R.drawable.packages_shape_sheet_frame_bg);
				border.setScaleType(ScaleType.FIT_XY);
				// The placeholder is set before the load call; unlike the square view, no rounding
				// callback is passed here.
				border.setImageResource(R.drawable.packages_share_rectangle_default);
				// 加载图片
				StyleHelper.loadBackgroundImage(border,
						null, zsForm7.img, 0, drawablePullover, styleDrawableObserver, null);
				// The border fills the card inside its padding.
				final FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				borderParams.gravity = Gravity.CENTER;
				card.addView(border, borderParams);
			}
		}
		while(false);
		
		// Receives null when the data was not a StyleForm7.
		attachContent(card, cardParams);
	}

	/**
	 * Empty; the card is built only during preparation.
	 */
	@Override
	public final <E> void onBindData(E data, Bundle stateBundle)
	{
	}

}
