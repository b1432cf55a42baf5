/*
 * Renders a square promotion card for a StyleForm7 entry as a vertical LinearLayout. At the top is
 * a square card whose side comes from the packages_shape_square_wh dimension; below it is a
 * single-line gold caption. The card holds one ImageView, and StyleHelper loads the entry's img
 * into it, passing a RoundedBackgroundCallback that gets this view, the same side length and the
 * ImageView. Before building, setDriverVisibility(GONE) is called on the host StyleView when there
 * is one. The built layout goes to attachContent, or null when the data does not match; onBindData
 * is empty.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

/**
 0屏，正方形推广
 */
public class MockSquareFormView extends MockTabBaseFormView
{
	public MockSquareFormView(Context context)
	{
		super(context);
	}

	public MockSquareFormView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final Enum<?> getStyleType()
	{
		return NdDataConst.MockType.ZERO_SCREEN_SQUARE;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle stateBundle)
	{
		super.onPrepareData(data, stateBundle);
		
		// May be null, in which case the visibility change is skipped and building continues.
		StyleView styleView = getStyleView();
		if (styleView != null)
		{
			styleView.setDriverVisibility(View.GONE);
		}
		
		final View content;
		final FrameLayout.LayoutParams contentPar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// One-pass block: a failed type check breaks out to attachContent with content still null.
		do
		{
			if(data == null || !(data instanceof FormEntity.StyleForm))
			{
				content = null;
				break;
			}
			
			FormEntity.StyleForm advForm = (FormEntity.StyleForm)data;
			if(advForm == null || advForm instanceof FormEntity.StyleForm7 == false)
			{
				content = null;
				break;
			}
			FormEntity.StyleForm7 advForm7 = (FormEntity.StyleForm7)advForm;
			

			// 0屏显示推广数据，正方形
			// 正方形由两层组成，一个背景边框一个是海报
			
			// 初始化内容父布局
			LinearLayout contentLayout = new LinearLayout(getContext());
			content = contentLayout;
			contentLayout.setGravity(Gravity.CENTER);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			// 初始化卡片
			final LinearLayout.LayoutParams CARD_SQUARE_LAYOUT_PARAMS;
			{
				// 初始化卡片布局参数
				CARD_SQUARE_LAYOUT_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// The dimension is truncated to whole pixels and used for both width and height,
				// overriding MATCH_PARENT so the card stays square whatever the parent's size.
				final int wh = (int)getResources().getDimension(R.dimen.packages_shape_square_wh);
				// 设置卡片的宽高为0屏尺寸尺寸
				CARD_SQUARE_LAYOUT_PARAMS.height = wh;
				CARD_SQUARE_LAYOUT_PARAMS.width = wh;
				// 初始化卡片
				LinearLayout squareLayout = new LinearLayout(getContext());
				squareLayout.setGravity(Gravity.CENTER);
				squareLayout.setBackgroundResource(R.drawable.packages_shape_square_bg);
				contentLayout.addView(squareLayout, CARD_SQUARE_LAYOUT_PARAMS);
				// 设置卡片内边距
				final int padding_w = ViewUtils.dipToPx(4.5f);
				final int padding_h = ViewUtils.dipToPx(4f);
				// The 4.5dp by 4dp padding keeps the square background visible as a frame around
				// the image.
				squareLayout.setPadding(padding_w, padding_h, padding_w, padding_h);
				// 添加内容
				{
					// 卡片内容边框
					final ImageView border = new ImageView(getContext());
					border.setBackgroundResource(R.drawable.packages_shape_square_frame_bg);
					border.setScaleType(ScaleType.FIT_XY);
					// The placeholder is set before the load; the rounding callback is given the
					// same wh used for the card size.
					border.setImageResource(R.drawable.packages_daren_nopic);
					// 加载图片
					StyleHelper.loadBackgroundImage(border,
							null, advForm7.img, 0, drawablePullover, styleDrawableObserver, 
							// 圆角Bitmap回调
							new RoundedBackgroundCallback(MockSquareFormView.this, wh, border));
					FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					borderParams.gravity = Gravity.CENTER;
					squareLayout.addView(border, borderParams);
				}
			}
			
			// 初始化数据
			{
				// 初始化文字
				final TextView contentTV = new TextView(getContext());
				contentTV.setText(advForm7.caption);
				contentTV.setTextColor(getResources().getColor(R.color.text_gold));
				// Font size depends on the current screen: width at least 720 and height at least
				// 1280 give 13, otherwise 11. For example, 720x1280 gives 13, but 1080x1200 gives
				// 11 because the height is short. setTextSize(float) uses scaled pixels.
				ScreenSize screenSize = ScreenSize.current();
				if (screenSize.width >= 720 && screenSize.height >= 1280)
				{
					// 加大字号
					contentTV.setTextSize(13);
				}
				else
				{
					// 缩小字号
					contentTV.setTextSize(11);
				}
				// Combined with single-line mode, a long caption is cut at the end with an
				// ellipsis instead of wrapping below the square.
				contentTV.setEllipsize(TruncateAt.END);
				contentTV.setSingleLine(true);
				final FrameLayout.LayoutParams contentTVParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				contentTVParams.gravity = Gravity.CENTER;
				// The 10dp top margin separates the caption from the card above it.
				contentTVParams.topMargin = ViewUtils.dipToPx(10);
				contentLayout.addView(contentTV, contentTVParams);
			}
		}
		while(false);
		
		// Receives null when the data did not match.
		attachContent(content, contentPar);
	}

	@Override
	public final <E> void onBindData(E data, Bundle stateBundle)
	{
	}

}
