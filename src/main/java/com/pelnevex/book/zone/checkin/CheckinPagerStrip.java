/*
 * Row of page indicators for a ViewPager. setViewPager registers an internal listener on the
 * pager, which keeps the selected indicator on the current page and forwards events to any
 * listener set on the strip. buildIndicators lays out one ImageView per adapter page, with spacer
 * layouts between them, and it must be called again whenever the page count changes.
 * setColorFilter reapplies the skin to each indicator.
 */
package com.pelnevex.book.zone.checkin;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.ColorFilterable;
import com.pelnevex.book.util.skin.SkinManager;

import htds.android.support.v4.view.ViewPager;

public class CheckinPagerStrip extends LinearLayout implements ColorFilterable {

	private ViewPager viewPager;

	/**
	 * The listener registered on the pager. pageChangeListener holds the caller's listener, which
	 * it forwards events to.
	 */
	private ViewPager.OnPageChangeListener internalPageListener = new StripPageChangeListener(
			this);

	ViewPager.OnPageChangeListener pageChangeListener;

	public CheckinPagerStrip(Context context) {
		super(context);
	}

	public CheckinPagerStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (this.viewPager != null) {
			// Replaces any listener already set on the pager, so callers should use this strip's
			// setOnPageChangeListener instead.
			this.viewPager.setOnPageChangeListener(internalPageListener);

			// Uses the current adapter count, which may still be 0 here. RefreshHandler rebuilds
			// the indicators after the pages arrive.
			this.buildIndicators();
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public final void buildIndicators() {
		// Children alternate indicator, divider, indicator, with no divider after the last one;
		// for example, 3 pages give 5 children.
		this.removeAllViews();
		if (this.viewPager != null && this.viewPager.getAdapter() != null) {
			LayoutParams indicatorParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LayoutParams dividerParams = new LayoutParams(
					ViewUtils.getDimensionPixelSize(R.dimen.checkin_pager_indicator_interval),
					LayoutParams.WRAP_CONTENT);

			int size = this.viewPager.getAdapter().getCount();
			for (int i = 0; i < size; i++) {
				ImageView indicator = new ImageView(this.getContext());
				indicator
						.setImageResource(R.drawable.zone_checkin_pager_indicator);
				SkinManager.getInstance().applySkin(indicator, 16, false);
				this.addView(indicator, indicatorParams);

				if (i != size - 1) {
					LinearLayout divider = new LinearLayout(this.getContext());
					this.addView(divider, dividerParams);
				}
			}
		}
	}

	/**
	 * 设置当前显示分页
	 * 
	 * @param item
	 *            分页索引
	 */
	public void setCurrentItem(int item) {
		if (this.viewPager != null) {
			this.viewPager.setCurrentItem(item);
		}
		// Also updates the selection directly, so the indicator is right even when the pager's
		// current page does not change.
		this.selectIndicator(item);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		int size = this.getChildCount();
		for (int i = 0; i < size; i++) {
			View child = this.getChildAt(i);
			if (isIndicator(child)) {
				SkinManager.getInstance().applySkin(child, 16, false);
			}
		}
	}

	void selectIndicator(int position) {
		// Indicators sit at even child indexes because each is followed by a divider, so page 2
		// maps to child 4.
		int targetSelected = position * 2;

		int size = this.getChildCount();
		for (int i = 0; i < size; i++) {
			View child = this.getChildAt(i);
			if (isIndicator(child)) {
				child.setSelected(i == targetSelected);
			}
		}
	}

	private static boolean isIndicator(View child) {
		// Dividers are LinearLayouts, so only ImageView children count as indicators.
		return (child != null) && (child instanceof ImageView);
	}

}
