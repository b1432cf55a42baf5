/*
 * Builds the content of one OPT_WIDGET_BUTTON form item, picking a layout from the mock type of
 * the form's first data item: a tab strip, a DETAIL_RPRCO grid, zero-screen image cells, a
 * home-style grid, a plain table with divider lines, or a keyword cloud. onPrepareData calls
 * buildContent, which hands the whole entity to one builder. Each builder calls buildContent again
 * per cell, and that StyleForm branch makes the cell through createItemView: a child FormView from
 * the style view builder, or a loading placeholder handed to an asynchronous action request.
 * onBindData, the more-listener setter and setCurTabIndexRecursive push their argument down to
 * every nested FormView. Fields set while building (mockType, rootView, tabGroup,
 * tabRprcoFormView) are read later by getSubView for hit testing and by onTabChanged.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.SidebarActivity;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.OnTabClickAgainListener;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.book.common.view.TextItem;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdAction;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.KeywordsFlow;
import com.pelnevex.book.zone.style.view.StyleLayoutObserver;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdDataConst.AlignType;
import com.pelnevex.netprotocol.NdDataConst.FrameUserDoType;
import com.pelnevex.netprotocol.NdDataConst.MockType;

import java.util.ArrayList;
import java.util.List;

/**
 * A FormView whose children are themselves FormViews, so most calls on it fan out to the nested
 * views rather than acting on a single widget.
 */
public class StyleWidgetMockFormView extends FormView {
	/**
	 * Copied from the first data item in buildContent. It selects the builder, drives the padding
	 * choices in buildHomeLayout and picks the hit-test branch in getSubView. It keeps the
	 * previous value when the data is not a usable FormEntity.
	 */
	private NdDataConst.MockType mockType;
	
	/**
	 * The view returned by buildContent and attached in onPrepareData. It stays null for the two
	 * tab modes, whose strip is added directly instead. getSubView searches its children.
	 */
	private View rootView;
	/**
	 * Window width in pixels, read in onPrepareData before buildContent runs.
	 * buildZeroScreenLayout divides it among columns, so it must be set first.
	 */
	private int displayWidth;
	/**
	 * Content views of the tabs, indexed by tab index. getSubView reads the entry at
	 * currentTabIndex, and resetTabViews walks all of them.
	 */
	List<View> tabViews;
	/**
	 * One flag per tab. onPrepareData overwrites every entry with the current value of unchanged
	 * without changing the list's size.
	 */
	List<Boolean> tabChecked;
	/**
	 * Created anew in buildContent for TAB_ASSORT and DETAIL_COMMENT_REWARD. getSubView tests
	 * touches against it first.
	 */
	TabGroup tabGroup;
	/**
	 * Height of the style_style_tab_height dimension. getSubView subtracts it from the y
	 * coordinate so touches map into the tab content below the strip.
	 */
	int tabHeight;
	/**
	 * Index of the tab whose content getSubView searches. It is also passed to each tab form view
	 * in createTabFormView.
	 */
	int currentTabIndex;
	/**
	 * When set, onItemAction routes praise, commend and comment results to this view. It is not
	 * assigned in this class.
	 */
	StyleTopicCommentFormView topicCommentFormView;
	/**
	 * Remembers the last tab form view created with style DETAIL_HASTEN in createTabFormView.
	 */
	StyleDetailHastenFormView detailHastenFormView;
	// 回馈、评论项视图
	private MockTabRprcoFormView tabRprcoFormView;
	// 形式数据实体
	FormEntity formEntity;
	// 充值熊猫币
	private final String rechargeActionPrefix = "ndaction:rechargepandacoin";
	/**
	 * Passed to setupTabs as the tab-change callback, with this view as its owner.
	 */
	private OnTabChangeListener selectListener = new MockFormTabHandler(this);
	/**
	 * Passed to setupTabs as the listener for a click on the tab that is already selected.
	 */
	private OnTabClickAgainListener checkListener = new EmptyTabChangeListener(this);

	public StyleWidgetMockFormView(Context context) {
		super(context);
	}
	
