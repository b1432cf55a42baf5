/*
 * Builds the view for one WIN_MIX form section: a vertical content layout holding an optional
 * search-filter row, an optional sub-caption and one row per data item, or a placeholder when the
 * section has no items. onPrepareData builds or extends that layout according to updateMode: NONE
 * rebuilds it from scratch, APPEND adds only the rows past those already present, and REMOVE calls
 * removeExtraChildren. onBindData then gives the pagination state to the more-listeners, shows the
 * filter guide and resets updateMode to NONE. Item rows come from buildFormView, which picks one
 * of two layouts by rightModel and wires images, counts and click handlers, while getSubView maps
 * a touch point to the row, filter chip or right-side action under it. The fields pagingState,
 * filterView, subCaptionView and firstFilterView carry state from prepare to bind and across
 * append calls.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.CallbackStack;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.common.view.CoverSize;
import com.pelnevex.book.common.view.FlowLayout;
import com.pelnevex.book.common.view.ILinearLayout;
import com.pelnevex.book.common.view.MixFormViewCallback;
import com.pelnevex.book.common.view.QdRatingView;
import com.pelnevex.book.common.view.SmartTextView;
import com.pelnevex.book.common.view.StriketTextView;
import com.pelnevex.book.common.view.TitleTextView;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.BookSearchActivity;
import com.pelnevex.book.zone.MyRecommendActivity;
import com.pelnevex.book.zone.channel.ReadRecordDb;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.view.EdgeType;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.IconView;
import com.pelnevex.book.zone.style.view.StyleBookCoverView;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.book.zone.style.view.UpdateMode;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm4;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdSearchFilterData;

import java.io.Serializable;

public class StyleWinMixFormView extends FormView {

	/**
	 * Pixel size of the square subtitle icons; it is recomputed from 19 dp on each onPrepareData
	 * call.
	 */
	int iconSize;

	/**
	 * Vertical container that is the section's content; it is dropped and rebuilt when updateMode
	 * is NONE, and kept for APPEND and REMOVE so that rows already shown stay in place.
	 */
	private LinearLayout contentLayout;

	/**
	 * Key passed to CallbackStack.unregister when the view is reset.
	 */
	String pageTag;

	/**
	 * Paging info for the "more" listeners; it is created only when recordCount exceeds the loaded
	 * items and only while null, so later APPEND calls keep the first one, and clearHolders sets
	 * it back to null.
	 */
	private StylePagination pagingState;

	/**
	 * Filter row placed at the top of contentLayout on search result screens; kept so that APPEND
	 * can leave it out of the data row count.
	 */
	private View filterView;

	/**
	 * Sub-caption row under the filter row; kept for the same APPEND count correction as
	 * filterView.
	 */
	private View subCaptionView;

	/**
	 * First selected filter chip built by buildFilterView, used as the anchor for the filter guide
	 * in onBindData.
	 */
	private View firstFilterView;

	/**
	 * Set to true at the start of every getSubView call and to false only when the touch lands on
	 * a row's right-side action view.
	 */
	boolean pressHandled;

	/**
	 * Given to each row's ILinearLayout so that pressed-state changes inside a row are forwarded
	 * to this form view's own dispatchSetPressed and setPressed.
	 */
	private MixFormViewCallback pressedListener = new MixFormViewCallback() {

		@Override
		public void onDispatchSetPressed(boolean pressed) {
			StyleWinMixFormView.this.dispatchSetPressed(pressed);
		}

		@Override
		public void onSetPressed(boolean pressed) {
			StyleWinMixFormView.this.setPressed(pressed);
		}

	};

	public StyleWinMixFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleWinMixFormView(Context context) {
		super(context);
	}

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.FormStyle.WIN_MIX;
	}

	/**
	 * Clearing pagingState here makes the next onPrepareData build a new pagination; clearing
	 * firstFilterView stops a stale guide anchor from being used.
	 */
	@Override
	public final void clearHolders() {
		super.clearHolders();
		pagingState = null;
		topicRecommendShown = false;
		firstFilterView = null;
	}

	/**
	 * Accepts either a whole FormEntity section or a single StyleForm4 row, whose position comes
	 * from the bundle keys data_index and data_size. Only in NONE mode is the resulting view
	 * attached; in APPEND and REMOVE the already attached contentLayout is changed in place.
	 */
	@Override
	public final <E> void onPrepareData(E t, Bundle bundle) {
		super.onPrepareData(t, bundle);

		// Reset so that the delayed auto-click below can fire at most once per prepare call.
		topicRecommendShown = false;
		iconSize = ViewUtils.dipToPx(19);
		View view = null;
		if (t != null) {
			if (t instanceof FormEntity) {
				FormEntity formEntity = (FormEntity) t;

				// A full rebuild throws away the old layout so that no earlier rows survive into
				// the new one.
				if (updateMode == UpdateMode.NONE) {
					contentLayout = null;
				}
				if (contentLayout == null) {
					contentLayout = new ILinearLayout(getContext());
					contentLayout.setOrientation(LinearLayout.VERTICAL);
				}

				// 如果是搜索结果界面
				if (updateMode == UpdateMode.NONE && getStateBoolean("search_filter", false)) {
					// Cleared first so that a filter row from an earlier build is not counted
					// later if no new one is built now.
					filterView = null;

					// 构建filterView，添加到contentLayout顶部
					Serializable serializable = getArgumentSerializable("args_filter");
					if (serializable != null && serializable instanceof NdSearchFilterData) {
						NdSearchFilterData filterData = (NdSearchFilterData) serializable;
						if (filterData != null && filterData.searchFilters != null && !filterData.searchFilters.isEmpty()) {
							// The mapped form name decides which filters belong to this section;
							// buildFilterView adds no chips when it is 0.
							int formName = NdDataConst.ShowFormName.toShowFormName(formEntity.formName);
							filterView = buildFilterView(filterData, formName);
							addViewToLayout(contentLayout, filterView);
						}
					}
				}

				// 子标题
				if (updateMode == UpdateMode.NONE) {
					// Passing null makes buildSubCaptionView create a new view; it returns null
					// when subCaption is empty, and addViewToLayout ignores null.
					subCaptionView = null;
					// 构建subCaptionView，添加到contentLayout中
					subCaptionView = buildSubCaptionView(subCaptionView, formEntity.subCaption);
					addViewToLayout(contentLayout, subCaptionView);
				}

				// Item rows are built only for a WIN_MIX entity with a non-empty item list and a
				// bundle; otherwise modelCode 2 gets the disconnected placeholder and anything
				// else gets the no-content placeholder.
				if (formEntity != null && formEntity.style == NdDataConst.FormStyle.WIN_MIX && formEntity.dataItemList != null && !formEntity.dataItemList.isEmpty() && bundle != null) {
					int toChildCount = formEntity.dataItemList.size();

					// 构造StylePagination
					if (formEntity.recordCount > toChildCount && pagingState == null) {
						int tabIndex = bundle.getInt("item_list_index", 0);
						pagingState = new StylePagination();
						pagingState.tabIndex = tabIndex;
						pagingState.pageIndex = 1;
						pagingState.pageSize = toChildCount;
						pagingState.recordNum = formEntity.recordCount;
						pagingState.listButtonAction = formEntity.listButtonAction;
						pagingState.formView = this;
					}

					if (updateMode == UpdateMode.REMOVE) {
						removeExtraChildren(contentLayout);
					} else {
						// Index of the first item still to be built; in NONE mode the layout holds
						// only header rows at this point.
						int fromChildCount = getAppendedCount(contentLayout);
						// 此section分页加载的情况,去掉追加部分
						if (updateMode == UpdateMode.APPEND) {
							if (formEntity.dataItemList.size() > fromChildCount) {
								// The child at fromChildCount - 1 was the last row before this
								// append and had its divider hidden, so it is shown again now that
								// rows follow it.
								setChildViewDriver(contentLayout, fromChildCount - 1, R.id.widget_horizontal_divider, View.VISIBLE);
							}

							// Header rows are children of the layout but not data items, so they
							// are subtracted to turn the child count into an item index; for
							// example, 12 children with both headers present give index 10, and
							// items 10 onward are built.
							boolean containsFilterView = filterView != null && contentLayout.indexOfChild(filterView) != -1 ? true : false;
							if (containsFilterView) {
								fromChildCount--;
							}
							boolean containsSubCaptionView = subCaptionView != null && contentLayout.indexOfChild(subCaptionView) != -1 ? true : false;
							if (containsSubCaptionView) {
								fromChildCount--;
							}
						}

						// 构建添加item的view
						for (int k = fromChildCount; k < toChildCount; k++) {
							StyleForm object = formEntity.dataItemList.get(k);
							if (object != null) {
								// Every item must be a StyleForm4, since each one is cast without
								// a check.
								View child = buildFormView((StyleForm4) object, isLastIndex(k, toChildCount));
								addViewToLayout(contentLayout, child);

								// The auto-click fires only for a single non-topic item at index 0
								// when modelCode is 3 and onlyOne is set; it is posted 300 ms
								// later so the row can be laid out first.
								if (!((StyleForm4) object).isTopicRecommend && modelCode == 3 && onlyOne && k == 0 && toChildCount == 1 && !topicRecommendShown) {
									topicRecommendShown = true;
									if (child != null) {
										postDelayed(new FireStyleClickRunnable(this, child, object), 300L);
									}
								}
							}
						}
					}

				} else if (modelCode == 2) {
					// positionView
					LinearLayout parent = contentLayout;
					if (parent != null) {
						LinearLayout positionView = new LinearLayout(getContext());
						positionView.setOrientation(LinearLayout.VERTICAL);
						parent.addView(positionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

						// tipParent
						LinearLayout tipParent = new LinearLayout(getContext());
						tipParent.setOrientation(LinearLayout.VERTICAL);
						tipParent.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params1.topMargin = ViewUtils.dipToPx(162);
						params1.gravity = Gravity.CENTER_HORIZONTAL;
						positionView.addView(tipParent, params1);

						// tip icon
						ImageView tipIcon = new ImageView(getContext());
						tipIcon.setScaleType(ImageView.ScaleType.FIT_XY);
						tipIcon.setImageResource(R.drawable.shopping_cart);
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						tipParent.addView(tipIcon, params2);

						// tip title
						TextView title = new TextView(getContext());
						title.setGravity(Gravity.CENTER);
						title.setTextColor(getResources().getColor(R.color.server_disconnect_title_color));
						title.setTextSize(18);
						title.setText(R.string.server_disconnect_title);
						LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params3.topMargin = ViewUtils.dipToPx(14);
						tipParent.addView(title, params3);

						// tip des
						TextView des = new TextView(getContext());
						des.setGravity(Gravity.CENTER);
						des.setTextColor(getResources().getColor(R.color.server_disconnect_title_color));
						des.setTextSize(14);
						des.setText(R.string.server_disconnect_des);
						des.setLineSpacing(7, 1);
						LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params4.topMargin = ViewUtils.dipToPx(5);
						params4.leftMargin = params4.rightMargin = ViewUtils.dipToPx(68);
						// The description goes into positionView rather than tipParent, so it sits
						// below the centred block and is not part of it.
						positionView.addView(des, params4);
					}
				} else {
					// positionView
					LinearLayout parent = contentLayout;
					String des = formEntity.caption;
					if (parent != null) {
						// topMargin
						int topMargin = ViewUtils.dipToPx(60);
						// A caption with a carriage return keeps only its first part and uses a
						// smaller 38 dp icon margin, so "No books\rTry later" shows "No books"; a
						// caption like "abc\r" splits into a single part and keeps 60 dp.
						if (!TextUtils.isEmpty(des) && des.contains("\r")) {
							String[] split = des.split("\\\r");
							if (split != null && split.length > 1) {
								des = split[0];
								topMargin = ViewUtils.dipToPx(38);
							}
						} else {
							// The margin puts the icon a third of the way down the space that is
							// left. Example at density 3: 1920 screen px - 60 status bar - 501
							// (167 dp) - 300 image height = 1059, and 1059 / 3 - 30 = 323 px.
							int height = getResources().getDisplayMetrics().heightPixels - StatusBarHeight.getHeightSync(getHostActivity()) - ViewUtils.dipToPx(167) - BitmapUtils.getImageSize(R.drawable.no_content_bg).height;
							topMargin = height / 3 - ViewUtils.dipToPx(10);
						}
						// positionView
						LinearLayout positionView = new LinearLayout(getContext());
						positionView.setOrientation(LinearLayout.VERTICAL);
						// tip icon
						ImageView tipIcon = new ImageView(getContext());
						tipIcon.setImageResource(R.drawable.no_content_bg);
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params2.gravity = Gravity.CENTER;
						params2.topMargin = topMargin;
						positionView.addView(tipIcon, params2);
						// des
						TextView errorDes = new TextView(getContext());
						// An empty caption falls back to the default error message before being
						// formatted into server_disconnect_des_tip.
						if (TextUtils.isEmpty(des)) {
							des = getResources().getString(R.string.favorite_error_message_default);
						}
						errorDes.setText(getResources().getString(R.string.server_disconnect_des_tip, des));
						errorDes.setTextColor(getResources().getColorStateList(R.color.server_disconnect_des_color));
						errorDes.setTextSize(20);
						LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params4.gravity = Gravity.CENTER;
						params4.topMargin = ViewUtils.dipToPx(13);
						params4.bottomMargin = ViewUtils.dipToPx(27.5f);
						positionView.addView(errorDes, params4);

						parent.addView(positionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					}
				}

				// Every FormEntity branch returns contentLayout, including the placeholder
				// branches.
				view = contentLayout;

			} else if (t instanceof StyleForm4) {
				StyleForm4 form = (StyleForm4) t;
				// Without a bundle the row is built with index 0 and size 0.
				int index = 0;
				int size = 0;
				if (bundle != null) {
					index = bundle.getInt("data_index");
					size = bundle.getInt("data_size");
				}
				if (form != null && form instanceof StyleForm4) {
					view = buildFormView((StyleForm4) form, isLastIndex(index, size));
				}
			}
		}

		// 将view添加到内容布局中
		if (updateMode == UpdateMode.NONE) {
			attachContent(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/** 添加view到指定的layout中 */
	private static void addViewToLayout(LinearLayout contentLayout, View viewToAdd) {
		// Null on either side is a no-op; rows always fill the width and wrap their height.
		if (contentLayout != null && viewToAdd != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(viewToAdd, params);
		}
	}

	/** 构建查询筛选对应的View */
	/**
	 * The filter item under a touch inside the filter row; x and y are in the content layout's
	 * coordinates, as getSubView gets them. Null when the touch falls between items.
	 */
	private View handleQueryFilterClick(FlowLayout filterView, int x, int y) {
		// Moves the point into the filter row's own coordinates by removing its offset and adding
		// its scroll; for example, x 120 with the row's left at 12 and no scroll gives 108.
		return findTouchedChild(filterView, x - filterView.getLeft() + filterView.getScrollX(),
				y - filterView.getTop() + filterView.getScrollY());
	}

	/**
	 * Returns null when there are no filters; otherwise returns a padded FlowLayout holding a chip
	 * for each selected option of the filters whose showFormName matches formName, and records the
	 * first chip in firstFilterView.
	 */
	private FlowLayout buildFilterView(NdSearchFilterData filterData, int formName) {
		FlowLayout filterView = null;
		if (filterData != null && filterData.searchFilters != null && !filterData.searchFilters.isEmpty()) {
			filterView = new FlowLayout(getContext());
			int flowVPadding = ViewUtils.dipToPx(5);
			int flowHPadding = ViewUtils.dipToPx(12);
			filterView.setPadding(flowHPadding, flowVPadding, flowHPadding, flowVPadding);

			// 根据filterData数据，构建筛选选项View
			boolean firstView = false;
			int count = filterData.searchFilters.size();
			for (int i = 0; i < count; i++) {
				NdSearchFilterData.SearchFilter searchFilter = filterData.searchFilters.get(i);
				if (searchFilter != null && searchFilter.searchFilterInfos != null && !searchFilter.searchFilterInfos.isEmpty()) {
					int size = searchFilter.searchFilterInfos.size();
					for (int j = 0; j < size; j++) {
						NdSearchFilterData.SearchFilterInfo filterInfo = searchFilter.searchFilterInfos.get(j);
						// 如果是当前需要显示的formName，并且filterInfo是选中状态，就构建filterView放入容器中
						if (filterInfo != null && formName != 0 && NdDataConst.ShowFormName.is(searchFilter.showFormName, formName) && filterInfo.isSelected) {
							TextView filterItemView = buildFilterItemView(filterInfo);
							if (filterItemView != null) {
								filterView.addView(filterItemView);

								// 第一个filterView单独处理
								if (!firstView) {
									firstView = true;
									firstFilterView = filterItemView;
								}
							}
							// 对于RADIO模式，就取第一个选中的item
							if (searchFilter.selectModel == NdDataConst.SelectModel.RADIO) {
								break;
							}
						}
					}
				}
			}
			// 如果filterView中没有子类，就不显示它
			if (filterView.getChildCount() == 0) {
				filterView.setVisibility(View.GONE);
			}
		}
		return filterView;
	}

	/**
	 * Returns null unless the inflated root is a TextView; the tag holds the SearchFilterInfo so
	 * the click handler can read which option was tapped.
	 */
	private TextView buildFilterItemView(NdSearchFilterData.SearchFilterInfo info) {
		TextView filterItemView = null;
		View inflated;
		if (info != null && (inflated = View.inflate(getContext(), R.layout.book_search_filter_info_view, null)) != null && inflated instanceof TextView) {
			filterItemView = (TextView) inflated;
			// The chip then draws its own pressed state instead of copying the state of its parent
			// row.
			filterItemView.setDuplicateParentStateEnabled(false);
			filterItemView.setText(info.name);
			filterItemView.setOnClickListener(filterClickListener);
			filterItemView.setTag(info);
			registerHolder(filterItemView, 8);
		}
		return filterItemView;
	}

	/** 构建子标题对应的View */
	private View buildSubCaptionView(View subCaptionView, String subCaption) {
		if (subCaptionView == null && !TextUtils.isEmpty(subCaption)) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(30));
			params.gravity = Gravity.CENTER_VERTICAL;
			TextView textView = new TextView(getContext());
			subCaptionView = textView;
			textView.setTextSize(16);
			textView.setTextColor(getContext().getResources().getColor(R.color.search_sub_caption_color));
			textView.setPadding(ViewUtils.dipToPx(10), 0, 0, 0);
			textView.setText(subCaption);
			textView.setLayoutParams(params);
		}
		return subCaptionView;
	}

	/**
	 * Chip clicks are forwarded to BookSearchActivity.onClick when the host context is that
	 * activity; on any other host they do nothing.
	 */
	private View.OnClickListener filterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Context context = getContext();
			if (context instanceof BookSearchActivity) {
				BookSearchActivity activity = (BookSearchActivity) context;
				activity.onClick(v);
			}
		}

	};

	/**
	 * Only the current tab after a full rebuild updates the listeners and the guide. hasNext picks
	 * which listener gets the paging state, and hasMore is true exactly when a pagination was
	 * created.
	 */
	@Override
	public final <E> void onBindData(E t, Bundle bundle) {
		if (tabIndex == curTabIndex && updateMode == UpdateMode.NONE) {
			if (hasNext) {
				if (viewMoreListener != null) {
					viewMoreListener.setPagination(pagingState);
					viewMoreListener.setHasMore(pagingState != null);
				}
			} else {
				if (layoutMoreListener != null) {
					layoutMoreListener.setPagination(pagingState);
					layoutMoreListener.setHasMore(pagingState != null);
				}
			}

			// 需要引导用户了解查询筛选条件
			if (firstFilterView != null) {
				Context context = getContext();
				if (context != null && context instanceof Activity) {
					Activity activity = (Activity) context;
					// The guide is anchored on the first selected filter chip, with the item
					// position read from the saved state.
					int itemPostion = getStateInt("item_position", 0);
					StyleHelper.showGuideOnLayout(activity, firstFilterView, GuidePage.search_filter_result, itemPostion);
				}
			}
		}
		// Reset on every bind, so the next prepare is a full rebuild unless the caller sets
		// another mode first.
		updateMode = UpdateMode.NONE;
		appendPosition = EdgeType.END;
	}

	/**
	 * Returns the row under the touch, the filter chip under it, or the row's right-side action
	 * when the touch lands on it; null when nothing is hit.
	 */
	@Override
	public final View getSubView(int x, int y) {
		pressHandled = true;
		View view = findTouchedChild(contentLayout, x, y);
		if (view != null) {
			if (view instanceof FlowLayout) {
				// May return null when the touch falls between chips, and getSubView then returns
				// null.
				view = handleQueryFilterClick((FlowLayout) view, x, y);
			} else {
				View form0_left = view.findViewById(R.id.form_0_left);
				View form0_right = view.findViewById(R.id.form_0_right);
				View form0_big_cover = view.findViewById(R.id.form_style_book_cover);
				// Only rows that contain all three ids are probed for the right-side action.
				// Example: cover 200, margin 45, right width 600 and left width 700 give an offset
				// of 145, so x 500 becomes 355.
				if (form0_left != null && form0_right != null && form0_big_cover != null) {
					// 将触摸点换算到右侧区域的坐标
					int form0_rightMargin = ViewUtils.dipToPx(15);
					int right_left = form0_big_cover.getWidth() + form0_rightMargin + form0_right.getWidth() - form0_left.getWidth();
					x -= right_left;

					int view_top = view.getTop();
					// The point is moved down through the row's top, the left block's top and the
					// right block's top, so it is tested in the right block's coordinates.
					int right_top = form0_left.getTop() + view_top + form0_right.getTop();
					y -= right_top;

					View right_frist = view.findViewById(R.id.form_137);
					View right_frist_positive = view.findViewById(R.id.form_138_right);
					// When form_137 exists, form_138_right is not tested, even if the touch misses
					// form_137.
					if (right_frist != null) {
						if (isTouched(right_frist, x, y)) {
							pressHandled = false;
							view = right_frist;
						}
					} else if (right_frist_positive != null && isTouched(right_frist_positive, x, y)) {
						pressHandled = false;
						view = right_frist_positive;
					}
				}
			}
		}
		return view;
	}

	/**
	 * Kept as an override so that pressedListener can reach it from a row.
	 */
	@Override
	protected void dispatchSetPressed(boolean pressed) {
		super.dispatchSetPressed(pressed);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
	}

	/** 取消可见view的按下状态 */
	static void releasePressed(View view) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			view.setPressed(false);
		}
	}

	/**
	 * Stops the delayed auto-click from firing more than once; it is reset in onPrepareData and
	 * clearHolders.
	 */
	private boolean topicRecommendShown;

	/**
	 * Rows with rightModel PYH use a layout with a right image, a corner label and read-state
	 * title colour; all other rows use a cover layout that is wrapped between two coloured side
	 * strips. Returns null for a null form.
	 */
	private View buildFormView(final StyleForm4 form, final boolean isLast) {
		View form4 = null;
		if (form != null) {
			boolean isHistoryRead = false;

			if (form.rightModel == NdDataConst.RightModel.PYH) {

				form4 = View.inflate(getContext(), 2130903356, null);
				// A book that ReadRecordDb reports as read gets the selected title colour, and the
				// same flag is passed to ChapterClickListener.
				isHistoryRead = checkBookInShelf(form.href);
				if (isHistoryRead) {
					applyTitleStyle(form4);
				}

				((ILinearLayout) form4).setOnDispatchSetPressedListener(pressedListener);

				// form50
				String rightImg = form.rightImg;
				// Without a right image the left block gets a 14 dp right margin instead of
				// leaving room for one.
				if (form4 != null && TextUtils.isEmpty(rightImg)) {
					RelativeLayout left = (RelativeLayout) form4.findViewById(R.id.form_50_left);
					if (left != null) {
						RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) left.getLayoutParams();
						leftParams.rightMargin = ViewUtils.dipToPx(14);
						left.setLayoutParams(leftParams);
					}
				}

				// form51
				if (form4 != null) {
					TitleTextView title = (TitleTextView) form4.findViewById(R.id.form_51);
					if (!TextUtils.isEmpty(form.title) && title != null) {
						title.setMaxLines(2);
						// The title is parsed as HTML and, for recommended items, followed by a
						// non-breaking space and the recommend span; it shows at most two lines.
						SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(form.title));
						if (form.isRecommend) {
							builder.append(Html.fromHtml("&nbsp;"));
							builder.append(title.getRecommendSpan());
						}
						title.setOriginalText(builder);
						registerHolder(title, 2);
						title.setVisibility(View.VISIBLE);
					}
				}
				loadIntroduce(form4, form);

				// form52
				int imgType = form.imgType;
				// imgType picks the image view and its placeholder: 0 uses form_52_up with
				// book_bg_1, 1 uses form_52_left with app_bg_1, and 2 uses form_52_right with
				// news_bg_1. A cached drawable that is not recycled is used at once; otherwise it
				// is pulled with a matching listener, and any other imgType shows no image.
				if (form4 != null && !TextUtils.isEmpty(rightImg)) {
					ImageView rightImage = null;
					if (imgType == 0) {
						rightImage = (ImageView) form4.findViewById(R.id.form_52_up);
						boolean loaded = false;
						if (styleDrawableObserver != null) {
							BitmapDrawable drawable = styleDrawableObserver.getCachedDrawable(rightImg);
							if (!BitmapUtils.isRecycled(drawable)) {
								loaded = true;
								ViewUtils.setImageWithDefault(rightImage, getResources().getDrawable(R.drawable.book_bg_1), drawable);
							}
						}
						if (!loaded && drawablePullover != null) {
							drawablePullover.pullDrawable(null, rightImg, 0, new MixCoverImageListener(this, rightImage, rightImg));
						}
					} else if (imgType == 1) {
						rightImage = (ImageView) form4.findViewById(R.id.form_52_left);
						boolean loaded = false;
						if (styleDrawableObserver != null) {
							BitmapDrawable drawable = styleDrawableObserver.getCachedDrawable(rightImg);
							if (!BitmapUtils.isRecycled(drawable)) {
								loaded = true;
								ViewUtils.setImageWithDefault(rightImage, getResources().getDrawable(R.drawable.app_bg_1), drawable);
							}
						}
						if (!loaded && drawablePullover != null) {
							drawablePullover.pullDrawable(null, rightImg, 0, new MixRoundImageListener(this, rightImage, rightImg));
						}
					} else if (imgType == 2) {
						rightImage = (ImageView) form4.findViewById(R.id.form_52_right);
						boolean loaded = false;
						if (styleDrawableObserver != null) {
							BitmapDrawable drawable = styleDrawableObserver.getCachedDrawable(rightImg);
							if (!BitmapUtils.isRecycled(drawable)) {
								loaded = true;
								ViewUtils.setImageWithDefault(rightImage, getResources().getDrawable(R.drawable.news_bg_1), drawable);
							}
						}
						if (!loaded && drawablePullover != null) {
							drawablePullover.pullDrawable(null, rightImg, 0, new MixWideImageListener(this, rightImage, rightImg));
						}
					}
					if (rightImage != null) {
						rightImage.setVisibility(View.VISIBLE);
					}
				}

				// form53
				String rightImgText = form.rightImgText;
				if (form4 != null) {
					ImageView corner = (ImageView) form4.findViewById(R.id.form_53);
					if (!TextUtils.isEmpty(rightImgText) && corner != null) {
						Activity activity = getHostActivity();
						Drawable drawable = activity.getResources().getDrawable(R.drawable.pyh_biaoqian);
						Bitmap bitmap;
						if (drawable != null && drawable instanceof BitmapDrawable) {
							// 在角标图上斜45度绘制最多3个字
							bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
							int width = bitmap.getWidth();
							int height = bitmap.getHeight();
							Canvas canvas = new Canvas(bitmap);
							canvas.save();
							canvas.rotate(45.0F);
							float textSize = ViewUtils.applyDimension(2, 14.0F);
							Paint paint = new Paint();
							paint.setFlags(Paint.ANTI_ALIAS_FLAG);
							paint.setSubpixelText(true);
							paint.setAntiAlias(true);
							paint.setTextAlign(Paint.Align.CENTER);
							paint.setTextSize(textSize);
							paint.setColor(activity.getResources().getColor(R.color.common_white));
							// Text is centred at half the bitmap diagonal on the 45-degree axis
							// and 3 dp above it; a 60 by 60 bitmap gives x of about 42.4, and
							// "ABCDE" is cut to "ABC".
							float textX = (float) Math.sqrt(width * width * 1.0F + height * height * 1.0F) / 2.0F;
							float textY = -ViewUtils.dipToPxFloat(3.0F);
							canvas.drawText(!TextUtils.isEmpty(rightImgText) && rightImgText.length() > 3
									? rightImgText.substring(0, 3) : rightImgText, textX, textY, paint);
							canvas.rotate(-45.0F);
							canvas.save(31);
							canvas.restore();
						} else {
							// A drawable that is not a BitmapDrawable gives a null bitmap, so the
							// corner is cleared but still made visible.
							bitmap = null;
						}
						corner.setImageBitmap(bitmap);
						corner.setVisibility(View.VISIBLE);
					}
				}

				// Topic rows jump to the recommend screen, and all other rows get the WIN_MIX
				// style click with ChapterClickListener.
				if (form.isTopicRecommend) {
					bindJumpAction(form4, form.id, form.title);
				} else {
					bindStyleClick(form4, NdDataConst.FormStyle.WIN_MIX, form, new ChapterClickListener(this, isHistoryRead, form, form4));
				}
			} else {
				// 封面推荐
				if (form.isCoverRecommend) {
					form4 = View.inflate(getContext(), R.layout.style_win_mix_3_form, null);
				} else {
					form4 = View.inflate(getContext(), R.layout.style_win_mix_2_form, null);
				}
				((ILinearLayout) form4).setOnDispatchSetPressedListener(pressedListener);

				if (form4 != null) {
					StyleBookCoverView cover = (StyleBookCoverView) form4.findViewById(R.id.form_style_book_cover);
					// The rank badge from sort is set only when there is a cover image to show.
					if (!TextUtils.isEmpty(form.img) && cover != null) {
						cover.setDrawablePullover(drawablePullover);
						cover.setDrawableObserver(styleDrawableObserver);
						cover.setCoverStyle(CoverSize.BOOKLIST);
						cover.setImageUrl(form.img);
						registerHolder(cover, 128);
						cover.setVisibility(View.VISIBLE);
						TextView tvRank = (TextView) form4.findViewById(R.id.tv_rank);
						StyleHelper.setLevelBadge(tvRank, form.sort);
					}
				}
				if (form4 != null) {
					TextView title = (TextView) form4.findViewById(R.id.form_51);
					if (!TextUtils.isEmpty(form.title) && title != null) {
						title.setText(StyleHelper.formatHtml(form.title));
						registerHolder(title, 2);
						title.setVisibility(View.VISIBLE);
					}
				}
				if (form4 != null) {
					TextView text_tv4 = (TextView) form4.findViewById(R.id.form_130);
					if (!TextUtils.isEmpty(form.subTitle) && text_tv4 != null) {
						// The subtitle HTML is loaded by a task into form_130 instead of being set
						// here.
						new HtmlTextLoadTask(this, form.subTitle, text_tv4).execute(new Void[0]);
					}
				}
				if (form4 != null && drawablePullover != null) {
					// The subtitle icon needs drawablePullover and is sized to the square
					// iconSize.
					IconView subTitleIcon = (IconView) form4.findViewById(R.id.subTitleIcon);
					if (subTitleIcon != null && !TextUtils.isEmpty(form.subTitleIcon)) {
						subTitleIcon.setDrawablePullover(drawablePullover);
						subTitleIcon.setIconShape(iconSize, iconSize);
						subTitleIcon.setIcon(form.subTitleIcon);
						subTitleIcon.setVisibility(View.VISIBLE);
					}
				}
				if (form4 != null) {
					QdRatingView star = (QdRatingView) form4.findViewById(R.id.form_134_view);
					if (!TextUtils.isEmpty(form.star) && star != null) {
						// The star view gets the half-rounded score, while the text next to it
						// shows the one-decimal value; form_134_right must exist in the layout,
						// since it is not null-checked.
						String value = StyleHelper.formatOneDecimal(form.star);
						star.setStarScore(StyleHelper.roundToHalf(value));
						star.setStarSize(ViewUtils.dipToPx(14), ViewUtils.dipToPx(13), null);
						star.setSpaceWidth(ViewUtils.dipToPx(1));
						star.setVisibility(View.VISIBLE);

						((TextView) form4.findViewById(R.id.form_134_right)).setText(getResources().getString(R.string.book_detail_jzpf, value));
						((TextView) form4.findViewById(R.id.form_134_right)).setVisibility(View.VISIBLE);
					}
				}
				if (form4 != null) {
					StriketTextView statInfo = (StriketTextView) form4.findViewById(R.id.form_136);
					if (!TextUtils.isEmpty(form.statInfo) && statInfo != null) {
						new StrikeTextLoadTask(this, form.statInfo, statInfo).execute(new Void[0]);
					}
				}
				if (form4 != null) {
					View action136;
					// rightInfo text takes priority over rightIcon, so at most one right-side
					// action is shown; these are the ids that getSubView probes for touches.
					if (!TextUtils.isEmpty(form.rightInfo)) {
						TextView rightInfo = (TextView) form4.findViewById(R.id.form_137);
						action136 = rightInfo;
						rightInfo.setText(Html.fromHtml(form.rightInfo));
						rightInfo.setVisibility(View.VISIBLE);
						registerHolder(action136, 10);
					} else if (!TextUtils.isEmpty(form.rightIcon)) {
						IconView rightIcon = (IconView) form4.findViewById(R.id.form_138_right);
						action136 = rightIcon;
						if (action136 != null && drawablePullover != null) {
							rightIcon.setDrawablePullover(drawablePullover);
							rightIcon.setIconShape(-2, -2);
							rightIcon.setIcon(form.rightIcon);
							rightIcon.setVisibility(View.VISIBLE);
						} else {
							action136 = null;
						}
					} else {
						action136 = null;
					}
					if (action136 != null) {
						action136.setOnClickListener(new ReadUserDoClickListener(this, form.rightAction));
					}
				}

				// Line budget for the introduction: 4 without star and statInfo, otherwise 3, then
				// one less each for tag and updateInfo; so star, tag and updateInfo together leave
				// 1 line, and the range is 1 to 4.
				int lines = (TextUtils.isEmpty(form.star) && TextUtils.isEmpty(form.statInfo)) ? 4 : 3;
				if (isLast) {
					// The layout must contain widget_horizontal_divider, since it is not
					// null-checked.
					form4.findViewById(R.id.widget_horizontal_divider).setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(form.tag)) {
					lines--;
					if (form4 != null && !TextUtils.isEmpty(form.tag)) {
						TextView tag = (TextView) form4.findViewById(R.id.form_78);
						if (tag != null) {
							tag.setText(Html.fromHtml(form.tag));
							registerHolder(tag, 2);
							tag.setVisibility(View.VISIBLE);
						}
					}
				}
				// 设置更新内容是否显示
				if (!TextUtils.isEmpty(form.updateInfo)) {
					lines--;
					if (form4 != null) {
						SmartTextView updateInfo = (SmartTextView) form4.findViewById(R.id.form_139);
						if (!TextUtils.isEmpty(form.updateInfo) && updateInfo != null) {
							updateInfo.setOriginalText(StyleHelper.formatHtml(form.updateInfo));
							// The update text is held to exactly one line so the budget above
							// stays correct.
							updateInfo.setMaxLines(1);
							updateInfo.setLines(1);
							updateInfo.invalidate();
							registerHolder(updateInfo, 128);
							updateInfo.setVisibility(View.VISIBLE);
						}
					}
				}
				if (form4 != null) {
					SmartTextView introduce = (SmartTextView) form4.findViewById(R.id.form_131);
					if (!TextUtils.isEmpty(form.introduce) && introduce != null) {
						introduce.setOriginalText(StyleHelper.formatHtml(form.introduce.trim()));
						introduce.setMaxLines(lines);
						// setLines fixes the height at the budget even when the text is shorter,
						// so rows of the same kind line up.
						introduce.setLines(lines);
						introduce.invalidate();
						registerHolder(introduce, 128);
						introduce.setVisibility(View.VISIBLE);
					}
				}

				// 如果没有图片，则将文字布局靠左对齐
				if (form4 != null && TextUtils.isEmpty(form.img)) {
					View form128 = form4.findViewById(R.id.form_128);
					if (form128 != null) {
						ViewGroup.LayoutParams lpPr = form128.getLayoutParams();
						if (lpPr != null && lpPr instanceof RelativeLayout.LayoutParams) {
							RelativeLayout.LayoutParams form128LP = (RelativeLayout.LayoutParams) lpPr;
							form128LP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							form128.setLayoutParams(form128LP);
						}
					}

					SmartTextView updateInfo = (SmartTextView) form4.findViewById(R.id.form_139);
					RelativeLayout.LayoutParams updateInfoLP = (RelativeLayout.LayoutParams) updateInfo.getLayoutParams();
					updateInfoLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					updateInfo.setLayoutParams(updateInfoLP);

					SmartTextView introduce = (SmartTextView) form4.findViewById(R.id.form_131);
					RelativeLayout.LayoutParams introduceLP = (RelativeLayout.LayoutParams) introduce.getLayoutParams();
					introduceLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					introduce.setLayoutParams(introduceLP);

					QdRatingView star = (QdRatingView) form4.findViewById(R.id.form_134_view);
					RelativeLayout.LayoutParams starLP = (RelativeLayout.LayoutParams) star.getLayoutParams();
					starLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					star.setLayoutParams(starLP);

				}
				LinearLayout parent = new LinearLayout(getContext());
				parent.setOrientation(LinearLayout.HORIZONTAL);
				// Both strips share one set of params: 5.5 dp wide, full height, with a 6 dp
				// bottom margin except on the last row and on cover-recommend rows.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dipToPx(5.5f), LinearLayout.LayoutParams.MATCH_PARENT);
				if (!isLast && !form.isCoverRecommend) {
					params.bottomMargin = ViewUtils.dipToPx(6);
				}
				View greenView = new View(getContext());
				greenView.setBackgroundResource(R.drawable.border_bg_green);
				parent.addView(greenView, params);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Weight 1 lets the row fill the width left between the two strips.
				params2.weight = 1;
				parent.addView(form4, params2);
				View redView = new View(getContext());
				redView.setBackgroundResource(R.drawable.border_bg_red);
				parent.addView(redView, params);

				// Normal rows get their click on the wrapper, while topic rows have it on the
				// inner row.
				if (form.isTopicRecommend) {
					bindJumpAction(form4, form.id, form.title);
				} else {
					bindClickListener(parent, NdDataConst.FormStyle.WIN_MIX, form);
				}
				form4 = parent;

			}
		}
		return form4;
	}

	/** 更新点赞数和打赏数，并重新加载简介 */
	static void updateCounts(StyleWinMixFormView formView, StyleForm4 form, View view, int upCount, int rewardCoin) {
		// Only positive values replace the stored strings, and each one reloads the introduction,
		// so two positive values reload it twice.
		if (form != null) {
			if (upCount > 0) {
				form.upCount = String.valueOf(upCount);
				formView.loadIntroduce(view, form);
			}
			if (rewardCoin > 0) {
				form.rewardCoin = String.valueOf(rewardCoin);
				formView.loadIntroduce(view, form);
			}
		}
	}

	/**
	 * Static bridge that lets code outside this instance apply the read title colour through the
	 * private method.
	 */
	static void applyReadTitleStyle(StyleWinMixFormView formView, View view) {
		formView.applyTitleStyle(view);
	}

	private void applyTitleStyle(View view) {
		if (view != null) {
			TextView title = (TextView) view.findViewById(R.id.form_51);
			if (title != null) {
				// The colour state list replaces the layout's title colour for books that are
				// already read.
				title.setTextColor(getResources().getColorStateList(R.color.search_color_title_selected));
				registerHolder(title, 2);
			}
		}
	}

	/**
	 * Returns ReadRecordDb.isRead for the id, using a new database opened per call and closed in
	 * finally; an empty id returns false without opening it, and any exception is logged and gives
	 * false.
	 */
	private static boolean checkBookInShelf(String bookId) {
		boolean isHistoryRead = false;
		ReadRecordDb mReadRecordDb = null;
		try {
			if (TextUtils.isEmpty(bookId)) {
				return false;
			}
			mReadRecordDb = new ReadRecordDb(ApplicationInit.appContext);
			mReadRecordDb.open();
			isHistoryRead = mReadRecordDb.isRead(bookId);
		} catch (Exception ex) {
			Logger.e(ex);
		} finally {
			if (mReadRecordDb != null) {
				mReadRecordDb.close();
			}
		}
		return isHistoryRead;
	}

	/**
	 * Returns the result of ReadRecordDb.saveReadRecord for the id, with the same per-call open
	 * and close, the same empty-id false and the same logged-exception false as checkBookInShelf.
	 */
	static boolean checkBookFavorite(String bookId) {
		boolean isSaveFavorite = false;
		ReadRecordDb mReadRecordDb = null;
		try {
			if (TextUtils.isEmpty(bookId)) {
				return false;
			}
			mReadRecordDb = new ReadRecordDb(ApplicationInit.appContext);
			mReadRecordDb.open();
			isSaveFavorite = mReadRecordDb.saveReadRecord(bookId);
		} catch (Exception ex) {
			Logger.e(ex);
		} finally {
			if (mReadRecordDb != null) {
				mReadRecordDb.close();
			}
		}
		return isSaveFavorite;
	}

	/**
	 * Reloads the owning StyleLayout with both refresh flags set, and does nothing when there is
	 * none.
	 */
	static void refreshStyleLayout(StyleWinMixFormView formView) {
		StyleLayout layout = formView.getStyleLayout();
		if (layout != null) {
			layout.refreshData(true, true);
		}
	}

	/** 加载内容简介 */
	private void loadIntroduce(View view, StyleForm4 form) {
		// Fills the row's form_130 through an async task, and only when the form has an
		// introduction.
		if (view != null && form != null) {
			TextView introduce = (TextView) view.findViewById(R.id.form_130);
			if (!TextUtils.isEmpty(form.introduce) && introduce != null) {
				new IntroduceLoadTask(this, form, introduce, view).execute(new Void[0]);
			}
		}
	}

	/** 按剩余宽度依次显示评论数、点赞数和打赏数 */
	static void showCounts(View view, StyleForm4 form) {
		// Width budget: screen width minus the intro text and 14 dp, minus 98 dp more with a right
		// image or 14 dp without. Each count must be a positive digit string and fit within its
		// text width plus 21 dp. Example at density 3: 1080 - 400 - 42 = 638, minus 294 gives 344;
		// a message count of width 30 needs 93 and leaves 251, and an up count of width 15 needs
		// 78 and leaves 173.
		if (view != null && form != null && (LinearLayout) view.findViewById(R.id.bottom) != null) {
			TextView introduce = (TextView) view.findViewById(R.id.form_130);
			int textWidth = (int) Layout.getDesiredWidth(introduce.getText(), introduce.getPaint());
			int available = ScreenSize.current().width - textWidth - ViewUtils.dipToPx(14);
			int remain;
			if (!TextUtils.isEmpty(form.rightImg)) {
				remain = available - ViewUtils.dipToPx(98);
			} else {
				remain = available - ViewUtils.dipToPx(14);
			}
			int extraWidth = ViewUtils.dipToPx(21);
			if (!TextUtils.isEmpty(form.msgCount) && TextUtils.isDigitsOnly(form.msgCount)
					&& Integer.valueOf(form.msgCount).intValue() > 0) {
				TextView msgCount = (TextView) view.findViewById(R.id.msgCount);
				msgCount.setText(form.msgCount);
				int needed = (int) Layout.getDesiredWidth(msgCount.getText(), msgCount.getPaint()) + extraWidth;
				if (remain > needed) {
					msgCount.setVisibility(View.VISIBLE);
					remain -= needed;
				}
			}
			if (!TextUtils.isEmpty(form.upCount) && TextUtils.isDigitsOnly(form.upCount)
					&& Integer.valueOf(form.upCount).intValue() > 0) {
				TextView upCount = (TextView) view.findViewById(R.id.upCount);
				upCount.setText(form.upCount);
				int needed = (int) Layout.getDesiredWidth(upCount.getText(), upCount.getPaint()) + extraWidth;
				if (remain > needed) {
					upCount.setVisibility(View.VISIBLE);
					remain -= needed;
				}
			}
			if (!TextUtils.isEmpty(form.rewardCoin) && TextUtils.isDigitsOnly(form.rewardCoin)
					&& Integer.valueOf(form.rewardCoin).intValue() > 0) {
				TextView rewardCoin = (TextView) view.findViewById(R.id.rewardCount);
				rewardCoin.setText(form.rewardCoin);
				// The reward count is checked last and does not reduce the budget, since nothing
				// is placed after it.
				if (remain > extraWidth + (int) Layout.getDesiredWidth(rewardCoin.getText(), rewardCoin.getPaint())) {
					rewardCoin.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public final void onReset() {
		// The callback is unregistered before the base reset runs.
		CallbackStack.getInstance().unregister(pageTag);
		super.onReset();
	}

	private void bindJumpAction(View view, String id, String title) {
		if (view != null) {
			view.setOnClickListener(new JumpClickListener(this, id, title));
		}
	}

	/** 关闭搜索界面，把选中的主题交给推荐界面 */
	static void jumpToRecommend(StyleWinMixFormView formView, String id, String title) {
		// Both id and title must be non-empty. A BookSearchActivity at stack position 1 is
		// finished first; when no MyRecommendActivity is then found, the host activity stays open.
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(title)) {
			BaseActivity activity = ActivityStack.getInstance().findActivityAt(1);
			if (activity != null && activity instanceof BookSearchActivity) {
				((BookSearchActivity) activity).finish();
			}
			BaseActivity recommendActivity = ActivityStack.getInstance().findActivity(new MyRecommendActivityFilter(formView));
			if (recommendActivity != null && recommendActivity instanceof MyRecommendActivity) {
				((MyRecommendActivity) recommendActivity).setSelectedBook(id, title);
				formView.getHostActivity().finish();
			}
		}
	}

}
