/*
 * Builds a 70dp-high paging bar from the first list entry when it is a StyleForm6. The bar holds
 * an up-arrow text, a centered action button that takes the remaining width, and a down-arrow
 * text, with refresh, URL and reload click listeners. findTopImageForm looks at the list row just
 * above this form's row and returns its first visible StyleTopImgFormView. showPreviousTopImage
 * and showNextTopImage use it to step that image form.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleListView;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

public class StyleWidgetPageFormView extends FormView {
	
	public StyleWidgetPageFormView(Context context) {
		super(context);
	}

	public StyleWidgetPageFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final Enum<?> getStyleType() {
		return FormStyle.WIDGET_PAGE;
	}

	/**
	 * The last content attached, kept so getSubView can search it for touches. It is null when no
	 * bar was built.
	 */
	private View contentView2;
	
	@Override
	public final View getSubView(int x, int y) {
		return findTouchedChild(contentView2, x, y);
	}

	@Override
	public final <E> void onPrepareData(E entity, Bundle data) {
		super.onPrepareData(entity, data);
		View contentView = null;
		if (entity != null && entity instanceof FormEntity) {
			FormEntity formEntity = (FormEntity) entity;
			// Only the first list entry is read; any others are ignored.
			if (formEntity != null && formEntity.style == FormStyle.WIDGET_PAGE
					&& formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty()) {
				LinearLayout widgetView = new LinearLayout(getContext());
				// 15dp horizontal padding on the bar and 8dp vertical padding on each arrow text.
				int sideWidth = ViewUtils.dipToPx(15.0f);
				int topHeight = ViewUtils.dipToPx(8.0f);
				widgetView.setPadding(sideWidth, 0, sideWidth, 0);
				StyleForm styleForm = formEntity.dataItemList.get(0);
				if (styleForm != null && styleForm instanceof FormEntity.StyleForm6) {
					FormEntity.StyleForm6 form = (FormEntity.StyleForm6) styleForm;
					int innerWidgetPad = ViewUtils.dipToPx(3.0f);
					TextView upTextView = new TextView(getContext());
					upTextView.setGravity(Gravity.CENTER_VERTICAL);
					upTextView.setPadding(0, topHeight, 0, topHeight);
					upTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_up, 0, 0, 0);
					upTextView.setCompoundDrawablePadding(innerWidgetPad);
					upTextView.setTextColor(getResources().getColorStateList(R.color.style_page_text_color));
					upTextView.setTextSize(16);

					upTextView.setText(form.upButton);
					upTextView.setOnClickListener(new PageFormRefreshClickListener(this));
					widgetView.addView(upTextView, new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
					
					// MATCH_PARENT with weight 1 makes the center frame fill the space left
					// between the up and down texts.
					FrameLayout centerLayout = new FrameLayout(getContext());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					params.gravity = Gravity.CENTER;
					params.weight = 1;
					widgetView.addView(centerLayout, params);
					
					String actionUrl = form.centerButtonAction;
					TextView centerTextView = new TextView(getContext());
					centerTextView.setBackgroundResource(R.drawable.style_page_action_button);
					centerTextView.setTextColor(getResources().getColor(R.color.style_page_action_text_color));
					centerTextView.setTextSize(16);
					centerTextView.setGravity(Gravity.CENTER);
								
					centerTextView.setText(form.centerButton);
					bindClickListener(centerTextView, FormStyle.WIDGET_PAGE, form);
					// The button is fixed at 128dp wide and centered inside the flexible frame.
					FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(ViewUtils.dipToPx(128.0f), LayoutParams.WRAP_CONTENT);
					centerParams.gravity = Gravity.CENTER;
					centerLayout.addView(centerTextView, centerParams);
					
					// With no center text the button is GONE, but its frame still takes the middle
					// space, so the arrows stay at the edges.
					centerTextView.setVisibility(TextUtils.isEmpty(form.centerButton) ? View.GONE : View.VISIBLE);
					centerTextView.setOnClickListener(new PageFormUrlClickListener(this, actionUrl));
					
					TextView downTextView = new TextView(getContext());
					downTextView.setGravity(Gravity.CENTER_VERTICAL);
					downTextView.setPadding(0, topHeight, 0, topHeight);
					downTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
					downTextView.setCompoundDrawablePadding(innerWidgetPad);
					downTextView.setTextColor(getResources().getColorStateList(R.color.style_page_text_color));
					registerHolder(downTextView, 2);
					downTextView.setTextSize(16);
					
					downTextView.setText(form.downButton);
					downTextView.setOnClickListener(new PageFormReloadClickListener(this));
					widgetView.addView(downTextView, new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				}
				contentView = widgetView;
			}
		}
		contentView2 = contentView;
		// The bar is always attached at 70dp high, even when contentView2 is null.
		attachContent(contentView2, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(70.0f)));
	}

	@Override
	public final <E> void onBindData(E entity, Bundle data) {

	}
	
	/**
	 * Returns null when there is no style view, no list, or no visible StyleTopImgFormView in the
	 * row above.
	 */
	final StyleTopImgFormView findTopImageForm() {
		StyleView parentView = getStyleView();
		if (parentView != null) {
			StyleListView listView = parentView.getStyleListView();
			if (listView != null) {
				// The adapter position minus 1 selects the row above, and subtracting the first
				// visible position turns it into a child index. Example: position 5 with first
				// visible 3 gives child 1. If the row above is off screen, the index is out of
				// range and getChildAt returns null.
				View topView = listView.getChildAt(listView.getPositionForView(parentView) - 1 - listView.getFirstVisiblePosition());
				if (topView != null && topView instanceof StyleView) {
					StyleView topStyleView = (StyleView) topView;
					int count = topStyleView.getFormViewCount();
					FormView formView;
					for (int i = 0; i < count; i++) {
						formView = topStyleView.getFormView(i);
						// The first visible match wins; hidden image forms are passed over.
						if (formView != null && formView instanceof StyleTopImgFormView && formView.getVisibility() == View.VISIBLE) {
							return (StyleTopImgFormView) formView;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing when no top image form is found, and the same holds for showNextTopImage.
	 */
	void showPreviousTopImage() {
		StyleTopImgFormView topImageForm = findTopImageForm();
		if (topImageForm != null) {
			topImageForm.showPrevious();
		}
	}

	void showNextTopImage() {
		StyleTopImgFormView topImageForm = findTopImageForm();
		if (topImageForm != null) {
			topImageForm.showNext();
		}
	}
}
