/*
 * Builds a home tab cell from a StyleForm7: an optional icon and a caption inside a LinearLayout
 * whose height, orientation, sizes and background follow buttonType. Type 1 gives a 94dp vertical
 * tile with a 44dp icon above the caption. Type 2 gives a 40.5dp horizontal row, wrapped in a
 * white vertical container under a thin divider. Any other value gives a 38.5dp row with a 16dp
 * icon left of the caption. The icon loads through StyleHelper.loadImageView with the base class's
 * drawablePullover and styleDrawableObserver; only a StyleForm7 with non-null launchParams gets
 * content, otherwise attachContent receives null.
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
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;
import com.pelnevex.netprotocol.NdDataConst.MockType;

/**
 * 首页标签模版
 * 
 */
public class MockTabHomeFormView extends MockTabBaseFormView {

	public MockTabHomeFormView(Context context) {
		super(context);
	}

	public MockTabHomeFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Enum<?> getStyleType() {
		return MockType.TAB_HOME;
	}

	@Override
	public final<E> void onPrepareData(E entity, Bundle launchParams) {
		super.onPrepareData(entity, launchParams);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 38.5dp is the height for any buttonType other than 1 or 2, and also for non-StyleForm7
		// entities.
		params.height = (int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38.5f, dm) + 0.5f);
		if(entity!=null && entity instanceof StyleForm7){
			StyleForm7 form = (StyleForm7)entity;
			if(form.buttonType==2){
				params.height = (int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.5f, dm) + 0.5f);
			}
			else if(form.buttonType==1){
				// Unlike the other heights this one is truncated without + 0.5 rounding; at
				// density 1.33, 94dp gives 125.02, stored as 125.
				params.height = (int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 94, dm));
			}
		}
		

		LinearLayout form = null;
		if(entity!=null && entity instanceof StyleForm){
			StyleForm form0 = (StyleForm)entity;
			if(form0!=null && form0 instanceof StyleForm7 && launchParams!=null){
				StyleForm7 form7 = (StyleForm7)form0;
				DisplayMetrics dm2 = getResources().getDisplayMetrics();

				LinearLayout grouper = new LinearLayout(getContext());
				grouper.setOrientation(LinearLayout.HORIZONTAL);
				// Type 1 stacks the icon over the caption; every other type lays them side by
				// side.
				if(form7.buttonType==1){
					grouper.setOrientation(LinearLayout.VERTICAL);
				}
				grouper.setGravity(Gravity.CENTER);
				
				// Custom state colors need both select and normal values; otherwise a resource
				// selector is used, the tile selector for type 1. Type 2 replaces either choice
				// further down.
				if(!TextUtils.isEmpty(form7.backGroundSelect) && !TextUtils.isEmpty(form7.backGroundNormal)){
					grouper.setBackgroundDrawable(StyleHelper.createStateDrawable(
							form7.backGroundSelect, form7.backGroundNormal, ViewUtils.dipToPx(2.5f)));
				}else{
					grouper.setBackgroundResource(R.drawable.mock_form_selector);
					if(form7.buttonType==1){
						grouper.setBackgroundResource(R.drawable.bg_other_style_item_selector);
					}
				}
					
				ImageView rightPic = new ImageView(getContext());
				rightPic.setScaleType(ScaleType.FIT_XY);
				
				// A GONE icon takes no space in the LinearLayout, so its size and margins below
				// have no effect.
				if( !TextUtils.isEmpty(form7.img) ){
					StyleHelper.loadImageView(rightPic, form7.img, this.drawablePullover, this.styleDrawableObserver);
				}else{
					rightPic.setVisibility(View.GONE);
				}

				LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Type 1 uses a 44dp square icon 10dp below the top; other types use a 16dp square
				// with 5dp of space before the caption.
				if(form7.buttonType==1){
					rightParams.height =  (int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, dm2) + .5f);
					rightParams.width =  (int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, dm2) + .5f);
					rightParams.topMargin = ViewUtils.dipToPx(10);
					rightParams.gravity = Gravity.CENTER | Gravity.TOP;
				}
				else{
					rightParams.height =  (int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm2) + .5f);
					rightParams.width =  (int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm2) + .5f);
					rightParams.rightMargin = (int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm2) + .5f);
				}
				grouper.addView(rightPic, rightParams);
				TextView caption = new TextView(getContext());
				if(!TextUtils.isEmpty(form7.textNormal)){
					caption.setTextColor(StyleHelper.parseColor(form7.textNormal));
				}
				caption.setGravity(Gravity.CENTER_VERTICAL);
				caption.setSingleLine(true);
				// Captions of more than two characters use 14sp, e.g. four characters get 14sp and
				// two get 16sp; type 2 later sets 15sp either way.
				if(form7.caption.length() > 2){
					caption.setTextSize(14);
				}else{
					caption.setTextSize(16);
				}
				caption.setText(form7.caption);
				LinearLayout.LayoutParams txtParams =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// In the vertical tile the caption is centered, with 5dp above and 8dp below.
				if(form7.buttonType==1){
					txtParams.gravity  = Gravity.CENTER;
					txtParams.bottomMargin = ViewUtils.dipToPx(8);
					txtParams.topMargin = ViewUtils.dipToPx(5);
				}
				grouper.addView(caption, txtParams);
				
				// Type 2 replaces the background, text size and color set above, including any
				// custom state drawable or textNormal color.
				if(form7.buttonType==2){
					grouper.setBackgroundResource(R.drawable.bg_other_style_item_selector);

					caption.setTextSize(15);
					caption.setTextColor(getContext().getResources().getColor(R.color.common_title_color));

					LinearLayout pgrouper = new LinearLayout(getContext());
					pgrouper.setOrientation(LinearLayout.VERTICAL);
					pgrouper.setBackgroundResource(R.color.common_white);
					
					int padding = ViewUtils.dipToPx(9);
					
					// The divider is one px_1 dimension tall and inset 9dp on each side, drawn
					// above the row.
					LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) (getContext().getResources().getDimension(R.dimen.px_1)));
					View line = new View(getContext());
					lineParams.leftMargin = padding;
					lineParams.rightMargin = padding;
					line.setBackgroundResource(R.drawable.line_rank_style_repeat);
					
					pgrouper.addView(line, lineParams);
					// The row fills the white container, so the container that is returned takes
					// the 40.5dp cell height, which covers the divider plus the row.
					pgrouper.addView(grouper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					
					form = pgrouper;
				}else{
					form = grouper;
				}
			}
			
		}
		attachContent( form, params );
	}
	/**
	 * Binding changes nothing here; the cell shows only what onPrepareData built from its entity.
	 */
	@Override
	public final<E> void onBindData(E entity, Bundle launchParams) {
	}
}
