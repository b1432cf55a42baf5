/*
 * Lays out the heroes of a DETAIL_HERO form entity as a vertical list of two-column rows, with 25
 * dp spacers between rows and a 13 dp gap between columns. A full rebuild (UpdateMode.NONE) starts
 * a new container and attaches it. APPEND and other modes except REMOVE keep the container: they
 * fill the empty slot left by an odd count and add rows after the existing ones. Pagination data
 * is created once when more records exist than were sent. On bind it goes to the view-more
 * listener if hasNext is set, otherwise to the layout-more listener.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.view.BadgeColor;
import com.pelnevex.book.zone.style.view.StyleHeroView;
import com.pelnevex.book.zone.style.view.UpdateMode;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm10;
import com.pelnevex.netprotocol.NdDataConst;

import java.util.ArrayList;

public class HeroAreaMoreInfoFormView extends HeroAreaBaseFormView {

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.HeroAreaType.HERO_MORE_INFO;
	}

	public HeroAreaMoreInfoFormView(Context context) {
		super(context);
	}

	public HeroAreaMoreInfoFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void clearHolders() {
		super.clearHolders();
		this.moreInfoData = null;
	}

	@Override
	protected final <E> void onPrepareData(E data, Bundle args) {
		super.onPrepareData(data, args);
		LinearLayout content = null;
		if (data != null && data instanceof FormEntity) {
			FormEntity entity = (FormEntity) data;
			// A full rebuild drops the old container; every other mode keeps appending to it.
			if (updateMode == UpdateMode.NONE) {
				this.container = null;
			}
			if (entity != null && entity.style == NdDataConst.FormStyle.DETAIL_HERO
					&& entity.dataItemList != null && !entity.dataItemList.isEmpty()) {
				ArrayList<StyleForm> dataList = entity.dataItemList;
				int listSize = dataList.size();
				// Describes the first page: index 1, a size equal to the items received, the total
				// recordCount, and this view. clearHolders resets it to null.
				if (entity.recordCount > listSize && moreInfoData == null) {
					moreInfoData = new StylePagination();
					moreInfoData.tabIndex = 0;
					moreInfoData.pageIndex = 1;
					moreInfoData.pageSize = listSize;
					moreInfoData.recordNum = entity.recordCount;
					moreInfoData.listButtonAction = entity.listButtonAction;
					moreInfoData.formView = this;
				}
				DisplayMetrics dm = getResources().getDisplayMetrics();
				if (container == null) {
					container = new LinearLayout(getContext());
					container.setOrientation(LinearLayout.VERTICAL);
					container.setGravity(Gravity.CENTER_VERTICAL);
					int paddingLeft = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, dm) + 0.5);
					int paddingTop = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm) + 0.5);
					container.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
				}
				LinearLayout.LayoutParams llH = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams llV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// llV is a 25 dp tall spacer between rows, divLl a 13 dp wide gap between the two
				// columns, and llWeight lets the two cells share the row's remaining width.
				llV.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm) + 0.5);
				LinearLayout.LayoutParams llWeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llWeight.weight = 1;
				LinearLayout.LayoutParams divLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				divLl.width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, dm) + 0.5);
				// Rows needed for two items per row; a list of 5 gives 3 rows, and the last one
				// holds position 4 and a placeholder.
				int heroNum = (listSize % 2 == 0 ? listSize / 2 : listSize / 2 + 1);
				// REMOVE builds nothing and leaves the container as it is.
				if (updateMode != UpdateMode.REMOVE) {
					int topDiv = getAppendedCount(this.container);
					int divTopIndex = topDiv - 1;
					// The child at divTopIndex is treated as the last row. If it has three
					// children and the third is not a StyleHeroView, that third child is the empty
					// placeholder from an odd count. It is replaced by the hero at dataList index
					// divTopIndex+1, so divTopIndex 2 reads index 3.
					if (this.container != null && divTopIndex >= 0) {
						View selector = this.container.getChildAt(divTopIndex);
						LinearLayout topLayout = (LinearLayout) ((selector != null && selector instanceof LinearLayout) ? selector
								: null);
						if (topLayout != null && topLayout.getChildCount() == 3) {
							View topLaySelector = topLayout.getChildAt(2);
							View topLayView = (topLaySelector != null && !(topLaySelector instanceof StyleHeroView) ? topLaySelector
									: null);
							if (topLayView != null) {
								topLayout.removeViewInLayout(topLayView);
								LinearLayout.LayoutParams topLayLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								topLayLp.weight = 1;
								StyleForm item = dataList.get(divTopIndex + 1);
								StyleForm10 form = ((item != null && item instanceof StyleForm10) ? (StyleForm10) item
										: null);
								if (form != null && createHeroView(form) != null) {
									topLayout.addView(createHeroView(form), topLayLp);
								}
							}
						}
					}
					// In APPEND mode a spacer first separates the existing last row from the new
					// rows.
					if (updateMode == UpdateMode.APPEND) {
						LinearLayout div = new LinearLayout(getContext());
						this.container.addView(div, llV);
					}
					// The start row is (topDiv + 1) / 2 rounded down, so topDiv 3 starts at row 2
					// and topDiv 0 at row 0.
					for (int iDiv = ((++topDiv) >> 1); iDiv < heroNum; ++iDiv) {
						LinearLayout horLayout = new LinearLayout(getContext());
						horLayout.setOrientation(LinearLayout.HORIZONTAL);
						horLayout.setGravity(Gravity.CENTER_VERTICAL);
						container.addView(horLayout, llH);

						for (int iLay = 0; iLay < 2; ++iLay) {
							View heroLayout = null;
							// Row 1 takes positions 2 and 3, for example.
							int pos = iDiv * 2 + iLay;
							if (pos < listSize) {
								StyleForm item = dataList.get(pos);
								StyleForm10 form = ((item != null && item instanceof StyleForm10) ? (StyleForm10) item
										: null);
								if (form != null) {
									heroLayout = createHeroView(form);
								}
							}
							// Positions past the list end, and items that are not StyleForm10 or
							// not HERO_MORE_INFO, become an empty placeholder so the row keeps two
							// cells.
							if (heroLayout == null) {
								heroLayout = new LinearLayout(getContext());
							}
							horLayout.addView(heroLayout, llWeight);
							// The column gap goes only after the first cell, so each row has three
							// children: cell, gap, cell. The placeholder check above relies on
							// this.
							if (iLay != 1) {
								LinearLayout div = new LinearLayout(getContext());
								horLayout.addView(div, divLl);
							}
						}
						// No spacer follows the last row.
						if (iDiv != heroNum - 1) {
							LinearLayout div = new LinearLayout(getContext());
							container.addView(div, llV);
						}
					}
				}
			}
			content = container;
		}
		// Only a full rebuild attaches content, which is null when the data was not a FormEntity.
		if (updateMode == UpdateMode.NONE) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			attachContent(content, lp);
		}
	}

	@Override
	public final <E> void onBindData(E data, Bundle args) {
		super.onBindData(data, args);
		if (updateMode == UpdateMode.NONE) {
			// With further pages the data goes to the view-more listener, otherwise to the
			// layout-more listener; either may receive null pagination data.
			if (hasNext) {
				if (viewMoreListener != null) {
					viewMoreListener.bind(moreInfoData);
					viewMoreListener.setEnabled(true);
				}
			} else {
				if (layoutMoreListener != null) {
					layoutMoreListener.bind(moreInfoData);
					layoutMoreListener.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Returns null unless the form's type is HERO_MORE_INFO. Badge style and hint both come from
	 * heroStar, and the avatar becomes clickable only when userNameHref is set.
	 */
	private View createHeroView(StyleForm10 form) {
		StyleHeroView iteamLayout = null;
		if (form != null && form.heroAreaType == NdDataConst.HeroAreaType.HERO_MORE_INFO) {
			iteamLayout = new StyleHeroView(getContext());
			iteamLayout.setDrawableObserver(styleDrawableObserver);
			iteamLayout.setDrawablePullover(drawablePullover);
			iteamLayout.setStyle(BadgeColor.fromCode(form.heroStar));
			iteamLayout.setHint(form.heroStar);
			iteamLayout.setAvatarUrl(form.img);
			if (!TextUtils.isEmpty(form.userNameHref)) {
				iteamLayout.setOnAvatarClickListener(new UserNameClickListener(this, form));
			}
			iteamLayout.setUserAccount(form.userAccount);
			iteamLayout.setStatInfo(form.statInfo);
			iteamLayout.setLevel(form.heroLevelImg, 0);
			registerHolder(iteamLayout, 128);
		}
		return iteamLayout;
	}

	private StylePagination moreInfoData;
	private LinearLayout container;
}
