/*
 * Builds a single-line, centred keyword label from a StyleForm7 entry and hands it to the base
 * class through attachContent, 31.5dp high and as wide as its text. All rendering happens in
 * onPrepareData and onBindData does nothing, so the label is not updated after preparation. When
 * the data is null or not a StyleForm7, attachContent is still called, with null content.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

/**
 一般关键字素材的做的控件
 */
public class MockKeyWordFormView extends MockTabBaseFormView
{
	public MockKeyWordFormView(Context context)
	{
		super(context);
	}

	public MockKeyWordFormView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final Enum<?> getStyleType()
	{
		return NdDataConst.MockType.KEY_WORD;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle stateBundle)
	{
		super.onPrepareData(data, stateBundle);

		final View content;
		final FrameLayout.LayoutParams contentPar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dipToPx(31.5f));
		// The do/while(false) block runs once; each failed type check breaks out to the single
		// attachContent call below with content left null.
		do
		{
			if (data == null || !(data instanceof FormEntity.StyleForm))
			{
				content = null;
				break;
			}

			FormEntity.StyleForm hotwordForm = (FormEntity.StyleForm)data;
			if (hotwordForm == null || hotwordForm instanceof FormEntity.StyleForm7 == false)
			{
				content = null;
				break;
			}
			FormEntity.StyleForm7 hotword7 = (FormEntity.StyleForm7) hotwordForm;

			TextView textView = new TextView(getContext());
			content = textView;
			textView.setPadding(ViewUtils.dipToPx(16), 0, ViewUtils.dipToPx(16), 0);
			textView.setBackgroundResource(R.drawable.packages_shape_btn_frame_selector);
			// These resource defaults stay unless the form supplies both background colours or a
			// normal text colour, which replace them below.
			textView.setTextColor(getResources().getColorStateList(R.color.text_seletor_bg_color));

			// 设置背景的drawable
			if (!TextUtils.isEmpty(hotword7.backGroundSelect) && !TextUtils.isEmpty(hotword7.backGroundNormal))
			{
				// The custom state drawable is used only when both the selected and normal colour
				// strings are non-empty; if only one is given, the resource background stays.
				Drawable background = StyleHelper.createStateDrawable(hotword7.backGroundSelect, hotword7.backGroundNormal, ViewUtils.dipToPx(16));
				textView.setBackgroundDrawable(background);
			}
			// 设置字体颜色
			if (!TextUtils.isEmpty(hotword7.textNormal))
			{
				// Only the normal colour is read from the form, and this single colour replaces
				// the state list set above, so the text no longer changes colour with state.
				textView.setTextColor(StyleHelper.parseColor(hotword7.textNormal));
			}
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
			// 设置要展现的文字
			textView.setText(hotword7.caption);

		}
		while (false);

		// Runs on every path, including with null content when the data did not match.
		attachContent(content, contentPar);
	}

	/**
	 * Empty because the label is built once in onPrepareData.
	 */
	@Override
	public final <E> void onBindData(E data, Bundle stateBundle)
	{
	}

}
