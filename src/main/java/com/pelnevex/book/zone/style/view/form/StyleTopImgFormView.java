package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelnevex.book.common.view.CoverSize;
import com.pelnevex.book.common.view.PagerChangeListener;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

import htds.android.support.v4.view.ViewPager;

/**
 * 封面橱窗: pages of book covers (rowCol covers a page, recordCount covers in all) that the user
 * swipes or turns with showNext/showPrevious; the page shown is kept in the style view's state.
 */
public class StyleTopImgFormView extends FormView {

	private ViewPager viewPager;
	private StyleTopImgPagerAdapter adapter;
	/** Set when a cover shows its hot count, which needs room below the name. */
	boolean hasExtraPadding;
	private final PagerChangeListener pageListener = new TopImgPageListener(this);

	public StyleTopImgFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleTopImgFormView(Context context) {
		super(context);
	}

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.FormStyle.TOP_IMG;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle extras) {
		super.onPrepareData(data, extras);
		if (data instanceof FormEntity) {
			FormEntity entity = (FormEntity) data;
			if (entity.dataItemList != null && !entity.dataItemList.isEmpty()) {
				if (viewPager == null) {
					viewPager = new ViewPager(getContext());
					viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							pageListener.onPageSelected(position);
						}

						@Override
						public void onPageScrolled(int position, float offset, int offsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});
				}
				if (adapter == null) {
					adapter = new StyleTopImgPagerAdapter(this, entity.recordCount, entity.rowCol, entity.dataItemList);
				} else {
					adapter.setData(entity.recordCount, entity.rowCol, entity.dataItemList);
				}
				viewPager.setAdapter(adapter);
				StyleView styleView = getStyleView();
				if (styleView != null) {
					int page = styleView.getStateInt("item_page", 0);
					if (page > 0 && page < adapter.getCount()) {
						viewPager.setCurrentItem(page);
					}
				}
				attachContent(viewPager, createLayoutParams(entity.dataItemList.size()));
				return;
			}
		}
		attachContent(null, null);
	}

	/** Height of one page of covers, with room for the names (and the hot counts when shown). */
	final FrameLayout.LayoutParams createLayoutParams(int itemCount) {
		int height = CoverSize.sizeOf(CoverSize.VIEWPAGER).height + ViewUtils.dipToPx(hasExtraPadding ? 56.0F : 40.0F);
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
	}

	static void markHotNumsShown(StyleTopImgFormView view) {
		view.hasExtraPadding = true;
	}

	public final ViewPager getViewPager() {
		return viewPager;
	}

	public final void showNext() {
		if (viewPager != null && adapter != null && viewPager.getCurrentItem() < adapter.getCount() - 1) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	}

	public final void showPrevious() {
		if (viewPager != null && viewPager.getCurrentItem() > 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}
	}

	@Override
	public void clearHolders() {
		super.clearHolders();
		hasExtraPadding = false;
	}
}