	public StyleWidgetMockFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Always reports OPT_WIDGET_BUTTON. buildContent only builds an entity whose style equals this
	 * value.
	 */
	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.FormStyle.OPT_WIDGET_BUTTON;
	}
	
	/**
	 * Stores the listener through the superclass, then hands the same listener to every FormView
	 * nested in this view.
	 */
	@Override
	public void setOnStyleViewMoreListener(StyleLayoutObserver styleViewMoreListener) {
		super.setOnStyleViewMoreListener(styleViewMoreListener);
		setMoreListenerRecursive(this, styleViewMoreListener);
	}
	
	/**
	 * Depth-first walk over child views. A FormView child gets the listener and the walk does not
	 * descend into it. Any other ViewGroup is searched recursively. Null children are skipped.
	 */
	private void setMoreListenerRecursive(ViewGroup parent, StyleLayoutObserver styleViewMoreListener) {
		if(parent == null) return;
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if(child == null) continue;
			if(child instanceof FormView) {
				FormView formView = (FormView) child;
				formView.setOnStyleViewMoreListener(styleViewMoreListener);
			} else if(child instanceof ViewGroup) {
				setMoreListenerRecursive((ViewGroup)child, styleViewMoreListener);
			}
		}
	}

	/**
	 * Order matters here. The superclass prepares the state first. The display width is read
	 * before building because buildZeroScreenLayout depends on it. Stale tab views are cleared,
	 * and only then is the new content built and attached.
	 */
	@Override
	public final <E> void onPrepareData(E data, Bundle stateBundle) {
		super.onPrepareData(data, stateBundle);
		// The width comes from the host activity's default display, so getHostActivity must
		// already return an activity at this point.
		displayWidth = getHostActivity().getWindowManager().getDefaultDisplay().getWidth();
		// 每次绑定数据时，清除标签页视图容器
		if(!unchanged && tabViews != null && !tabViews.isEmpty()) {
			// This runs only when the data changed. With unchanged data the previously built tab
			// views are kept.
			tabViews.clear();
		}
		// 重置各标签的状态
		if(tabChecked != null && tabChecked.size()>0) {
			// Each position is removed and a new value inserted at the same index. The list length
			// therefore stays the same, and after the loop every entry equals unchanged.
			for(int i=0; i<tabChecked.size(); i++) {
				tabChecked.remove(i);
				tabChecked.add(i, Boolean.valueOf(unchanged));
			}
		}
		// 创建内容视图
		rootView = buildContent(data, stateBundle);
		// For TAB_ASSORT and DETAIL_COMMENT_REWARD, buildContent returns null, so nothing is
		// attached here. Their tab strip was already added with addView inside buildContent.
		if (rootView != null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			attachContent(rootView, lp);
		}
	}

	/**
	 * Binding is not done on this view itself. The data and state bundle are passed to every
	 * nested FormView built in onPrepareData.
	 */
	@Override
	public final <E> void onBindData(E data, Bundle stateBundle) {
		bindRecursive(this, data, stateBundle);
	}
	
	/**
	 * Same walk as setMoreListenerRecursive. A FormView receives onBindData and is not descended
	 * into. Any other ViewGroup is searched for FormViews further down.
	 */
	@SuppressWarnings("unchecked")
	private <E> void bindRecursive(ViewGroup parent, E data, Bundle stateBundle) {
		if(parent == null) return;
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if(child == null) continue;
			if(child instanceof FormView) {
				FormView formView = (FormView) child;
				formView.onBindData(data, stateBundle);
			} else if(child instanceof ViewGroup) {
				bindRecursive((ViewGroup)child, data, stateBundle);
			}
		}
	}
	
	/**
	 * 构造Item根布局
	 * @param <E>
	 * @param data
	 * @param stateBundle
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private <E> View buildContent(E data, Bundle stateBundle) {
		// Two entry shapes share this method. A FormEntity builds the whole item layout. A single
		// StyleForm is what the layout builders pass back in for one cell. Any other type, or
		// null, yields null.
		View contentView = null;
		// Null data returns null, and onPrepareData then attaches nothing.
		if(data == null) return contentView;
		// Only this branch assigns the formEntity field. Cell-level calls with a StyleForm leave
		// it pointing at the whole form.
		if (data instanceof FormEntity) {
			formEntity = (FormEntity) data;
			if(formEntity == null || formEntity.style != NdDataConst.FormStyle.OPT_WIDGET_BUTTON
					|| formEntity.dataItemList == null || formEntity.dataItemList.isEmpty()) return contentView;
			ArrayList<StyleForm> itemList = formEntity.dataItemList;
			// A positive recordCount from the server limits how many items are laid out. Otherwise
			// every item in the list counts.
			int recordCount = formEntity.recordCount > 0 ? formEntity.recordCount : itemList.size();
			int rowCount = 0;// 行数
			int colCount = 0;// 列数
			// A rowCol of 0 means the default of two columns.
			colCount = formEntity.rowCol != 0 ? formEntity.rowCol : 2;
			// Ceiling division. For example, 5 records in 2 columns give 5 % 2 = 1, so 5 / 2 + 1 =
			// 3 rows. 6 records give exactly 3 rows.
			rowCount = recordCount%colCount==0 ? recordCount/colCount : recordCount/colCount+1;
			// The first item decides the layout. If it is missing or not a StyleForm7, nothing is
			// built at all.
			if(itemList.get(0) == null || !(itemList.get(0) instanceof StyleForm7)) return contentView;
			StyleForm7 styleForm = (StyleForm7) itemList.get(0);
			mockType = styleForm.mockType;
			// The two tab modes build only a TabGroup here and leave contentView null. Every other
			// mode returns a built layout.
			if(mockType == NdDataConst.MockType.TAB_ASSORT || mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {
				StyleView styleView = getStyleView();
				if(styleView != null && itemList != null && !itemList.isEmpty()) {
					// tabHeight is set on this path only, and getSubView later uses it to offset
					// touches below the strip.
					tabHeight = (int) getResources().getDimension(R.dimen.style_style_tab_height);
					tabGroup = new TabGroup(getContext());
					if(mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {
						// DETAIL_COMMENT_REWARD keeps a single record. For example, a recordCount
						// of 4 becomes 1, so only the first item's caption can become a tab.
						if(recordCount>0) recordCount = 1;
						FrameLayout.LayoutParams lp_tab = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, tabHeight);
						addView(tabGroup, lp_tab);
					} else if(mockType == NdDataConst.MockType.TAB_ASSORT) {
						// TAB_ASSORT wraps the strip in a 55 dp LinearLayout with the tab
						// background color and 17 dp by 11 dp padding. DETAIL_COMMENT_REWARD adds
						// the strip directly at tabHeight.
						LinearLayout tabWarp = new LinearLayout(getContext());
						tabWarp.setBackgroundColor(getResources().getColor(R.color.style_opt_widget_tab_bg));
						int tabPadding_H = ViewUtils.dpToPx(17);
						int tabPadding_V = ViewUtils.dpToPx(11);
						tabWarp.setPadding(tabPadding_H, tabPadding_V, tabPadding_H, tabPadding_V);
						LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
						tabWarp.addView(tabGroup, lp_tab);
						FrameLayout.LayoutParams lp_tab_warp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewUtils.dpToPx(55));
						addView(tabWarp, lp_tab_warp);
					}
					// 创建标签文本
					int tabRecordCount = itemList.size();
					// One tab per item among the first recordCount positions that is a StyleForm7
					// of a tab mode and has a non-empty caption. Items failing any test add no
					// tab.
					List<TextItem> textTabs = new ArrayList<TextItem>();
					// The index is also checked against the real list size, because recordCount
					// from the server may exceed it.
					for (int row = 0; row < recordCount; row++) {
						if(row >= tabRecordCount) continue;
						if(itemList.get(row) == null) continue;
						if(itemList.get(row) instanceof StyleForm7) {
							styleForm = (StyleForm7) itemList.get(row);
							NdDataConst.MockType mockType = styleForm.mockType;
							// This local mockType shadows the field, so only this item's own type
							// is tested. The field still holds the first item's type.
							if(mockType != NdDataConst.MockType.TAB_ASSORT && mockType != NdDataConst.MockType.DETAIL_COMMENT_REWARD) continue;
							if(!TextUtils.isEmpty(styleForm.caption)) {
								textTabs.add(new TextItem(styleForm.caption));
							}
						}
					}
					// With no captions, setupTabs is never called and the strip stays empty.
					if(!textTabs.isEmpty()) {
						// 传入导航点击事件回调
						if(mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {
							// Both modes start at the sub-tab index saved in the state bundle and
							// share the same two listeners. The last argument is 10 dp here and 6
							// dp in the TAB_ASSORT call.
							styleView.setupTabs(tabGroup, 
									(TextItem[]) textTabs.toArray(new TextItem[tabRecordCount]),
									getSubTabIndex(), selectListener, checkListener, ViewUtils.dpToPx(10));
							// 设置标签位置靠左
							styleView.applyTabAlign(tabGroup, AlignType.LEFT);
							// The left margin is applied only when the strip's params are
							// FrameLayout params, which matches how it was added above.
							ViewGroup.LayoutParams layoutParams = tabGroup.getLayoutParams();
							if(layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
								((FrameLayout.LayoutParams)layoutParams).leftMargin = (int) getResources().getDimension(R.dimen.style_style_padding);
							}
						} else if(mockType == NdDataConst.MockType.TAB_ASSORT) {
							// 传入导航点击事件回调
							styleView.setupTabs(tabGroup, 
									(TextItem[]) textTabs.toArray(new TextItem[tabRecordCount]),
									getSubTabIndex(), selectListener, checkListener, ViewUtils.dipToPx(6.0f));
						}
					}
				}
			} else if(mockType == NdDataConst.MockType.DETAIL_RPRCO) {
				// DETAIL_RPRCO ignores rowCol and uses at most 3 columns. For example, 5 records
				// give 3 columns and 5 / 3 + 1 = 2 rows, while 2 records give 2 columns and 1 row.
				int colCountCopy = recordCount > 3 ? 3 : recordCount;
				// Division by zero cannot happen here, because dataItemList was checked non-empty
				// above, so recordCount is at least 1.
				rowCount = recordCount%colCountCopy==0 ? recordCount/colCountCopy : recordCount/colCountCopy+1;
				contentView = buildGridLayout(itemList, recordCount, rowCount, colCountCopy);
			} else if(mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE || mockType == NdDataConst.MockType.ZERO_SCREEN_SQUARE) {
				// Both zero-screen shapes share one builder, which receives the mock type to
				// choose its sizing rules.
				contentView = buildZeroScreenLayout(itemList, recordCount, rowCount, colCount, mockType);
			} else if(mockType == NdDataConst.MockType.TAB_HOME) {
				// TAB_HOME passes buttonType -1, so buildHomeLayout takes none of its
				// TAB_COOPERATE padding branches.
				contentView = buildHomeLayout(itemList, recordCount, rowCount, colCount, -1);
			} else if(mockType == NdDataConst.MockType.TAB_COOPERATE) {
				// The first item's buttonType picks the layout. A value of 0 or 3 gives the
				// divider-line table. Any other value gives the home grid, where 1 and 2 select
				// specific padding.
				int buttonType = styleForm.buttonType;
				contentView = buttonType == 0 || buttonType == 3 ?
						buildTabLayout(itemList, recordCount, rowCount, colCount, mockType) :
						buildHomeLayout(itemList, recordCount, rowCount, colCount, buttonType);

			} else if(mockType == NdDataConst.MockType.DETAIL_FLOWER_EGG) {
				contentView = buildHomeLayout(itemList, recordCount, rowCount, colCount, -1);
			} else if(mockType == NdDataConst.MockType.KEY_WORD) {
				// The keyword layout reads the whole entity, including its tab button fields, not
				// just the item list.
				contentView = buildKeywordsLayout(formEntity);
			} else {
				// Every remaining mock type, CATALOG included, uses the divider-line table.
				contentView = buildTabLayout(itemList, recordCount, rowCount, colCount, mockType);
			}
		} else if (data instanceof StyleForm) {
			// Cell-level call from a builder. The position is always 0 here, so listeners created
			// in createItemView receive 0.
			contentView = createItemView((StyleForm)data, stateBundle, 0);
		}
		return contentView;
	}
	
	/**
	 * 构造会员特权与打赏&图标布局
	 * @param formItemList
	 * @param recordCount
	 * @param rowCount
	 * @param colCount
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private View buildGridLayout(ArrayList<StyleForm> formItemList, int recordCount, int rowCount, int colCount) {
		// Returns null for an empty list. Otherwise it returns a vertical layout of rows of
		// DETAIL_RPRCO cells, with 12 dp horizontal and 9 dp vertical padding.
		LinearLayout autoLayout = null;
		if(formItemList == null || formItemList.isEmpty()) return autoLayout;
		int layout_v = ViewUtils.dpToPx(9f);
		int layout_h = ViewUtils.dpToPx(12);
		autoLayout = new LinearLayout(getContext());
		autoLayout.setOrientation(LinearLayout.VERTICAL);
		autoLayout.setPadding(layout_h, layout_v, layout_h, layout_v);
		int formSize = formItemList.size();
		LinearLayout.LayoutParams lp_wrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp_gap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_gap.height = ViewUtils.dpToPx(15);
		LinearLayout.LayoutParams lp_content = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight for every cell that is not in the last column.
		lp_content.weight = 1.25f;
		LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight for a last-column cell whose showType is 2.
		lp_btn.weight = 2.9f;
		LinearLayout.LayoutParams lp_content2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight for a last-column content cell when there are more than two columns. With two or
		// fewer, such a cell reuses the 1.25 weight.
		lp_content2.weight = 1.0f;
		// A fixed 14 dp empty view is placed after each non-last cell as the column gap.
		LinearLayout.LayoutParams lp_tab_col_gap = new LinearLayout.LayoutParams(ViewUtils.dpToPx(14), ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int row = 0; row < rowCount; row++) {
			LinearLayout rowWarp = new LinearLayout(getContext());
			rowWarp.setOrientation(LinearLayout.HORIZONTAL);
			// 内容在垂直方向居中
			rowWarp.setGravity(Gravity.CENTER_VERTICAL);
			// 创建每行中的各列数据
			for (int col = 0; col < colCount; col++) {
				// Row-major index. For example, with 3 columns, row 1 col 2 gives item 5. Indices
				// past the list, null items and non-DETAIL_RPRCO items add nothing to the row.
				int mIndex = row * colCount + col;
				if(mIndex >= formSize) continue;
				if(formItemList.get(mIndex) == null) continue;
				if(formItemList.get(mIndex) instanceof StyleForm7) {
					StyleForm7 styleForm = (StyleForm7) formItemList.get(mIndex);
					// Each cell is built through buildContent's StyleForm branch, with a bundle
					// carrying its index and the total record count.
					if(styleForm.mockType != NdDataConst.MockType.DETAIL_RPRCO) continue;
					// 创建项目的布局
					View itemLayout = buildContent(styleForm, createItemBundle(mIndex, recordCount));
					if(itemLayout != null) {
						// On the last row, a showType 2 cell gets MockFormSelectLinkClickListener.
						// Every other cell gets the shared click binding for OPT_WIDGET_BUTTON.
						if(row == rowCount - 1 && styleForm.showType == 2) {// 特殊点击
							itemLayout.setOnClickListener(new MockFormSelectLinkClickListener(this, styleForm));
						} else {
							bindClickListener(itemLayout, NdDataConst.FormStyle.OPT_WIDGET_BUTTON, styleForm);
						}
						// 记录回馈、评论Tab项视图
						FrameUserDoType userDoType = NdAction.parseUserDoType(styleForm.href);
						// A cell whose href parses to REVERT_COMMENT or TOPIC_COMMENT is kept for
						// onTabChanged. If several match, the last one built wins.
						if(itemLayout instanceof MockTabRprcoFormView 
								&& (userDoType.value == FrameUserDoType.REVERT_COMMENT.value
										|| userDoType.value == FrameUserDoType.TOPIC_COMMENT.value)) {
							tabRprcoFormView = (MockTabRprcoFormView) itemLayout;
						}
					}
					// The column test uses col against colCount, not the item count. A row with
					// fewer items therefore still treats only the final column slot as last.
					if(col < colCount - 1) {// 不是最后一列，则是内容
						rowWarp.addView(itemLayout, lp_content);
						// 创建分隔符
						itemLayout = new LinearLayout(getContext());
						rowWarp.addView(itemLayout, lp_tab_col_gap);
					} else {// 最后一列
						// showType 2 in the last column means an icon and gets the 2.9 weight.
						// Other last-column cells get the content weight.
						if(styleForm.showType == 2) {// 显示图标
							rowWarp.addView(itemLayout, lp_btn);
						} else {// 显示内容
							rowWarp.addView(itemLayout, colCount > 2 ? lp_content2 : lp_content);
						}
					}
				}
			}
			autoLayout.addView(rowWarp, lp_wrap);
			// A 15 dp spacer goes between rows only, never after the last one.
			if(row != rowCount - 1) {
				// 创建行间间隔
				LinearLayout tabInfoLine = new LinearLayout(getContext());
				autoLayout.addView(tabInfoLine, lp_gap);
			}
		}
		return autoLayout;
	}

	/**
	 * 构造通用的Tab布局
	 * @param formItemList
	 * @param recordCount
	 * @param rowCount
	 * @param colCount
	 * @param mockType
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private View buildTabLayout(ArrayList<StyleForm> formItemList, int recordCount, int rowCount, int colCount, MockType mockType) {
		// Returns null for an empty list. Otherwise it returns a table whose cells share width
		// equally by weight 1, separated by gray lines.
		LinearLayout autoLayout = null;
		if(formItemList == null || formItemList.isEmpty()) return autoLayout;
		autoLayout = new LinearLayout(getContext());
		autoLayout.setOrientation(LinearLayout.VERTICAL);
		int formSize = formItemList.size();
		LinearLayout.LayoutParams lp_wrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp_content = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		// Vertical separators wrap their width and fill the row height, so their size comes from
		// the line drawable.
		LinearLayout.LayoutParams lp_tab_col_gap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		for (int row = 0; row < rowCount; row++) {
			LinearLayout rowWarp = new LinearLayout(getContext());
			rowWarp.setOrientation(LinearLayout.HORIZONTAL);
			// The first row adds a top line (skipped for CATALOG) and pulls the whole style view
			// up by its top padding.
			if(row == 0) {
				// CATALOG tables get no horizontal lines at all, neither above the first row nor
				// after any row.
				if(mockType != NdDataConst.MockType.CATALOG) {
					// 创建列表项目上方间隔线
					LinearLayout tabItemTopLine = new LinearLayout(getContext());
					tabItemTopLine.setBackgroundResource(R.drawable.line_horizontal_gray);
					autoLayout.addView(tabItemTopLine, lp_wrap);
				}
				// 向上偏移，消除填充间隙
				StyleView styleView = getStyleView();
				// The negative value is the style_warp_top_padding dimension, so the table sits
				// flush against the view above it.
				if(styleView != null) styleView.setTopPaddingViewWarp(-(int)(getResources().getDimension(R.dimen.style_warp_top_padding)));
			}
			// 创建每行中的各列数据
			for (int col = 0; col < colCount; col++) {
				boolean isHot = false;
				View itemLayout = null;
				int mIndex = row * colCount + col;
				// A cell is built only for an existing non-null StyleForm7 at its row-major index.
				// Every other slot gets an empty placeholder.
				if(mIndex < formSize && formItemList.get(mIndex) != null && formItemList.get(mIndex) instanceof StyleForm7) {
					StyleForm7 styleForm = (StyleForm7) formItemList.get(mIndex);
					// 排行类形式，不在此创建
					boolean isRank = mockType == NdDataConst.MockType.TAB_ASSORT || mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD ||
							mockType == NdDataConst.MockType.DETAIL_RPRCO;
					// The test uses the layout's mock type passed in, not the item's own type.
					if(!isRank) {
						// 创建项目的布局
						Bundle itemStateBundle = createItemBundle(mIndex, recordCount);
						// The cell also receives the column count under data_rowCol, in addition
						// to the index, size and item position keys.
						itemStateBundle.putInt("data_rowCol", colCount);
						itemLayout = buildContent(styleForm, itemStateBundle);
						if(itemLayout != null) {
							isHot = true;
							// 禁用充值熊猫币的父View点击事件
							if(styleForm.href.startsWith(rechargeActionPrefix)) {
								// Cells whose href starts with rechargeActionPrefix get their own
								// listener instead of the shared binding.
								itemLayout.setOnClickListener(new MockFormActionClickListener(this));
							} else if(mockType != NdDataConst.MockType.DETAIL_FLOWER_EGG){
								bindClickListener(itemLayout, NdDataConst.FormStyle.OPT_WIDGET_BUTTON, styleForm);
							}
						}
					}
				}
				// An empty LinearLayout fills the slot, so every row keeps colCount equal-width
				// columns.
				if(itemLayout == null) {
					isHot = false;
					itemLayout = new LinearLayout(getContext());
				}
				rowWarp.addView(itemLayout, lp_content);
				if(col != colCount - 1) {
					// 创建列间间隔
					LinearLayout tabInfoLine = new LinearLayout(getContext());
					tabInfoLine.setBackgroundResource(R.drawable.line_vertical_gray);
					// The separator after a slot is hidden but still takes space when the slot to
					// its left is empty. The column positions therefore stay aligned across rows.
					tabInfoLine.setVisibility(isHot ? View.VISIBLE : View.INVISIBLE);
					rowWarp.addView(tabInfoLine, lp_tab_col_gap);
				}
			}
			autoLayout.addView(rowWarp, lp_wrap);
			// Each row, including the last, is followed by a horizontal line unless the table is
			// CATALOG.
			if(mockType != NdDataConst.MockType.CATALOG) {
				// 创建行间间隔
				LinearLayout tabInfoLine = new LinearLayout(getContext());
				tabInfoLine.setBackgroundResource(R.drawable.line_horizontal_gray);
				autoLayout.addView(tabInfoLine, lp_wrap);
			}
		}
		return autoLayout;
	}

	/**
	 * 为列表Item创建具体视图
	 * @param mockForm
	 * @param stateBundle
	 * @param position
	 * @return
	 */
	View createItemView(StyleForm mockForm, Bundle stateBundle, int position) {
		// Returns null unless a style view builder is set and the form is a StyleForm7. The two
		// tab modes also return null when the href's action name does not match.
		View itemView = null;
		// 不支持非此形式显示
		if(styleViewBuilder == null || mockForm == null || !(mockForm instanceof StyleForm7)) return itemView;
		// The item's own mock type decides between two asynchronous loading placeholders and a
		// locally built child FormView.
		StyleForm7 styleForm = (StyleForm7) mockForm;
		NdDataConst.MockType childMockType = styleForm.mockType;
		// A DETAIL_COMMENT_REWARD cell whose href action is "readcomment" becomes a gray container
		// showing a loading view while readComment runs.
		if(childMockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {
			// 根据URL地址解析出访问对象
			NdActionUrl mActionUrl = NdActionUrl.parse(styleForm.href);
			// Action names are matched exactly and are case-sensitive, through String.equals.
			if(mActionUrl != null && "readcomment".equals(mActionUrl.getName())) {
				LinearLayout innerLayout = new LinearLayout(getContext());
				itemView = innerLayout;
				innerLayout.setBackgroundResource(R.color.cell_gray_bg);
				// setMinimumHeight takes pixels, so this is 125 px regardless of screen density.
				innerLayout.setMinimumHeight(125);
				innerLayout.setOrientation(LinearLayout.VERTICAL);
				innerLayout.setGravity(Gravity.CENTER);
				// The loading view is added before the request starts, so the container never
				// appears empty.
				LinearLayout loading = createLoadingView();
				innerLayout.addView(loading);
				// The listener receives the position, the container, the loading view and the
				// state bundle, so the request's result can be placed into this container.
				MockFormDataActionListener listener = new MockFormDataActionListener(this, position, innerLayout, loading, stateBundle);
				// The request is dispatched right away, while the view is being built.
				NdActionDispatcher.readComment(styleForm.href, listener);
			}
		} else if(childMockType == NdDataConst.MockType.TAB_ASSORT) {
			// 根据URL地址解析出访问对象
			NdActionUrl mActionUrl = NdActionUrl.parse(styleForm.href);
			// TAB_ASSORT cells load through readByte in the same way, but only for a "readbyte"
			// action, and use the page listener.
			if(mActionUrl != null && "readbyte".equals(mActionUrl.getName())) {
				LinearLayout innerLayout = new LinearLayout(getContext());
				itemView = innerLayout;
				innerLayout.setBackgroundResource(R.color.cell_gray_bg);
				innerLayout.setMinimumHeight(125);
				innerLayout.setOrientation(LinearLayout.VERTICAL);
				innerLayout.setGravity(Gravity.CENTER);
				LinearLayout loading = createLoadingView();
				innerLayout.addView(loading);
				// Same arguments as the comment listener above, but the page listener type is
				// used.
				MockFormPageActionListener listener = new MockFormPageActionListener(this, position, innerLayout, loading, stateBundle);
				NdActionDispatcher.readByte(styleForm.href, listener);
			}
		} else if(styleViewBuilder != null) {
			// 创建本地子视图
			FormView mFormView = styleViewBuilder.obtainFormView(getContext(), styleForm, childMockType);
			// The child gets this view's click listener, drawable loader, drawable observer and
			// style view before setData. All of these are therefore in place when its data is
			// applied.
			itemView = mFormView;
			// When the builder has no view for this mock type, itemView stays null and callers
			// must handle a null cell.
			if(mFormView != null) {
				mFormView.setOnStyleClickListener(onStyleClickListener);
				mFormView.setDrawablePullover(drawablePullover);
				mFormView.setStyleDrawableObserver(styleDrawableObserver);
				mFormView.setStyleView(getStyleView());
				mFormView.setData(mockForm, stateBundle);
			}
			// The holder is registered even when itemView is null.
			registerHolder(itemView, 128);
		}
		return itemView;
	}

	/**
	 * 为标签页创建形式视图
	 * @param tabIndex
	 * @param entity
	 * @param stateBundle
	 * @return
	 */
	FormView createTabFormView(int tabIndex, FormEntity entity, Bundle stateBundle) {
		// Returns null for a null entity. Otherwise it returns a FormView chosen by the entity's
		// own style.
		FormView tabFormView = null;
		// styleViewBuilder is used without a null check here, unlike in createItemView.
		if(entity != null) {
			// The tab view inherits this view's paging flags, model code, builder and every
			// listener.
			tabFormView = styleViewBuilder.obtainFormView(getContext(), entity, entity.style);
			if(tabFormView != null) {
				tabFormView.setHasNext(hasNext);
				tabFormView.setModelCode(modelCode);
				tabFormView.setOnlyOne(onlyOne);
				tabFormView.setStyleView(getStyleView());
				tabFormView.setStyleViewBuilder(styleViewBuilder);
				tabFormView.setDataPullover(dataPullover);
				tabFormView.setDrawablePullover(drawablePullover);
				tabFormView.setStyleDrawableObserver(styleDrawableObserver);
				tabFormView.setOnStyleClickListener(onStyleClickListener);
				tabFormView.setOnItemStateChangedListener(onItemStateChangedListener);
				tabFormView.setOnStyleViewMoreListener(viewMoreListener);
				tabFormView.setOnStyleLayoutMoreListener(layoutMoreListener);
				// The view is forced visible, since tab pages may reuse views that were hidden.
				tabFormView.setVisibility(View.VISIBLE);
				// The view is told both its own tab index and the currently selected index before
				// setData, so it can tell whether it is the tab being shown.
				tabFormView.setTabIndex(tabIndex);
				tabFormView.setCurTabIndex(currentTabIndex);
				// setData is the last step, after all settings have been copied over.
				tabFormView.setData(entity, stateBundle);
				// 记录催更视图
				if(tabFormView != null && tabFormView.getStyleType() == NdDataConst.FormStyle.DETAIL_HASTEN) {
					// The cast relies on views reporting DETAIL_HASTEN being
					// StyleDetailHastenFormView instances.
					detailHastenFormView = (StyleDetailHastenFormView) tabFormView;
				}
			}
		}
		return tabFormView;
	}

	/**
	 * 创建Item视图所需参数
	 * @param mIndex
	 * @param mCount
	 * @return
	 */
	private Bundle createItemBundle(int mIndex, int mCount) {
		// Each cell gets a fresh bundle holding its index and the total count, plus this form's
		// own item_position, or -1 when that argument is absent.
		Bundle itemStateBundle = new Bundle();
		itemStateBundle.putInt("data_size", mCount);
		itemStateBundle.putInt("data_index", mIndex);
		// The list position of the enclosing form is passed on, so a cell can tell where its
		// parent form sits.
		itemStateBundle.putInt("item_position", getIntArgument("item_position", -1));
		return itemStateBundle;
	}

	/**
	 * 创建列表项目加载视图，不写在XML布局文件
	 * @return
	 */
	private LinearLayout createLoadingView() {
		// Builds a row of a progress bar and text, framed by two 5.5 dp edge views on a gray
		// background, sized to fill its parent.
		Activity activity = getHostActivity();
		// Inside a SidebarActivity the loading row is padded so it sits roughly centered on the
		// screen, not just within its cell.
		boolean isSidebar = activity != null && activity instanceof SidebarActivity;
		LinearLayout loadingLayout = new LinearLayout(getContext());
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		loadingLayout.setBackgroundResource(R.color.loading_bg);
		loadingLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp_fill = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lp_fill.gravity = Gravity.CENTER;
		lp_fill.weight = 1.0f;
		// The default padding is 20 dp on top and bottom.
		int padding = ViewUtils.dpToPx(20);
		// 侧滑高度偏移
		StyleView styleView = getStyleView();
		// The screen height minus the status bar, the visible tab bar and the loading image,
		// halved. For example, (1280 - 50 - 90 - 60) / 2 = 540 px.
		if(isSidebar && styleView != null) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int styleHeight = styleView.isTabBarVisible() ? styleView.getTabHeight() : 0;
			ScreenSize size = BitmapUtils.getDrawableSize(R.drawable.loading1);
			int sbHeight = StatusBarHeight.getHeightSync(getHostActivity());
			// The result can be negative on a short screen, because no lower bound is applied.
			padding = (metrics.heightPixels - sbHeight - styleHeight - size.height) / 2;
		}
		int height = (int) (getResources().getDimension(R.dimen.style_style_tab_height));
		// In the sidebar case, half a tab height moves from top to bottom padding. For example,
		// with 540 and an 80 px tab, the top is 500 and the bottom is 580.
		int pd_t = isSidebar ? padding - height / 2 : padding;
		int pd_b = isSidebar ? padding + height / 2 : padding;
		loadingLayout.setPadding(0, pd_t, 0, pd_b);
		ProgressBar progressBar = new ProgressBar(getContext());
		progressBar.setBackgroundResource(R.drawable.loading1);
		progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading));
		LinearLayout.LayoutParams lp_wrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_wrap.width = (int) getResources().getDimension(R.dimen.loading_size);
		lp_wrap.height = (int) getResources().getDimension(R.dimen.loading_size);
		lp_wrap.gravity = Gravity.CENTER;
		loadingLayout.addView(progressBar, lp_wrap);
		TextView loadingText = new TextView(getContext());
		loadingText.setText(R.string.loading_text);
		loadingText.setTextColor(getResources().getColorStateList(R.color.detail_tab_txt_color_style));
		loadingText.setTextSize(16);
		registerHolder(loadingText, 2);
		LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_text.gravity = Gravity.CENTER_VERTICAL;
		loadingLayout.addView(loadingText, lp_text);
		loadingLayout.setLayoutParams(lp_fill);
		// The returned view is this outer frame, not loadingLayout. Callers add it to their
		// container as the loading view.
		LinearLayout assortLayout = new LinearLayout(getContext());
		assortLayout.setOrientation(LinearLayout.HORIZONTAL);
		assortLayout.setBackgroundResource(R.color.cell_gray_bg);
		// Both edge views use the same params: 5.5 dp wide and full height.
		LinearLayout.LayoutParams fixParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(5.5f), ViewGroup.LayoutParams.FILL_PARENT);
		View lfixView = new View(getContext());
		lfixView.setBackgroundResource(R.drawable.cell_bg1_left);
		assortLayout.addView(lfixView, fixParams);
		assortLayout.addView(loadingLayout, lp_fill);
		View rfixView = new View(getContext());
		rfixView.setBackgroundResource(R.drawable.cell_bg1_right);
		assortLayout.addView(rfixView, fixParams);
		return assortLayout;
	}
	
	/**
	 * 获取详情页TAB的子页索引
	 * @return
	 */
	private int getSubTabIndex(){
		// The saved sub-tab index is read from the inherited state bundle, defaulting to 0 when
		// the bundle or the key is missing.
		int subTabIndex = 0;
		if(stateBundle != null) {
			subTabIndex = stateBundle.getInt("item_sub_tab_index", 0);
		}
		return subTabIndex;
	}
	
	/**
	 * 递归遍历子FormView对象以重置到当前TAB索引
	 * @param parent
	 * @param curTabIndex
	 */
	@SuppressWarnings("unchecked")
	<E> void setCurTabIndexRecursive(ViewGroup parent, int curTabIndex) {
		// Same walk as the other recursive setters. A FormView gets the index and is not descended
		// into. Other ViewGroups are searched.
		if(parent == null) return;
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			if(child == null) continue;
			if(child instanceof FormView) {
				FormView formView = (FormView) child;
				formView.setCurTabIndex(curTabIndex);
			} else if(child instanceof ViewGroup) {
				setCurTabIndexRecursive((ViewGroup)child, curTabIndex);
			}
		}
	}

	/** The arguments of the tab item at index (its place among the form's items). */
	Bundle buildItemArguments(int index) {
		// Unlike the builders, this counts the whole item list rather than recordCount. A missing
		// entity or list gives a count of 0.
		int count = formEntity != null && formEntity.dataItemList != null ? formEntity.dataItemList.size() : 0;
		return createItemBundle(index, count);
	}

	/** Resets the form views of every built tab before the tab index changes. */
	void resetTabViews() {
		// Does nothing when no tab views exist. Tab views that are not ViewGroups are skipped.
		if (tabViews != null) {
			for (View tabView : tabViews) {
				if (tabView instanceof ViewGroup) {
					forEachFormView((ViewGroup) tabView, false);
				}
			}
		}
	}

	/** Lets the form views of the tab just shown prepare their loading. */
	void onTabShown(ViewGroup tabView) {
		// The tab view must be non-null, because forEachFormView reads its children directly.
		forEachFormView(tabView, true);
	}

	/**
	 * Depth-first over the tree. Each FormView found gets onPrepareLoad when shown is true, or
	 * onReset when it is false. Its own children are not visited.
	 */
	private static void forEachFormView(ViewGroup parent, boolean shown) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child instanceof FormView) {
				if (shown) {
					((FormView) child).onPrepareLoad();
				} else {
					((FormView) child).onReset();
				}
			} else if (child instanceof ViewGroup) {
				forEachFormView((ViewGroup) child, shown);
			}
		}
	}

	/**
	 * 存在下一页时，通知更多监听器
	 */
	private void notifyStyleViewMore() {
		// Fires only when there is a next page and a listener. It then disables further more
		// requests on that listener.
		if(hasNext && viewMoreListener != null) {
			viewMoreListener.notifyMore(null);
			viewMoreListener.setMoreEnabled(false);
		}
	}
	
	/**
	 * Maps a point in this view's coordinates to the view that should handle it. The rules differ
	 * for the tab modes, the grid modes, the keyword cloud and everything else.
	 */
	@Override
	public final View getSubView(final int posX, final int posY) {
		View touchedView = null;
		// Tab modes first check the tab strip, then the current tab's content.
		if((mockType == NdDataConst.MockType.TAB_ASSORT || mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD)) {
			// A missing or GONE tab strip means nothing can be hit, and the method returns null.
			if(tabGroup == null || tabGroup.getVisibility() == View.GONE) return touchedView;
			// 点击的是标签栏
			if(isTouched(tabGroup, posX, posY)) {
				// For TAB_ASSORT the whole strip is returned.
				touchedView = tabGroup;
				// For DETAIL_COMMENT_REWARD the search goes two levels into the strip, to reach
				// the view inside a single tab.
				if(touchedView != null && touchedView instanceof TabGroup 
						&& mockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD) {
					View child = super.findTouchedChild(touchedView, posX, posY);
					touchedView = super.findTouchedChild(child, posX, posY);
				}
			} else {// 否则在当前标签页内容中查找
				// Only the content of the currently selected tab is searched, and only when
				// tabViews has an entry at that index.
				if(tabViews != null && tabViews.size() > currentTabIndex) {
					touchedView = tabViews.get(currentTabIndex);
					if(touchedView != null && touchedView instanceof ViewGroup) {
						View findItemView = null;
						int touchedX = posX;
						int touchedY = posY;
						// The point is made relative to the tab content, which sits tabHeight
						// below the top of this view.
						touchedX -= touchedView.getLeft();
						// Parenthesized on the right-hand side, so both the content's top and
						// tabHeight are subtracted.
						touchedY -= touchedView.getTop() + tabHeight;
						ViewGroup parent = (ViewGroup) touchedView;
						// Children are scanned from last to first, because the last drawn child is
						// the one on top.
						for(int idx = parent.getChildCount() - 1; idx >= 0; idx--) {
							touchedView = parent.getChildAt(idx);
							int childX = touchedX - touchedView.getLeft();
							int childY = touchedY - touchedView.getTop();
							if(touchedView != null) {
								// A FormView child does its own hit testing. The first non-null
								// result is returned at once.
								if(touchedView instanceof FormView) {
									FormView formView = (FormView) touchedView;
									touchedView = formView.getSubView(childX, childY);
									if(touchedView != null) return touchedView;
								} else if(isTouched(touchedView, childX, childY)) {
									return touchedView;
								}
							} else {
								touchedView = findItemView;
							}
							findItemView = touchedView;
						}
						return findItemView;
					}
				}
			}
		} else {
			// The grid and table modes search the rows of rootView.
			if(mockType == NdDataConst.MockType.TAB_HOME || mockType == NdDataConst.MockType.DETAIL_RPRCO
					|| mockType == NdDataConst.MockType.DETAIL_FLOWER_EGG || mockType == NdDataConst.MockType.TAB_COOPERATE
					|| mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE || mockType == NdDataConst.MockType.ZERO_SCREEN_SQUARE) {
				// A root that is missing or not a ViewGroup means nothing can be hit.
				if(rootView == null || !(rootView instanceof ViewGroup)) return touchedView;
				View findItemView = null;
				int touchedX = posX;
				int touchedY = posY;
				ViewGroup parent = (ViewGroup) rootView;
				int childCount = parent.getChildCount();
				// Every row is tested. If more than one row reports a hit, the last one wins.
				for(int idx = 0; idx < childCount; idx++) {
					touchedView = parent.getChildAt(idx);
					if(touchedView == null) continue;
					// The coordinates are shifted into the touched row before its child is
					// searched.
					if(isTouched(touchedView, touchedX, touchedY)) {
						touchedX -= touchedView.getLeft();
						touchedY -= touchedView.getTop();
						findItemView = super.findTouchedChild(touchedView, touchedX, touchedY);
					}
				}
				// The result is null when no row was touched.
				touchedView = findItemView;
			} else if(mockType == NdDataConst.MockType.KEY_WORD) {
				// The keyword cloud is searched in the direct children of rootView.
				if(rootView == null || !(rootView instanceof ViewGroup)) return touchedView;
				ViewGroup parent = (ViewGroup) rootView;
				int childCount = parent.getChildCount();
				// The first child whose touched descendant also contains the point decides the
				// result, which comes one level deeper in that descendant's coordinates.
				for(int i = 0; i < childCount; i++) {
					View child = parent.getChildAt(i);
					if(child != null && child instanceof ViewGroup) {
						// The untranslated coordinates are used for this first step.
						touchedView = super.findTouchedChild(child, posX, posY);
					}
					// A hit from an earlier child carries over to later iterations unless a
					// ViewGroup child replaces it.
					if(touchedView != null && isTouched(touchedView, posX, posY)) {
						return super.findTouchedChild(touchedView, posX - touchedView.getLeft(), posY - touchedView.getTop());
					}
				}
			} else {
				// Any other mode searches the whole root view.
				touchedView = super.findTouchedChild(rootView, posX, posY);
			}
		}
		return touchedView;
	}

	/**
	 * 构造零屏布局
	 * @param formItemList
	 * @param recordCount
	 * @param rowCount
	 * @param colCount
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private View buildZeroScreenLayout(ArrayList<StyleForm> formItemList, int recordCount, int rowCount, int colCount, NdDataConst.MockType mockType) {

		// Returns null for an empty list. Otherwise it returns fixed-size image cells in rows,
		// with invisible placeholders filling the gaps.
		LinearLayout autoLayout = null;
		if(formItemList == null || formItemList.isEmpty()) return autoLayout;
		// The rectangle shape uses 10 dp padding and a 3 dp column gap, with cell width taken from
		// the screen. The square shape uses 12 dp and 10 dp padding, with the style_grid_col_gap
		// dimension as the cell width.
		int layout_v = 0;
		int layout_h = 0;
		int layout_w = 0;
		int col_gap = 0;
		// Only these two mock types reach this method, so the else branch is the square shape.
		if(mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE){
			layout_h = ViewUtils.dpToPx(10f);
			layout_v = ViewUtils.dpToPx(10f);
			col_gap = ViewUtils.dpToPx(3f);
		} else {
			layout_h = ViewUtils.dpToPx(12f);
			layout_v = ViewUtils.dpToPx(10f);
			layout_w = (int) getResources().getDimension(R.dimen.style_grid_col_gap);
		}
		autoLayout = new LinearLayout(getContext());
		autoLayout.setOrientation(LinearLayout.VERTICAL);
		// The rectangle shape gets no bottom padding. The square shape gets 10 dp at the bottom.
		if(mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE) {
			autoLayout.setPadding(layout_h, layout_v, layout_h, 0);
		} else {
			autoLayout.setPadding(layout_h, layout_v, layout_h, layout_v);
		}
		int mIndex = 0;
		int formSize = formItemList.size();
		LinearLayout.LayoutParams lp_wrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp_gap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Row gaps use the vertical padding, which is 10 dp for both shapes.
		lp_gap.height = layout_v;
		LinearLayout.LayoutParams lp_content = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Rectangle cells split the width left after padding and gaps. For example, 720 px with 20
		// px padding and 6 px gaps in 3 columns gives (720 - 40 - 12) / 3 = 222 px.
		if(mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE) {
			// 设置内容大小
			layout_w = (displayWidth - layout_h * 2 - (colCount - 1) * col_gap) / colCount;
			// The height keeps the recommend_pic_bg aspect ratio. For example, a 300 by 200 image
			// gives 200 * 222 / 300 = 148 px.
			ScreenSize size = BitmapUtils.getDrawableSize(R.drawable.recommend_pic_bg);
			// Both sizes are fixed, so every cell in a row has exactly the same size.
			lp_content.width = layout_w;
			// 由于图片宽度一致,所以根据宽度设置高度
			lp_content.height = size.height * layout_w / size.width;
		} else {
			// Square cells keep their natural height and take a fixed width.
			lp_content.width = layout_w;
		}
		LinearLayout.LayoutParams lp_gap2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Rectangle columns use the fixed gap. Square columns split the leftover width, as the
		// comment below explains.
		if(mockType == NdDataConst.MockType.ZERO_SCREEN_RECTANGLE) {
			lp_gap2.width = col_gap;
		} else {
			// The leftover width is split over colCount - 1 gaps; a single column has no gap.
			// At 720 px with 24 px padding and four 150 px cells: (720 - 48 - 600) / 3 = 24
			// px per gap.
			lp_gap2.width = colCount > 1 ? (displayWidth - layout_h * 2 - layout_w * colCount) / (colCount - 1) : 0;
		}
		// Rows come from rowCount, so the last row is padded with placeholders when the item count
		// does not fill it.
		for (int row = 0; row < rowCount; row++) {
			LinearLayout rowWarp = new LinearLayout(getContext());
			rowWarp.setOrientation(LinearLayout.HORIZONTAL);
			// 内容在垂直方向居中
			rowWarp.setGravity(Gravity.CENTER_VERTICAL);
			// 创建每行中的各列数据
			for (int col = 0; col < colCount; col++) {
				View gridItem = null;
				// Row-major index into the item list.
				mIndex = row * colCount + col;
				if(mIndex < formSize && formItemList.get(mIndex)!= null && formItemList.get(mIndex) instanceof StyleForm7) {
					StyleForm7 styleForm = (StyleForm7) formItemList.get(mIndex);
					// Only items whose mock type matches this layout are used. Other items leave a
					// placeholder in their slot.
					if(styleForm.mockType == mockType) {
						// 创建项目的布局
						gridItem = buildContent(styleForm, createItemBundle(mIndex, recordCount));
						if(gridItem != null) {
							bindClickListener(gridItem, NdDataConst.FormStyle.OPT_WIDGET_BUTTON, styleForm);
						}
					}
				}
				// A placeholder is a real cell built from an empty StyleForm7 of the same mock
				// type, so it takes the same size.
				if(gridItem == null) {
					StyleForm7 styleForm = new StyleForm7();
					styleForm.mockType = mockType;
					gridItem = buildContent(styleForm, createItemBundle(mIndex, recordCount));
					// INVISIBLE rather than GONE keeps the placeholder's space, so the remaining
					// cells do not shift.
					gridItem.setVisibility(View.INVISIBLE);
				}
				rowWarp.addView(gridItem, lp_content);
				if(col != colCount - 1) {
					// 创建列间间隔
					LinearLayout simpleInfoLine = new LinearLayout(getContext());
					rowWarp.addView(simpleInfoLine, lp_gap2);
				}
			}
			autoLayout.addView(rowWarp, lp_wrap);
			// The gap goes between rows only.
			if(row != rowCount - 1) {
				// 创建行间间隔
				LinearLayout tabInfoLine = new LinearLayout(getContext());
				autoLayout.addView(tabInfoLine, lp_gap);
			}
		}
		return autoLayout;
	}

	/**
	 * 构造首页棋盘布局
	 * @param formItemList
	 * @param recordCount
	 * @param rowCount
	 * @param colCount
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private View buildHomeLayout(ArrayList<StyleForm> formItemList, int recordCount, int rowCount, int colCount, int buttonType) {
		// Returns null for an empty list. Otherwise it returns an equal-weight grid whose padding,
		// gaps and background depend on the mockType field and on buttonType.
		LinearLayout autoLayout = null;
		if(formItemList == null || formItemList.isEmpty()) return autoLayout;
		autoLayout = new LinearLayout(getContext());
		autoLayout.setOrientation(LinearLayout.VERTICAL);
		// With all values 0 and no background, as for TAB_HOME, only the style_tab_grid_cut gap is
		// applied.
		int padding = 0;
		int padding_v_t = 0;
		int padding_v_b = 0;
		int padding_h_cut = 0;
		int bgColor = 0;
		// The mockType field is read here, not a parameter, so this relies on buildContent having
		// set it first.
		if(mockType == NdDataConst.MockType.TAB_HOME) {
			padding_h_cut = (int) getResources().getDimension(R.dimen.style_tab_grid_cut);
		} else if(mockType == NdDataConst.MockType.TAB_COOPERATE) {
			// buttonType 1 gives 9 dp sides and top, a 3 dp bottom and 6 dp gaps on the tab
			// background.
			if(buttonType == 1) {
				padding = ViewUtils.dpToPx(9);
				padding_v_t = ViewUtils.dpToPx(9);
				padding_v_b = ViewUtils.dpToPx(3);
				padding_h_cut = ViewUtils.dpToPx(6);
				bgColor = getResources().getColor(R.color.style_opt_widget_tab_bg);
			} else if(buttonType == 2) {
				padding = ViewUtils.dpToPx(23);
				padding_v_t = ViewUtils.dpToPx(12.5f);
				padding_v_b = ViewUtils.dpToPx(22.5f);
				bgColor = getResources().getColor(R.color.style_opt_widget_tab_bg);
			}
		} else if(mockType == NdDataConst.MockType.DETAIL_FLOWER_EGG) {
			padding = ViewUtils.dpToPx(18);
			padding_v_t = ViewUtils.dpToPx(7.5f);
			padding_v_b = ViewUtils.dpToPx(14);
			padding_h_cut = ViewUtils.dpToPx(7.5f);
			bgColor = getResources().getColor(R.color.style_opt_widget_tab_bg);
		}
		autoLayout.setPadding(padding, padding_v_t, padding, padding_v_b);
		// A resolved color of 0 is treated the same as no background.
		if(bgColor != 0) {
			autoLayout.setBackgroundColor(bgColor);
		}
		int formSize = formItemList.size();
		// This form's list position decides whether an extra top gap is added.
		int itemPosition = getIntArgument("item_position", -1);
		LinearLayout.LayoutParams lp_wrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp_content = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout.LayoutParams lp_gap1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams lp_gap2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The same value sets the column gap width and the row gap height.
		lp_gap1.width = padding_h_cut;
		lp_gap2.height = padding_h_cut;
		for (int row = 0; row < rowCount; row++) {
			LinearLayout rowWarp = new LinearLayout(getContext());
			rowWarp.setOrientation(LinearLayout.HORIZONTAL);
			// Only the form at list position 0 gets a gap above its first row.
			if(row == 0 && itemPosition == 0) {
				// 创建顶部间隔
				LinearLayout topLine = new LinearLayout(getContext());
				autoLayout.addView(topLine, lp_gap2);
			}
			// 创建每行中的各列数据
			for (int col = 0; col < colCount; col++) {
				View autoItem = null;
				int mIndex = row * colCount + col;
				// A cell is built only for an existing non-null StyleForm7 at its row-major index.
				if(mIndex < formSize && formItemList.get(mIndex) != null && formItemList.get(mIndex) instanceof StyleForm7) {
					StyleForm7 styleForm = (StyleForm7) formItemList.get(mIndex);
					NdDataConst.MockType itemMockType = styleForm.mockType;
					// 排行类形式，跳过处理
					boolean isHot = itemMockType == NdDataConst.MockType.TAB_ASSORT || itemMockType == NdDataConst.MockType.DETAIL_COMMENT_REWARD ||
							itemMockType == NdDataConst.MockType.DETAIL_RPRCO;
					// Items of the two tab types and DETAIL_RPRCO are skipped and leave an empty
					// slot.
					if(!isHot) {
						// 创建项目的布局
						Bundle itemStateBundle = createItemBundle(mIndex, recordCount);
						itemStateBundle.putInt("data_rowCol", colCount);
						autoItem = buildContent(styleForm, itemStateBundle);
						if(autoItem != null) {
							// 充值熊猫币项单独处理点击
							if(styleForm.href.startsWith(rechargeActionPrefix)) {
								// A recharge href uses MockFormOpenClickListener here. The table
								// builder uses MockFormActionClickListener for the same case.
								autoItem.setOnClickListener(new MockFormOpenClickListener(this));
							} else if(itemMockType != NdDataConst.MockType.DETAIL_FLOWER_EGG){
								bindClickListener(autoItem, NdDataConst.FormStyle.OPT_WIDGET_BUTTON, styleForm);
							}
						}
					}
				}
				// Empty slots are filled so every row keeps equal columns.
				if(autoItem == null) autoItem = new LinearLayout(getContext());
				rowWarp.addView(autoItem, lp_content);
				// The gap goes between columns only.
				if(col != colCount - 1) {
					// 创建列间间隔
					rowWarp.addView(new LinearLayout(getContext()), lp_gap1);
				}
			}
			autoLayout.addView(rowWarp, lp_wrap);
			if(row != rowCount - 1) {
				// 创建行间间隔
				LinearLayout tabInfoLine = new LinearLayout(getContext());
				autoLayout.addView(tabInfoLine, lp_gap2);
			}
		}
		return autoLayout;
	}

	/**
	 * 构造热词推荐布局
	 * @param mainForm
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private View buildKeywordsLayout(FormEntity mainForm) {
		// Unlike the other builders, this always returns a layout. With no items it is just the
		// background, possibly with the button row.
		LinearLayout autoLayout = null;
		autoLayout = new LinearLayout(getContext());
		autoLayout.setOrientation(LinearLayout.VERTICAL);
		autoLayout.setBackgroundResource(R.color.loading_bg);
		// The keywords come straight from the entity's full item list, with no recordCount limit.
		ArrayList<StyleForm> formItemList = mainForm.dataItemList;
		// The keyword area is 230 dp high with 15 dp horizontal padding.
		if(formItemList != null && !formItemList.isEmpty()) {
			// 数据布局
			int formSize = formItemList.size();
			int foldHeight = ViewUtils.dpToPx(230);
			int padding_h = ViewUtils.dpToPx(15f);
			LinearLayout keywordsLayout = new LinearLayout(getContext());
			keywordsLayout.setOrientation(LinearLayout.VERTICAL);
			keywordsLayout.setBackgroundResource(R.color.loading_bg);
			keywordsLayout.setPadding(padding_h, 0, padding_h, 0);
			LinearLayout.LayoutParams lp_vertical = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			autoLayout.addView(keywordsLayout, lp_vertical);
			// 热词类
			KeywordsFlow mFlow = KeywordsFlow.getInstance(getContext());
			// The flow view is a shared instance. A view can have only one parent, so it must be
			// detached before it is added here.
			if(mFlow.getParent() != null) {
				ViewParent parentContainer = mFlow.getParent();
				// If the parent is a LinearLayout, the view is detached and its old keywords are
				// dropped.
				if(parentContainer instanceof LinearLayout) {
					((LinearLayout) parentContainer).removeView(mFlow);
					// The old keywords are cleared so this form's list is not mixed with the
					// previous one.
					mFlow.clearKeywords();
				} else {
					KeywordsFlow.clearInstance();
					mFlow = KeywordsFlow.getInstance(getContext());
				}
			}
			// The flow view takes the full width and a fixed 230 dp height.
			FrameLayout.LayoutParams lp_mFlow = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, foldHeight);
			keywordsLayout.addView(mFlow, lp_mFlow);
			// 添加各点击热词项
			for (int row = 0; row < formSize; row++) {
				// Null and non-StyleForm7 items add no keyword.
				if(formItemList.get(row) == null) continue;
				if(formItemList.get(row) instanceof StyleForm7) {
					StyleForm7 styleForm = (StyleForm7) formItemList.get(row);
					// 创建项目的布局
					TextView autoItem = new TextView(getContext());
					// The default style is an orange rounded background with the normal button
					// text color. Server colors override it below.
					autoItem.setTextColor(getResources().getColorStateList(R.color.btn_txt_normal_color));
					autoItem.setBackgroundResource(R.drawable.round_rect_orange);
					// 存在BGS && BGN时，重新设置背景
					if(!TextUtils.isEmpty(styleForm.backGroundSelect) && !TextUtils.isEmpty(styleForm.backGroundNormal)) {
						// A state background with a 16 dp radius replaces the default, but only
						// when both the select and the normal colors are present.
						int radius = ViewUtils.dpToPx(16f);
						Drawable drawable = StyleHelper.createStateDrawable(styleForm.backGroundSelect, styleForm.backGroundNormal, radius);
						autoItem.setBackgroundDrawable(drawable);
					}
					// 存在颜色TN，重新设置文本色
					if(!TextUtils.isEmpty(styleForm.textNormal)) {
						// The normal text color from the server replaces the default color state
						// list.
						autoItem.setTextColor(StyleHelper.parseColor(styleForm.textNormal));
					}
					// 设置内边距与文本
					autoItem.setPadding(ViewUtils.dpToPx(14f), ViewUtils.dpToPx(2f), ViewUtils.dpToPx(14f), ViewUtils.dpToPx(2f));
					autoItem.setText(styleForm.caption);
					autoItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
					autoItem.setGravity(Gravity.CENTER);
					// Keywords stay on a single line at 13.5 dp, with 14 dp by 2 dp padding.
					autoItem.setSingleLine(true);
					// 创建点击事件
					autoItem.setOnClickListener(new MockFormPlainLinkClickListener(
							this,
							styleForm
							));
					// Each click is handled by a listener that holds this view and the keyword's
					// form.
					mFlow.addKeyword(autoItem);
				}
			}
			// 创建完毕
			KeywordsFlow.flowCount = System.currentTimeMillis();
			// flowCount is set to the current time in milliseconds before layoutKeywords runs.
			mFlow.layoutKeywords();
		}
		// The button row appears only when the entity has a keyword form, its tab button action is
		// a read-ajax URL, and the caption is not empty.
		if(StyleHelper.hasKeyWordForm(mainForm) && StyleHelper.isReadAjaxUrl(mainForm.tabButtonAction)
				&& !TextUtils.isEmpty(mainForm.tabButtonCaption)) {
			LinearLayout layoutTab = new LinearLayout(getContext());
			layoutTab.setOrientation(LinearLayout.HORIZONTAL);
			layoutTab.setBackgroundResource(R.color.loading_bg);
			layoutTab.setPadding(ViewUtils.dpToPx(10), 0, ViewUtils.dpToPx(10), ViewUtils.dpToPx(7.5f));
			// Both side lines share these params with weight 1, so they split the width on either
			// side of the button.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					(int) getContext().getResources().getDimension(R.dimen.style_tab_grid_cut));
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.weight = 1.0f;
			// The button has a fixed size of 60 by 27 dp, centered vertically.
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp2.gravity = Gravity.CENTER_VERTICAL;
			// Fixed dp values are set after construction, replacing the WRAP_CONTENT values given
			// to the constructor.
			lp2.width = ViewUtils.dpToPx(60);
			lp2.height = ViewUtils.dpToPx(27);
			LinearLayout lineLayout = new LinearLayout(getContext());
			lineLayout.setBackgroundResource(R.drawable.line_horizontal_gray);
			layoutTab.addView(lineLayout, lp);
			TextView btn = new TextView(getContext());
			btn.setGravity(Gravity.CENTER);
			btn.setBackgroundResource(R.drawable.rect_orange_bg);
			btn.setTextColor(getContext().getResources().getColor(R.color.btn_txt_normal_color));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
			btn.setText(mainForm.tabButtonCaption);
			// The button's click listener holds this view and the whole entity.
			btn.setOnClickListener(new MockFormTabButtonClickListener(
					this,
					mainForm
					));
			layoutTab.addView(btn, lp2);
			LinearLayout lineLayout2 = new LinearLayout(getContext());
			lineLayout2.setBackgroundResource(R.drawable.line_horizontal_gray);
			layoutTab.addView(lineLayout2, lp);
			LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			autoLayout.addView(layoutTab, lp_tab);
		}
		// The builder returns the outer layout, so the keyword area and the button row are
		// attached together.
		return autoLayout;
	}

	/**
	 * 用户进行操作后，更新单个Item显示
	 * @param userDoType
	 * @param doResult
	 */
	public final void onItemAction(int userDoType, String doResult, int code, FormEntity nextForm) {
		// 有效布局
		if(topicCommentFormView != null) {
			// Praise and commend results update the flower count. Any other action type updates
			// the comment with the next form. Nothing happens when no topic comment view is set.
			if(userDoType == FrameUserDoType.TOPIC_PRAISE.value || userDoType == FrameUserDoType.COMMEND.value) {
				topicCommentFormView.updateFlowerCount(userDoType, doResult, code);
			} else {
				topicCommentFormView.updateComment(nextForm, code);
			}
		}
	}

	/**
	 * 子SubTab切换时，通知回馈、评论项视图
	 * @param curTabIndex
	 */
	public final void onTabChanged(int curTabIndex) {
		// 有效布局
		if(tabRprcoFormView != null) {
			// The tab index goes to the cell kept by buildGridLayout. Without such a cell, the
			// call does nothing.
			tabRprcoFormView.updateCount(curTabIndex);
		}
	}
}
