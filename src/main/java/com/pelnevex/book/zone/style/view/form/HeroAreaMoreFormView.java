/*
 * Shows the heroes of a DETAIL_HERO form entity in a PagerLayout. Its adapter receives the item
 * list and the per-page count, which is rowCol or 2 when rowCol is not positive. A full rebuild
 * (UpdateMode.NONE) makes a new pager and attaches it with a height derived from the row count;
 * other modes reuse the existing pager. When the server reports more records than it sent,
 * pagination data for a "more" link is created once and bound on a full rebuild. clearHolders
 * drops it.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.pelnevex.book.common.view.PagerChangeListener;
import com.pelnevex.book.common.view.PagerLayout;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.book.zone.style.view.UpdateMode;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.NdDataConst;

import java.util.ArrayList;

public class HeroAreaMoreFormView extends HeroAreaBaseFormView {

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.HeroAreaType.HERO_MORE;
	}

	public HeroAreaMoreFormView(Context context) {
		super(context);
	}

	public HeroAreaMoreFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void clearHolders() {
		super.clearHolders();
		this.moreData = null;
	}

	@Override
	protected final <E> void onPrepareData(E data, Bundle args) {
		super.onPrepareData(data, args);
		PagerLayout contrainer = null;
		if (data != null && data instanceof FormEntity) {
			FormEntity entity = (FormEntity) data;
			if (entity != null && entity.style == NdDataConst.FormStyle.DETAIL_HERO
					&& entity.dataItemList != null && !entity.dataItemList.isEmpty()) {
				// A full rebuild discards the old pager so that a new adapter is built from the
				// fresh list. Other modes keep the pager and its adapter.
				if (updateMode == UpdateMode.NONE) {
					this.pager = null;
				}
				ArrayList<StyleForm> dataList = entity.dataItemList;
				int listSize = dataList.size();
				int displayCount = entity.rowCol > 0 ? entity.rowCol : 2;
				// Example: rowCol 0 gives displayCount 2, so a list of 5 shows 4 items, and
				// pageCount is 2.
				int showCount = (listSize > displayCount * 2 ? displayCount * 2 : listSize);
				pageCount = (showCount % 2 == 0 ? showCount / 2 : showCount / 2 + 1);
				// Created only when more records exist than were sent, and only once until
				// clearHolders resets it.
				if (entity.recordCount > listSize && moreData == null) {
					moreData = new StylePagination();
					moreData.tabIndex = 0;
					moreData.isSpecify = true;
					moreData.listButtonAction = entity.listButtonAction;
				}
				if (pager == null) {
					pager = new PagerLayout(getContext());
					// args must not be null on this path. Damping defaults to true when the key is
					// absent.
					pager.setDampingSupport(args.getBoolean("view_page_support_damping", true));
					pager.setOnPagerChangedListener(pageChangeListener);
					HeroAreaMorePagerAdapter adapter = new HeroAreaMorePagerAdapter(this, listSize, displayCount, dataList);
					pager.setAdapter(adapter);
				}
				StyleView styleView = getStyleView();
				if (styleView != null) {
					// A saved page index other than 0 is restored from the style view's state.
					int currentPage = styleView.getStateInt("item_page", 0);
					if (currentPage != 0) {
						pager.setCurrentItem(currentPage);
					}
				}

				registerHolder(pager, 128);
			}
			// Whatever pager is held at this point is passed on, even when the entity did not
			// match.
			contrainer = pager;
		}
		if (updateMode == UpdateMode.NONE) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// 85 dp per row plus a 25 dp gap between rows, with 15 dp more for a single row. For
			// pageCount 2 that is 195 dp, and for pageCount 1 it is 100 dp.
			int height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, dm) + 0.5) * pageCount;
			int spaceSize = pageCount - 1;
			height += (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm) + 0.5) * spaceSize;
			if (pageCount == 1) {
				height += (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm) + 0.5);
			}
			lp.height = height;
			lp.gravity = Gravity.BOTTOM;
			lp.bottomMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm) + 0.5);
			attachContent(contrainer, lp);
		}
	}

	@Override
	public final <E> void onBindData(E data, Bundle args) {
		super.onBindData(data, args);
		// moreData stays null when all records were sent, and it is still handed to the listener.
		if (updateMode == UpdateMode.NONE && viewMoreListener != null) {
			viewMoreListener.bind(moreData);
			viewMoreListener.setEnabled(true);
		}
	}

	/**
	 * Rows needed for the shown items, two items per row; it drives the attached height.
	 */
	private int pageCount;
	private StylePagination moreData;
	private PagerLayout pager;
	private PagerChangeListener pageChangeListener = new HeroAreaPageChangeListener(this);

}
