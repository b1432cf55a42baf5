package com.pelnevex.book.zone.search.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdSearchFilterData;

/**
 * One filter of the search filter screen: its options in a row, tapped to choose them. A radio
 * filter keeps one option chosen, a multi filter any number.
 */
public class SearchFilterLayout extends LinearLayout {

	private NdSearchFilterData.SearchFilter filter;

	public SearchFilterLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = ViewUtils.dipToPx(8.0F);
		setPadding(padding, padding, padding, padding);
	}

	public void setSearchFilter(NdSearchFilterData.SearchFilter searchFilter) {
		filter = searchFilter;
		removeAllViews();
		if (filter == null || filter.searchFilterInfos == null) {
			return;
		}
		for (NdSearchFilterData.SearchFilterInfo info : filter.searchFilterInfos) {
			if (info == null) {
				continue;
			}
			TextView option = new TextView(getContext());
			option.setText(info.name);
			option.setTextSize(14);
			option.setGravity(Gravity.CENTER);
			int padding = ViewUtils.dipToPx(6.0F);
			option.setPadding(padding, padding, padding, padding);
			// dark on the light row; a chosen option light on green
			option.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
					new int[] {Color.WHITE, 0xff312a25}));
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(0xff5b7955));
			option.setBackground(background);
			option.setSelected(info.isSelected);
			option.setTag(info);
			option.setOnClickListener(new OptionClickListener(info));
			addView(option, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public NdSearchFilterData.SearchFilter getSearchFilter() {
		return filter;
	}

	/** Chooses (or, in a multi filter, toggles) an option. */
	private final class OptionClickListener implements View.OnClickListener {
		private final NdSearchFilterData.SearchFilterInfo info;

		OptionClickListener(NdSearchFilterData.SearchFilterInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			if (filter.selectModel == NdDataConst.SelectModel.MULTI) {
				info.isSelected = !info.isSelected;
			} else {
				for (NdSearchFilterData.SearchFilterInfo other : filter.searchFilterInfos) {
					if (other != null) {
						other.isSelected = other == info;
					}
				}
			}
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				Object tag = child.getTag();
				if (tag instanceof NdSearchFilterData.SearchFilterInfo) {
					child.setSelected(((NdSearchFilterData.SearchFilterInfo) tag).isSelected);
				}
			}
		}
	}
}
