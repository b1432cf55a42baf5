/*
 * Lays out hot-topic labels as a grid inside a white vertical LinearLayout, with rowCol labels per
 * horizontal row, each a single-line, ellipsized 13.5dp TextView built from a StyleForm29. The
 * whole layout is rebuilt on every onPrepareData call, and onBindData only calls the superclass.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

/*
 * 热门话题
 */
public class StyleHotTopicFormView extends FormView {
	
	public StyleHotTopicFormView(Context context) {
		super(context);
	}

	public StyleHotTopicFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Enum<?> getStyleType() {
		return FormStyle.HOT_TOPIC;
	}
	
	@Override
	protected final <E> void onPrepareData(E inputObject, Bundle bundle) {
		super.onPrepareData(inputObject, bundle);
		View buildView = null;
		if(inputObject != null) {
			if(inputObject instanceof FormEntity) {
				final FormEntity inputEntity = (FormEntity) inputObject;
				// A new layout on each call, so nothing from earlier data is reused.
				LinearLayout tempLayout = new LinearLayout(getContext());
				tempLayout.setOrientation(LinearLayout.VERTICAL);
				tempLayout.setBackgroundColor(Color.WHITE);
				buildView = tempLayout;
				
				final int paddingY = ViewUtils.dipToPx(19);
				final int paddingX = ViewUtils.dipToPx(18);
				final int lineSpace = ViewUtils.dipToPx(35);
				
				// Columns are separated by fixed 35dp gaps, and weight 1 makes the label cells
				// split the remaining width equally.
				LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(lineSpace, LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				contentParams.weight = 1;
				
				if(inputEntity != null && inputEntity.dataItemList != null && inputEntity.dataItemList.size() != 0) {
					final int rowCol = inputEntity.rowCol;
					final int size = inputEntity.dataItemList.size();
					// Ceiling division gives the row count: 7 items with rowCol 3 gives 7 / 3 + 1
					// = 3 rows.
					final int num = size % rowCol == 0 ? size / rowCol : size / rowCol + 1;
					for(int i = 0; i < num; i++) {
						LinearLayout cellLayout = new LinearLayout(getContext());
						cellLayout.setOrientation(LinearLayout.HORIZONTAL);
						cellLayout.setGravity(Gravity.CENTER_VERTICAL);
						// Only the first row gets top padding, while every row gets bottom
						// padding, so rows are paddingY apart.
						cellLayout.setPadding(paddingX, i == 0 ? paddingY : 0, paddingX, paddingY);
						for(int j = 0; j < rowCol; j++) {
							// Row-major position: row 2, column 0 with rowCol 3 is item 6.
							final int index = i * rowCol + j;
							View cellItem = null;
							if(index < size) {
								final FormEntity.StyleForm itemEntity = inputEntity.dataItemList.get(index);
								if(itemEntity != null && itemEntity instanceof FormEntity.StyleForm29) {
									final FormEntity.StyleForm29 styleForm = (FormEntity.StyleForm29) itemEntity;
									TextView tv = new TextView(getContext());
									int padding = ViewUtils.dipToPx(7);
									int paddingV = ViewUtils.dipToPx(3);
									tv.setPadding(padding, paddingV, padding, paddingV);
									tv.setBackgroundResource(R.drawable.color_grey_selector);
									tv.setTextColor(getResources().getColorStateList(R.color.label_hot_topic_color_selector));
									// The default grey selector is replaced only when both the
									// fore and back colors are given.
									if(!TextUtils.isEmpty(styleForm.backColor) && !TextUtils.isEmpty(styleForm.foreColor)) {
										tv.setBackgroundDrawable(StyleHelper.createStateDrawable(styleForm.foreColor, styleForm.backColor, ViewUtils.dipToPx(16)));
									}
									// fontColor sets one plain color in place of the selector's
									// state colors.
									if(!TextUtils.isEmpty(styleForm.fontColor)) {
										tv.setTextColor(StyleHelper.parseColor(styleForm.fontColor));
									}
									tv.setGravity(Gravity.CENTER);
									tv.setSingleLine(true);
									tv.setEllipsize(TruncateAt.END);
									tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
									tv.setText(styleForm.text);
									// Only labels with an href respond to taps.
									if(!TextUtils.isEmpty(styleForm.href)) {
										tv.setOnClickListener(new HotTopicClickListener(this, styleForm));
									}
									cellItem = tv;
								}
							}
							// Positions with no usable StyleForm29 get an empty placeholder so the
							// columns stay aligned: 7 items in 3 columns leaves two placeholders
							// in the last row.
							if(cellItem == null) {
								cellItem = new LinearLayout(getContext());
							}
							cellLayout.addView(cellItem, contentParams);
							// Gaps go only between cells, never after the last column.
							if(j < rowCol - 1) {
								View space = new View(getContext());
								cellLayout.addView(space, spaceParams);
							}
						}
						tempLayout.addView(cellLayout);
					}
				}
			}
		}
	    attachContent(buildView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public final <E> void onBindData(E inputObject, Bundle bundle) {
		super.onBindData(inputObject, bundle);
	}
}
