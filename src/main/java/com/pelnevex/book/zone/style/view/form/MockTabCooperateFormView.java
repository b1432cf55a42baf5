/*
 * Builds one centered caption TextView as the content of a tab cell, and updates its text on later
 * binds. onPrepareData first runs the base preparation. It then sizes the cell: 45dp tall, or
 * 31.5dp when a StyleForm7 has buttonType 1. Next it styles the caption from the form and hands it
 * to attachContent with those layout params. captionView keeps that caption so onBindData can swap
 * only the text without rebuilding. Until a StyleForm7 has been prepared, captionView is null and
 * binding changes nothing.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;
import com.pelnevex.netprotocol.NdDataConst.MockType;

/**
 * “协作”模版
 * 
 */
public class MockTabCooperateFormView extends MockTabBaseFormView {
	/**
	 * Written by onPrepareData with the caption it attaches, and read by onBindData to replace the
	 * text in place.
	 */
	private TextView captionView;

	public MockTabCooperateFormView(Context context) {
		this(context, null);
	}

	public MockTabCooperateFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Enum<?> getStyleType() {
		return MockType.TAB_COOPERATE;
	}
	
	@Override
	public final<E> void onPrepareData(E entity, Bundle launchParams) {
		super.onPrepareData(entity, launchParams);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The + 0.5f rounds the dp-to-pixel value to the nearest pixel before the int cast
		// truncates it; at density 1.5, 45dp gives 67.5 + 0.5 = 68.
		params.height = (int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm) + 0.5f);
		if(entity!=null && entity instanceof StyleForm7){
			StyleForm7 form = (StyleForm7)entity;
			// buttonType 1 selects the compact height, e.g. 31.5 * 2.0 + 0.5 = 63.5, stored as 63
			// pixels.
			if(form.buttonType==1){
				params.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31.5f, dm) + 0.5f);
			}
		}
		

		// Stays null for any entity that is not a StyleForm7, so attachContent then receives null.
		View form = null;
		if(entity!=null && entity instanceof StyleForm){
			StyleForm form0 = (StyleForm)entity;
			if(form0!=null && form0 instanceof StyleForm7){
				StyleForm7 form7 = (StyleForm7)form0;
				
				TextView caption = new TextView(getContext());
				// These are the default background and text colors; only buttonType 1 may replace
				// them below.
				caption.setBackgroundResource(R.drawable.mock_form_selector);
				caption.setTextColor(getResources().getColorStateList(R.color.common_title_color));
				
				if(form7.buttonType==1){
					// The state drawable needs both colors, so if either is empty the default
					// selector stays; the last argument is 2.5dp converted to pixels by
					// ViewUtils.dipToPx.
					if(!TextUtils.isEmpty(form7.backGroundSelect) && !TextUtils.isEmpty(form7.backGroundNormal)){
						caption.setBackgroundDrawable(StyleHelper.createStateDrawable(
								form7.backGroundSelect, form7.backGroundNormal, ViewUtils.dipToPx(2.5f)));
					}
					if(!TextUtils.isEmpty(form7.textNormal)){
						caption.setTextColor(StyleHelper.parseColor(form7.textNormal));
					}
				}
				
				caption.setGravity(Gravity.CENTER);
				caption.setSingleLine(true);
				caption.setTextSize(16);
				caption.setText(form7.caption);
				captionView = caption;
				form = captionView;
				
			}
		}
		attachContent( form, params );
	}
	@Override
	public final<E> void onBindData(E entity, Bundle launchParams) {
		// Only the text is refreshed; the size, colors and background set during preparation
		// remain.
		if(entity!=null && entity instanceof StyleForm7){
			StyleForm7 form0 = (StyleForm7)entity;
			if(captionView!=null){
				captionView.setText(form0.caption);
			}
		}
	}
}
