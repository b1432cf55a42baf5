/*
 * Builds one row of a styled list: a vertical shell holding a top spacer, a tab bar, a content
 * frame, a paging bar and a divider. The content frame gets one FormView for each non-null form
 * entity of a FormGroup. setFormGroup is the main entry point. It hands the old form views back to
 * the builder and creates and wires new ones. It then restores each tab's saved state bundle and
 * sets up the tab header's tabs, right button, new-tab button and alignment. Touches are
 * hit-tested in the tab header or the visible form view and tracked as pressedView, which is
 * shared with the StyleListView; lifecycle calls fan out to every form view.
 */
package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.view.CountdownView;
import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.OnTabClickAgainListener;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.book.common.view.TextItem;
import com.pelnevex.book.common.view.TextRole;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.style.FormGroup;
import com.pelnevex.book.zone.style.StyleFormLoader;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.StylePagination;
import com.pelnevex.book.zone.style.StyleResultListener;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.AlignType;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;
import com.pelnevex.netprotocol.NdDataConst.ShowRightLabel;

import java.util.ArrayList;

/**
 * Its only direct child is shellView; all row content hangs under that vertical LinearLayout.
 */
public class StyleView extends SuperStyleView {

	// 顶部占位区域
	private View topSpaceView;
	//最外层容器
	private View shellView; 
	/**
	 * Set to true on every ACTION_DOWN and cleared on ACTION_UP when the finger lifts over a
	 * different sub-view than the one pressed.
	 */
	protected boolean pressConfirmed;
	/**
	 * Inflated header that holds the TabGroup (s_book_header_listcontainer), the switch button,
	 * the countdown info view and the new-tab button.
	 */
	View tabHeaderView;
	/**
	 * Holds one horizontal wrapper per form view; only the current tab's wrapper is VISIBLE.
	 */
	FrameLayout contentContainer;
	View pagingView;
	TextView pagingTextView;
	View pagingLoadingView;
	/**
	 * The two side strips are 5.5dp wide and sit on either side of the header inside tabBarLayout.
	 */
	private View tabLeftView;
	private View tabRightView;
	private LinearLayout tabBarLayout;

	/**
	 * Copied into every form view's data bundle under "view_page_support_damping" in setFormGroup.
	 */
	private boolean viewPageDampingSupport;
	private View dividerView;

	public StyleView(Context context) {
		this(context,null);
	}

	/**
	 * Shell children are added in this order: spacer, tab bar, content, paging, divider.
	 * getSubView relies on the tab bar sitting directly above the content when it converts touch y
	 * by tabHeight.
	 */
	public StyleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LinearLayout layoutTab = new LinearLayout(context);
		layoutTab.setOrientation(LinearLayout.VERTICAL);
		shellView = layoutTab;
		
		topSpaceView = new FrameLayout(getContext());
		((LinearLayout)shellView).addView(topSpaceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtils.dipToPx(10.0f)));
		// Hidden until setFormGroup sees that this row is at item_position 0.
		topSpaceView.setVisibility(View.GONE);
		
		tabHeaderView =View.inflate(getContext(), R.layout.vw_style_tab_s_book_host, null);
		tabHeaderView.setBackgroundResource(R.color.s_book_tab_bg_color_nightable);
		
		LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Horizontal strip: left edge, header with weight 1, right edge.
		tabBarLayout = new LinearLayout(getContext());
		tabBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabBarLayout.setBackgroundResource(R.color.s_book_nav_bg_color_nightable);
		((LinearLayout) shellView).addView(tabBarLayout, LP1);
		// One params object is shared by both edge strips: 5.5dp wide, full height.
		LinearLayout.LayoutParams LP2 = new LinearLayout.LayoutParams(ViewUtils.dipToPx(5.5f), ViewGroup.LayoutParams.MATCH_PARENT);
		tabLeftView = new View(getContext());
		tabLeftView.setBackgroundResource(R.drawable.s_book_tab_open_btn_left);
		tabBarLayout.addView(tabLeftView, LP2);

		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LP.weight = 1f;
		tabBarLayout.addView(tabHeaderView,LP);
		tabRightView = new View(getContext());
		tabRightView.setBackgroundResource(R.drawable.s_book_tab_open_btn_right);
		tabBarLayout.addView(tabRightView, LP2);
		
		// 中间容器
		contentContainer = new FrameLayout(context);
		((LinearLayout) shellView).addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Paging bar with a text label and a loading indicator; updatePaging toggles it and
		// setFormGroup hides it.
		pagingView = View.inflate(getContext(), R.layout.vw_sub_paging, null);
		pagingTextView = (TextView) pagingView.findViewById(R.id.s_book_ndpaging);
		pagingLoadingView = pagingView.findViewById(R.id.s_book_ndpaging_loading);
		((LinearLayout) shellView).addView(pagingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// A 2px repeated-line divider; both setDriverVisibility overloads keep it GONE.
		dividerView = new FrameLayout(context);
		dividerView.setBackgroundResource(R.drawable.line_rank_style_repeat);
		((LinearLayout) shellView).addView(dividerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

		this.addView(shellView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * topPadding and topPaddingWarp are added together to give the spacer height shown above the
	 * first row.
	 */
	private StyleListView styleListView;
	private int topPadding;
	private int topPaddingWarp;

	// 导读栏是否已关闭
	boolean headerClosed;

	/** Whether this view is the first or the last row of the list. */
	boolean isFirst;
	boolean isLast;

	public final boolean hasTopPadding() {
		return topPadding > 0;
	}

	public final int getTopPadding() {
		return topPadding;
	}

	/** True once the view has a form group to show. */
	public final boolean isReady() {
		// Only a null check; setFormGroup stores the group only when it is given a non-null one.
		return formGroup != null;
	}

	public void setStyleListView(StyleListView f) {
		this.styleListView = f;
	}

	public final StyleListView getStyleListView() {
		return styleListView;
	}

	private StyleLayoutListener layoutMoreListener;

	public void setOnStyleLayoutMoreListener(StyleLayoutListener listener) {
		layoutMoreListener = listener;
	}

	public void setViewPageDampingSupport(boolean supported) {
		viewPageDampingSupport = supported;
	}

	// 子元素内容
	private FormView formViews[];

	public final int getFormCount() {
		return getFormViewCount();
	}

	public final int getFormViewCount() {
		return formViews == null ? 0 : formViews.length;
	}

	/**
	 * The first PYH_CONTENT form built while this is true gets a full-screen-height wrapper and
	 * turns the flag off. Later PYH_CONTENT forms get the normal layout until setNewStyle(true) is
	 * called.
	 */
	private boolean newStyle = true;

	/**
	 * Set by setupRightButton for CHART_TABLE forms and by the left-aligned branch of
	 * applyHeaderButtons; nothing here sets it back to false. Once it is set, that branch always
	 * shows the switch button instead of the countdown info.
	 */
	private boolean chartLoaded = false;// 是否加载图表
	public final boolean isNewStyle() {
		return newStyle;
	}

	public void setNewStyle(boolean isNew) {
		newStyle = isNew;
    }
     

	public final FormView getFormView(int i) {
		// i must be non-negative; only the upper bound is checked, and out-of-range or missing
		// slots give null.
		return formViews != null && i < formViews.length ? formViews[i] : null;
	}

	// Touch时设置选中样式的View
	private View pressedView;
	public boolean externalFlag, externalMark;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking drops the pointer-index bits so multi-touch variants map onto the plain actions.
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// Resolved before super dispatch so the press bookkeeping uses the sub-view under the
		// finger, which may be null.
		final View targetView = getSubView((int) ev.getX(),(int) ev.getY());
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new press first unpresses a stale pressed view. Then setPressed(true) goes through
			// dispatchSetPressed, which presses only the new target.
			pressConfirmed = true;
			if (pressedView != null && pressedView != targetView&& pressedView.isPressed())
			  pressedView.setPressed(false);
			
			pressedView = targetView;
			setPressed(true);
			break;
		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_UP:
			// Lifting over a different sub-view than the one pressed marks the press as not
			// confirmed.
			if (pressedView != null && pressedView != targetView)
				pressConfirmed = false;
			break;
		default:
			break;
		}

		// Children receive the event between the two phases, so the pressed highlight is still on
		// while they handle ACTION_UP.
		boolean handled = super.dispatchTouchEvent(ev);

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// The highlight is cleared directly. The pressedView reference stays until the next
			// DOWN or an unpress through dispatchSetPressed.
			if (pressedView != null)
				pressedView.setPressed(false);
			break;
		default:
			break;
		}

		return handled;
	}

	@Override
	protected final View getSubView(int x, int y) {
		// The tab header is checked first. A hit on a TabGroup is narrowed two levels, to the tab
		// and then to the child inside that tab.
		View v = super.findTouchedChild(tabHeaderView, x, y);

		// A hidden tab bar can't be touched, so a header hit is discarded and the search falls
		// through to the content.
		if (tabBarLayout.getVisibility() == View.GONE)
			v = null;
		if (v != null && v instanceof TabGroup) {
			View tab = super.findTouchedChild(v, x, y);
			v = super.findTouchedChild(tab, x, y);
		}

		if (v == null) {
			// Turns y into content-relative coordinates. For example, with a 40px tab bar a touch
			// at y=55 becomes y=15 for the form view.
			if (tabHeaderView != null && tabBarLayout.getVisibility() != View.GONE)
				y -= tabHeight;

			View child = null;
			if (contentContainer != null) {
				final int childCount = contentContainer.getChildCount();
				// The first visible wrapper is the current tab's, because setFormGroup makes only
				// that one VISIBLE.
				for (int i = 0; i < childCount; i++) {
					View cd = contentContainer.getChildAt(i);
					if (cd.getVisibility() == View.VISIBLE) {
						child = cd;
						break;
					}
				}
			}
			if (child != null) {
				// The wrapper's child at index 1 is the FormView, which then resolves the touched
				// sub-view itself.
				v = findFormView(child);
				if (v instanceof FormView)
					v = ((FormView) v).getSubView(x, y);
			}
		}
		return v;
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		// Only the tracked sub-view changes pressed state. An unpress also forgets it, so the list
		// view is then told about a null motion view.
		if (pressedView != null) {
			pressedView.setPressed(pressed);
			if (!pressed)
			  pressedView = null;
		}

		if (styleListView != null)
			styleListView.setMotionView(pressedView);
	}

	public final boolean isStyleViewFirst() {
		// setFormGroup writes false to this state flag as its final step.
		return getStateBoolean("is_styleview_frist", false);
	}

	// tab栏
	public final boolean isTabBarVisible() {
		return tabHeaderView != null && tabBarLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Starts at the normal height; buildTabItems switches it to the higher dimen when a caption
	 * carries a second, numeric line.
	 */
	private int tabHeight = (int) getResources().getDimension(R.dimen.s_book_tabgroup_height);
	public final int getTabHeight() {
		return tabHeight;
	}
	/**
	 * The skin is reapplied to the tab group and switch button, while the ColorFilter itself goes
	 * only to the form views.
	 */
	@Override
	public void setColorFilter(ColorFilter cf) {
		if (tabHeaderView != null) {
			SkinManager.getInstance().applySkin(tabHeaderView.findViewById(R.id.s_book_header_listcontainer));
			SkinManager.getInstance().applySkin(tabHeaderView.findViewById(R.id.s_book_header_mainheader_switch),false);
		}

		if (formViews != null && formViews.length > 0) {
			for (FormView v : formViews)
				if (v != null)
					v.setColorFilter(cf);
		}
	}

	FormGroup formGroup;
	private int tabTextSize = 18;// tab字体大小

	@Override
	protected final boolean isLastIndex(int index, int length) {
		return index == length - 1;
	}

	public void setShellViewVisibility(int visibility) {
		if (shellView != null) {
			shellView.setVisibility(visibility);
		}
	}

	/**
	 * A null group only hides the shell and leaves the current forms, header and state as they
	 * are.
	 */
	public final void setFormGroup(FormGroup slideViewDetail) {
		if (slideViewDetail != null) {
			formGroup = slideViewDetail;
			
			// Old wrappers are removed and the old views' listeners are cleared before the views
			// go back to the builder's cache. This keeps recycled views from calling back into
			// this row.
			if (contentContainer != null)
				contentContainer.removeAllViewsInLayout();
			if (formViews != null) {
				for (FormView v : formViews)
					if (v != null) {
						v.setOnStyleViewMoreListener(null);
						v.setOnStyleLayoutMoreListener(null);
					}
			}
			
			if (styleViewBuilder != null)
				styleViewBuilder.cacheViews(formViews);

			// setupSpecialTabs changes padding and sets a 55dp height; both are reset here to zero
			// padding and tabHeight.
			if (tabHeaderView!= null) {
				tabHeaderView.setPadding(0, 0,0, 0);
				ViewGroup.LayoutParams LP = tabHeaderView.getLayoutParams();
				if (LP != null && LP instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams LP1 = (LinearLayout.LayoutParams) LP;
					LP1.height = tabHeight;
					tabHeaderView.setLayoutParams(LP1);
				}
			}

			this.headerClosed = false;
			// readajax形式的TOP_IMG表单固定显示4条
			if (formGroup != null && formGroup.formList != null && !formGroup.formList.isEmpty()) {
				for (FormEntity fm : formGroup.formList) {
					if (fm != null && fm.style == FormStyle.TOP_IMG&& !TextUtils.isEmpty(fm.tabButtonAction)) {
						NdActionUrl acu = NdActionUrl.parse(fm.tabButtonAction);
						if (acu != null&& "readajax".equalsIgnoreCase(acu.getName())) {
							fm.recordCount = 4;
							putStateInt("specify_type", 1);
							putStateInt("specify_type", 1);
						}
					}
				}
			}

			// A group change drops pagination and cancels pending loads, so results for the old
			// group are not applied to the new forms.
			if (pagination != null) {
				pagination = null;
			}
			
			// 取消正在进行的加载
			if (loader != null)
				loader.cancelAll();
			
			if (pagingView != null)
				pagingView.setVisibility(View.GONE);
			// The TabGroup is cleared before tabs are rebuilt further down.
			if (tabHeaderView != null)
				((TabGroup)tabHeaderView.findViewById(R.id.s_book_header_listcontainer)).reset();

			final FormGroup w = formGroup;
			if (w != null && styleViewBuilder != null) {
				final ArrayList<FormEntity> list = w.formList;
				if (list != null && !list.isEmpty()) {
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER_VERTICAL;
					final int count = list.size();
					// On the first build after is_view_init this may move the selection to the
					// focus form; see getCurrentTabIndex.
					final int currentIndex = getCurrentTabIndex();
					
					formViews = new FormView[count];				
					for (int i = 0; i < count; i++) {
						final FormEntity formItem = list.get(i);
						if (formItem != null) {
							final FormView itemView = styleViewBuilder.obtainFormView(getContext(), formItem, formItem.style);
							if (itemView != null) {
								itemView.setStyleView(this);
								itemView.setTabIndex(i);
								itemView.setCurTabIndex(currentIndex);
								itemView.setHasNext(hasNext);
								itemView.setModelCode(modelCode);
								// onlyOne is passed on only when the group holds exactly one form.
								itemView.setOnlyOne(onlyOne && count == 1);

								// The tab index is added to the state key so each form view keeps
								// its own saved state.
								itemView.setStateKey(getStateKey()+ ", tabIndex=" + i);
								itemView.setStyleViewBuilder(styleViewBuilder);
								itemView.setDataPullover(dataPullover);
								itemView.setDrawablePullover(drawablePullover);
								itemView.setStyleDrawableObserver(styleDrawableObserver);
								itemView.setOnStyleClickListener(onStyleClickListener);
								itemView.setOnItemStateChangedListener(onItemStateChangedListener);
								itemView.setOnStyleViewMoreListener(new StyleViewCallback(this, (byte) 0));
								itemView.setOnStyleLayoutMoreListener(layoutMoreListener);
								itemView.setArguments(arguments);

								Bundle bundle = null;
								// Each tab's state bundle is kept inside stateBundle under
								// "__STAB_<i>" and created on first use, so it survives rebuilds.
								// It is stamped each time with the sub position and the parent's
								// tab index and row position.
								if (stateBundle != null) {
									final String key = "__STAB_" + i;
									Parcelable parcelable = stateBundle.getParcelable(key);
									
									if (parcelable != null && parcelable instanceof Parcelable)
										bundle = (Bundle) parcelable;
									
									if (bundle == null) {
										bundle = new Bundle();
										stateBundle.putParcelable(key, bundle);
									}
									
									bundle.putInt("item_sub_position", i);
									bundle.putInt("item_sub_tab_index",stateBundle.getInt("item_sub_tab_index", 0));
									bundle.putInt("item_position", stateBundle.getInt("item_position", 0));
								}

								// search_filter is true whenever this row has non-empty arguments.
								bundle.putBoolean("search_filter",!isArgumentsEmpty());
								itemView.ensureStateBundle(bundle);

								Bundle dataBundle = new Bundle();
								// 重要：item的唯一识别
								dataBundle.putInt("item_list_index", i);
								dataBundle.putBoolean("view_page_support_damping",viewPageDampingSupport);// 横向滑动阻尼
								itemView.setData(formItem, dataBundle);

								// Only the current tab, or a lone form, is shown. For example,
								// with 3 forms and currentIndex 1, wrapper 1 is VISIBLE and
								// wrappers 0 and 2 are GONE. A stored index of 5 would leave all
								// three GONE.
								final int visibility = (count == 1 || i == currentIndex) ? View.VISIBLE: View.GONE;
								
								if (newStyle&& formItem.style == FormStyle.PYH_CONTENT) {
									// Full-screen-height wrapper with hidden side strips; only the
									// first such form since newStyle was last true gets it.
									addFormView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenSize.current().height),View.GONE, visibility,true);
									newStyle = false;
								} else {
									// These styles are drawn without side strips; DETAIL_WEB also
									// gets no wrapper background.
									boolean isShellViewGone = formItem.style == FormStyle.WIN_AD
											|| formItem.style == FormStyle.SPACE
											|| formItem.style == FormStyle.WIN_MIX
											|| StyleHelper.hasDetailRewardForm(formItem)
											|| formItem.style == FormStyle.TOPIC_COMMENT
											|| formItem.style == FormStyle.ANSWER_COMMENT
											|| formItem.style == FormStyle.DETAIL_WEB 
											|| StyleHelper.hasRewardCommentForm(formItem);
									if (isShellViewGone) {
										addFormView(itemView, params, View.GONE, visibility,formItem.style != FormStyle.DETAIL_WEB);
									}else{
										addFormView(itemView, params, View.VISIBLE, visibility,true);
									}
								}
							}

							// Stored even when the builder returned null, which keeps array
							// indices aligned with formList.
							formViews[i] = itemView;
						}
					}
				}
			}

			final FormGroup group = formGroup;

			if (!headerClosed && tabHeaderView!= null && group != null) {
				TextItem[] tabItems = buildTabItems();
				FormEntity formEntity = getCurrentForm();

				// The bits are 2 for a right text or tab button caption and 4 for a new-tab
				// caption. For example, both present gives 6.
				int flags = setupRightButton(formEntity) | setupNewTabButton(formEntity);
				// 16 marks tabs and 1 marks buttons; only a zero result matters at the end. The
				// tab bar is hidden only when there are neither tabs nor buttons.
				int visibility = (tabItems != null && tabItems.length > 0 ? 16 : 0) | (flags != 0 ? 1 : 0);

				final TabGroup tabGroup = (TabGroup)tabHeaderView.findViewById(R.id.s_book_header_listcontainer);
				ViewGroup.LayoutParams LP = tabHeaderView.getLayoutParams();
				if(LP!=null){
					LP.height=tabHeight;
					tabHeaderView.setLayoutParams(LP);
				}
				// Centered special tabs are used only for a CENTER-aligned form with no header
				// buttons; otherwise normal tabs with 6dp margins are used.
				if (flags == 0 && formEntity != null && formEntity.alignType == AlignType.CENTER)
					this.setupSpecialTabs(tabGroup, tabItems, getCurrentTabIndex(), tabChangeListener, tabClickAgainListener);
				else {
					this.setupTabs(tabGroup, tabItems, getCurrentTabIndex(), tabChangeListener, tabClickAgainListener,ViewUtils.dipToPx(6.0f));
					
					// A missing current form is treated as LEFT alignment.
					AlignType at = (formEntity == null) ? AlignType.LEFT : formEntity.alignType;
					applyTabAlign(tabGroup, at);
					applyHeaderButtons(tabGroup,at, flags,(formEntity != null && !TextUtils.isEmpty(formEntity.rightText)));
				}
				tabBarLayout.setVisibility(visibility == 0 ? View.GONE: View.VISIBLE);
			}

			// 为第1个item时显示顶部区域
			if (topSpaceView != null) {
				// The spacer appears only for the row at item_position 0, with height topPadding
				// plus topPaddingWarp. For example, 12 + 8 gives 20px. Other rows, or a missing
				// stateBundle, keep it GONE.
				int visibility = View.GONE;
				if (stateBundle != null) {
					int index = stateBundle.getInt("item_position", -1);
					if (index == 0) {
						ViewGroup.LayoutParams params = topSpaceView.getLayoutParams();
						int height = topPadding + topPaddingWarp;
						if (params != null && params.height != height) {
							params.height = height;
						}
						visibility = View.VISIBLE;
					}
				}
				topSpaceView.setVisibility(visibility);
			}

			// 最后设置
			putStateBoolean("is_styleview_frist", false);
		} else {
			setShellViewVisibility(View.GONE);
		}
	}

	/**
	 * Static package helper: clicks on the paging text trigger pagingClickListener only while
	 * clickable is true.
	 */
	static void setPagingClickable(StyleView view, boolean clickable) {
		if (view.pagingTextView != null) {
			view.pagingTextView.setOnClickListener(clickable ? view.pagingClickListener : null);
		}
	}

	/**
	 * While loading, the bar shows its loading text. Afterwards it hides once every record is
	 * loaded. For example, page 3 of size 10 with 30 records hides it (30 >= 30), but 31 records
	 * keeps it visible. A null pagination hides it.
	 */
	static void updatePaging(StyleView view, StylePagination pagination) {
		if (pagination != null) {
			if (pagination.loading) {
				if (view.pagingTextView != null)
					view.pagingTextView.setText(2131362614);
				if (view.pagingView != null)
					view.pagingView.setVisibility(View.VISIBLE);
			} else {
				if (view.pagingTextView != null)
					view.pagingTextView.setText(2131362613);
				// 已加载完全部记录时隐藏分页栏
				if (pagination.pageIndex * pagination.pageSize >= pagination.recordNum) {
					if (view.pagingView != null)
						view.pagingView.setVisibility(View.GONE);
				} else if (view.pagingView != null) {
					view.pagingView.setVisibility(View.VISIBLE);
				}
			}
		} else if (view.pagingView != null) {
			view.pagingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Skips the framework call when the visibility is unchanged.
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);
		}
	}

	public void setTopPadding(int padding) {
		topPadding = padding;
	}
	
	public void setTopPaddingViewWarp(int padding) {
		topPaddingWarp = padding;
	}

	/**
	 * Recomputes the button flags for the current form and reapplies alignment and buttons. It
	 * does not rebuild tabs or change tab bar visibility.
	 */
	static void refreshHeaderButtons(StyleView view) {
		if (!view.headerClosed && view.tabHeaderView != null) {
			FormEntity formEntity = view.getCurrentForm();
			int flags = view.setupRightButton(formEntity) | view.setupNewTabButton(formEntity);
			TabGroup tabGroup = (TabGroup) view.tabHeaderView.findViewById(R.id.s_book_header_listcontainer);
			view.applyTabAlign(tabGroup, formEntity == null ? AlignType.LEFT : formEntity.alignType);
			view.applyHeaderButtons(tabGroup, formEntity == null ? AlignType.LEFT : formEntity.alignType, flags,
					formEntity != null && !TextUtils.isEmpty(formEntity.rightText));
		}
	}

	// 生成导读栏的tab项
	private TextItem[] buildTabItems() {
		TextItem[] tabItems = null;
		ArrayList<FormEntity> formList = formGroup.formList;
		if (formList != null && !formList.isEmpty()) {
			final int count = formList.size();
			ArrayList<TextItem> list = new ArrayList<TextItem>(count);
			boolean queryTab = stateBundle.getBoolean("item_tabindex_query",false);

			for (int i = 0; i < count; i++) {
				FormEntity formItem = formGroup.formList.get(i);

				if (formItem != null && !TextUtils.isEmpty(formItem.caption)) {
					String[] capString = TextUtils.split(formItem.caption,"\r");
					if (capString != null && capString.length == 2&& !TextUtils.isEmpty(capString[1])&& TextUtils.isDigitsOnly(capString[1])) {
						tabHeight = (int) getResources().getDimension(R.dimen.s_book_tabgroup_height_higher);
						tabTextSize = (int) ((tabHeight - (ViewUtils.dipToPx(14.0f) << 1)) / (2 * getResources().getDisplayMetrics().scaledDensity));
						CharSequence cs = formItem.caption.replace("\r", "\n");
						// A non-zero count highlights the digits. The first such tab is stored
						// once as item_tabindex, and item_tabindex_query keeps later rebuilds from
						// moving the selection again.
						if (!capString[1].equals("0")) {
							cs = ViewTextHelper.colorNumbers(getContext(), cs);
							if (!queryTab) {
								stateBundle.putInt("item_tabindex", i);
								stateBundle.putBoolean("item_tabindex_query",true);
								queryTab = true;
							}
						}
						list.add(new TextItem(cs));
					} else {
						tabHeight = (int) getResources().getDimension(R.dimen.s_book_tabgroup_height);
						tabTextSize = 18;
						list.add(new TextItem(formItem.caption));
					}
				}
			}
			if (!list.isEmpty())
				tabItems = list.toArray(new TextItem[list.size()]);
		}
		return tabItems;
	}

	/**
	 * Returns 2 when the form has a right text or a tab button caption, otherwise 0. A right text
	 * on a non-chart form replaces the switch button with the countdown info. Keyword forms with a
	 * read-ajax action leave the header as it is. All others label the switch button and give it
	 * the form click listener.
	 */
	private int setupRightButton(FormEntity form) {
		if (form != null) {
			if (form.style == FormStyle.CHART_TABLE) {
				chartLoaded = true;
			}
			
			if (!TextUtils.isEmpty(form.rightText)&&form.style != FormStyle.CHART_TABLE) {
				tabHeaderView.findViewById(R.id.s_book_header_mainheader_switch).setVisibility(View.GONE);
				((CountdownView) (tabHeaderView.findViewById(R.id.s_book_header_mainheader_onlineinfo))).setInfo(form.rightText,new StyleViewLinkListener(this), false);
			}
			else if (StyleHelper.hasKeyWordForm(form)
					&& StyleHelper.isReadAjaxUrl(form.tabButtonAction)) {
			} else {
				TextView tt = (TextView) (tabHeaderView.findViewById(R.id.s_book_header_mainheader_switch));
				tt.setText(form.tabButtonCaption);
				tt.setOnClickListener(new StyleFormClickListener(this));
			}

			if (!TextUtils.isEmpty(form.rightText)|| !TextUtils.isEmpty(form.tabButtonCaption)) {
				return 2;
			}
		}
		return 0;
	}

	/**
	 * Always sets the new-tab label and listener; returns 4 only when the caption is non-empty.
	 */
	private int setupNewTabButton(FormEntity form) {
		if (form != null) {
			TextView bt = (TextView) (tabHeaderView.findViewById(R.id.s_book_header_newtab_btn));
			bt.setText(form.newTabButtonCaption);
			bt.setOnClickListener(new StyleNewTabClickListener(this));

			if (!TextUtils.isEmpty(form.newTabButtonCaption)) {
				return 4;
			}
		}
		return 0;
	}

	/**
	 * LEFT (or null): tabs wrap their content and the head view takes the left-margin width.
	 * CENTER: tabs fill the width and the head view has zero width. RIGHT: the head view stretches
	 * with weight 1 and pushes the wrapped tabs right.
	 */
	public final void applyTabAlign(TabGroup head, AlignType alignType) {
		if (head != null) {
			if (alignType == null || alignType == AlignType.LEFT) {
				setTabGroupWidth(head, ViewGroup.LayoutParams.WRAP_CONTENT);
				setHeaderHeadParams((int) getResources().getDimension(R.dimen.s_book_tab_margin_left), 0);
			} else if (alignType == AlignType.CENTER) {
				setTabGroupWidth(head, ViewGroup.LayoutParams.MATCH_PARENT);
				setHeaderHeadParams(0, 0);
			} else if (alignType == AlignType.RIGHT) {
				setTabGroupWidth(head, ViewGroup.LayoutParams.WRAP_CONTENT);
				setHeaderHeadParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
			}
		}
	}

	/**
	 * isLeft is passed by the callers as "rightText is non-empty". The new-tab button and its
	 * divider are shown when ShowRightLabel.is finds bit 4 in the flags.
	 */
	final void applyHeaderButtons(TabGroup head, AlignType alignType, int formVisibility,boolean isLeft) {
		if (head == null)
			return;
		else{
			// 是否显示新tab按钮
			boolean isShowCatInfo = (formVisibility != 0) && ShowRightLabel.is(formVisibility, 4);
			
			if (alignType != null && alignType != AlignType.LEFT) {
				if (alignType == AlignType.CENTER) {
					tabHeaderView.findViewById(R.id.s_book_header_mainheader_switch).setVisibility(View.GONE);	
					tabHeaderView.findViewById(R.id.s_book_header_mainheader_switch_cover).setVisibility((isShowCatInfo ? View.GONE : View.VISIBLE));
					// With a new-tab button shown, the centered tabs get weight 1 and the cover
					// view is hidden.
					setTabGroupWeight(head, isShowCatInfo ? 1 : 0);
				} else if (alignType == AlignType.RIGHT) {
					tabHeaderView.findViewById(R.id.s_book_header_mainheader_switch).setVisibility(View.GONE);
					tabHeaderView.findViewById(R.id.s_book_header_mainheader_switch_cover).setVisibility(View.VISIBLE);
					setTabGroupWeight(head, 0);
				}
			} else {
				// The countdown info is shown only for a right text while chartLoaded is false;
				// otherwise the switch button is shown and chartLoaded becomes true.
				if (isLeft && !chartLoaded) {
					tabHeaderView.findViewById(R.id.s_book_header_mainheader_switch).setVisibility(View.GONE);
					tabHeaderView.findViewById(R.id.s_book_header_mainheader_onlineinfo).setVisibility(View.VISIBLE);
				} else {
					tabHeaderView.findViewById(R.id.s_book_header_mainheader_switch).setVisibility(View.VISIBLE);
					tabHeaderView.findViewById(R.id.s_book_header_mainheader_onlineinfo).setVisibility(View.GONE);
					chartLoaded = true;
				}
				tabHeaderView.findViewById(R.id.s_book_header_mainheader_switch_cover).setVisibility(View.VISIBLE);
				setTabGroupWeight(head, 0);
			}
			tabHeaderView.findViewById(R.id.divider).setVisibility(isShowCatInfo ? View.VISIBLE : View.GONE);
			tabHeaderView.findViewById(R.id.s_book_header_newtab_btn).setVisibility(isShowCatInfo ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Edits the existing params in place without calling setLayoutParams; nothing happens when the
	 * group has no params yet.
	 */
	private static void setTabGroupWidth(TabGroup head, int width) {
		if (head != null) {
			ViewGroup.LayoutParams LP = head.getLayoutParams();
			if (LP != null)
				LP.width = width;
		}
	}

	private static void setTabGroupWeight(TabGroup head, int weight) {
		if (head != null) {
			ViewGroup.LayoutParams LP = head.getLayoutParams();
			if (LP != null && LP instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams LP1 = (LinearLayout.LayoutParams) LP;
				LP1.weight = weight;
			}
		}
	}

	/**
	 * Sizes the header's head view, which acts as a spacer before the tabs in applyTabAlign.
	 */
	private void setHeaderHeadParams(int width, int weight) {
		if (tabHeaderView != null) {
			View v = tabHeaderView.findViewById(R.id.s_book_header_mainheader_head);
			if (v != null) {
				ViewGroup.LayoutParams LP = v.getLayoutParams();
				if (LP != null && LP instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams LP1 = (LinearLayout.LayoutParams) LP;
					LP1.width = width;
					LP1.weight = weight;
				}
			}
		}
	}

	/**
	 * Both overloads ignore their arguments and keep the divider hidden.
	 */
	public void setDriverVisibility(FormGroup group, Bundle bundle) {
		dividerView.setVisibility(View.GONE);
	}

	public void setDriverVisibility(int state) {
		dividerView.setVisibility(View.GONE);
	}

	public final void setupTabs(TabGroup head, TextItem[] tabItems, int selectedIndex,
			OnTabChangeListener changeListener, OnTabClickAgainListener clickAgainListener, int margin) {
		// Without tabs nothing is changed; the caller still decides tab bar visibility.
		if (head == null || tabItems == null || tabItems.length <= 0)
			return;

		head.setTabs(TextRole.CAPTION, tabItems);
		// 选中tab时暂时关闭点击音效
		boolean soundEffectsEnabled=head.isSoundEffectsEnabled();
		if(soundEffectsEnabled)
			head.setSoundEffectsEnabled(false);
		
		head.setTabTextSize(tabTextSize);
		head.setTabTitleColorStateListResource(R.color.s_book_search_tab_label_color);
		// A lone tab gets the single-tab background.
		if(tabItems.length==1)
			head.setTabBackgroundResource(R.drawable.s_book_tab_bg_single);
		else
			head.setTabBackgroundResource(R.drawable.s_book_tab_bg);
		
		head.setTabParams(ViewGroup.LayoutParams.WRAP_CONTENT, tabHeight, 1);
		head.setTabMargin(margin,LinearLayout.LayoutParams.MATCH_PARENT,margin,LinearLayout.LayoutParams.MATCH_PARENT);
		head.setOnTabChangeListener(changeListener);
		head.setClickAgainListener(clickAgainListener);
		// Negative indexes, and indexes above the tab count, fall back to tab 0.
		head.setSelectedTabIndex(
				selectedIndex > tabItems.length || selectedIndex < 0 ? 0: selectedIndex, false);
		//恢复点击音效
		if(soundEffectsEnabled)
			head.setSoundEffectsEnabled(true);
		
	}

	/**
	 * Padding, the 55dp height and the hidden left tap view are applied even when there are no
	 * tabs; setFormGroup restores padding and height on the next group.
	 */
	public final void setupSpecialTabs(TabGroup head, TextItem[] tabItems, int selectedIndex,
			OnTabChangeListener changeListener, OnTabClickAgainListener clickAgainListener) {
		tabHeaderView.findViewById(R.id.tap_tab_left_view).setVisibility(View.GONE);

		int horizontalSpace = ViewUtils.dipToPx(9.0f);
		int verticalSpace = ViewUtils.dipToPx(11.0f);
		
		tabHeaderView.setPadding(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);
		ViewGroup.LayoutParams LP = tabHeaderView.getLayoutParams();
		if (LP != null && LP instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams LP1 = (LinearLayout.LayoutParams) LP;
			LP1.height = ViewUtils.dipToPx(55.0f);
			tabHeaderView.setLayoutParams(LP1);
		}
		
		if (head == null || tabItems == null || tabItems.length <= 0) {
			return;
		} else {
			ViewGroup.LayoutParams LP2 = (ViewGroup.LayoutParams) head.getLayoutParams();
			if (LP2 != null && LP2 instanceof LinearLayout.LayoutParams) {
				LinearLayout.LayoutParams LP1 = (LinearLayout.LayoutParams) LP2;
				LP1.topMargin = 0;
				head.setLayoutParams(LP1);
			}
			head.setBackgroundResource(R.drawable.caption_tab_bg);
			head.setTabs(TextRole.CAPTION_SPECIAL, tabItems);
			
			// 选中tab时暂时关闭点击音效
			boolean soundEffectsEnabled = head.isSoundEffectsEnabled();
			if (soundEffectsEnabled)
				head.setSoundEffectsEnabled(false);
			
			// tab间分隔条图片
			head.setTabDividerResource(R.drawable.s_book_tab_divider);
			// tab字体大小 
			head.setTabTextSize(17);
			// tab字体颜色
			head.setTabTitleColorStateListResource(R.color.s_book_search_tab_bg_color_selector);
			// tab背景图片
			head.setTabBackgroundResource(R.drawable.s_book_tab_item_background_bg);
			head.setTabParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dipToPx(33.0f), 1);
			head.setOnTabChangeListener(changeListener);
			head.setClickAgainListener(clickAgainListener);
			head.setSelectedTabIndex(selectedIndex > tabItems.length|| selectedIndex < 0 ? 0 : selectedIndex, false);
			//恢复点击音效
			if (soundEffectsEnabled)
				head.setSoundEffectsEnabled(true);
		}
	}

	/**
	 * Returns the form of the current tab, or null when there is no group, no list, or the index
	 * is past the list end.
	 */
	final FormEntity getCurrentForm() {
		if (formGroup != null) {
			final int index = getCurrentTabIndex();
			ArrayList<FormEntity> list = formGroup.formList;
			if (list != null) {
				final int count = list.size();
				if (count > 0 && index < count)
					return list.get(index);
			}
		}
		return null;
	}

	/**
	 * Normally this just reads item_tabindex, defaulting to 0. On the first call after
	 * is_view_init it picks the first form whose formName occurs in focusFormName, stores it and
	 * clears the flag. For example, focus "hot,new" with forms "new","hot" selects index 0.
	 */
	private int getCurrentTabIndex() {
		int index = 0;
		if (stateBundle != null) {
			index = stateBundle.getInt("item_tabindex", 0);
			if(stateBundle.getBoolean("is_view_init") && formGroup != null){
				if (formGroup.formList != null && !formGroup.formList.isEmpty() && !TextUtils.isEmpty(formGroup.focusFormName)) {
					int countfrom=formGroup.formList.size();
					for (int i = 0; i < countfrom; i++) {
						FormEntity form = (FormEntity) formGroup.formList .get(i);
						if (form != null&& formGroup.focusFormName.contains(form.formName)) {
							index=i;
							break;
						}
					}
				}
				stateBundle.putInt("item_tabindex", index);
				stateBundle.putBoolean("is_view_init", false);
			}
			
		}

		
		return index;
	}

	/**
	 * Returns the list view's parent only when that parent is a StyleLayout.
	 */
	public final StyleLayout getStyleLayout() {
		if (styleListView != null) {
			ViewParent vp = styleListView.getParent();
			if (vp != null && vp instanceof StyleLayout)
				return ((StyleLayout) vp);
		}
		return null;
	}

	static FormView formViewOf(View view) {
		return findFormView(view);
	}

	/**
	 * Relies on addFormView's layout: left strip at index 0, FormView at 1. A cast failure is
	 * logged and gives null, as do non-LinearLayout views.
	 */
	static FormView findFormView(View v) {
		if (v != null) {
			if (v instanceof LinearLayout) {
				try {
					return (FormView) ((LinearLayout) v).getChildAt(1);
				} catch (Exception e) {
					Logger.e(e);
				}
			}
		}
		return null;
	}

	/**
	 * Wraps the form view between two 5.5dp edge strips, with the form view at weight 1. Any old
	 * parent of the form view is emptied first, so a recycled view can be attached again.
	 */
	private void addFormView(FormView fv, FrameLayout.LayoutParams fl, int sideVisibility,
			int visibility, boolean isBackgroudEnable) {
		LinearLayout sv = new LinearLayout(getContext());
		sv.setOrientation(LinearLayout.HORIZONTAL);
		sv.setVisibility(visibility);
		if(isBackgroudEnable)
		  sv.setBackgroundResource(R.color.s_book_nav_bg_color_nightable);
		contentContainer.addView(sv, fl);

		LinearLayout.LayoutParams sideParams = new LinearLayout.LayoutParams(ViewUtils.dipToPx(5.5f),
				ViewGroup.LayoutParams.MATCH_PARENT);
		View leftView = new View(getContext());
		leftView.setBackgroundResource(R.drawable.s_book_tab_open_btn_left);
		leftView.setVisibility(sideVisibility);
		sv.addView(leftView, sideParams);

		LinearLayout.LayoutParams LP2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LP2.weight=1.0f;
		if (fv != null && fv.getParent() != null)
			((ViewGroup) fv.getParent()).removeAllViews();
		sv.addView(fv,LP2);

		View rightView = new View(getContext());
		rightView.setBackgroundResource(R.drawable.s_book_tab_open_btn_right);
		rightView.setVisibility(sideVisibility);
		sv.addView(rightView, sideParams);
	}

	/**
	 * Relabels tab 0 only while the tab bar is visible and the text is non-empty.
	 */
	public final void setFirstTabTitle(String text) {
		if (isTabBarVisible() && !TextUtils.isEmpty(text)) {
			TabGroup tabGroup = (TabGroup)tabHeaderView.findViewById(R.id.s_book_header_listcontainer);
			tabGroup.setTabTitleValue(0, text);
			tabGroup.invalidate();
		}
	}

	private StyleView self = this;

	/**
	 * Tab callbacks get this view and are attached to the TabGroup in setupTabs and
	 * setupSpecialTabs.
	 */
	private OnTabClickAgainListener tabClickAgainListener = new EmptyTabListener(this);

	private OnTabChangeListener tabChangeListener = new StyleTabChangeListener(this);

	@Override
	public final void onPrepareLoad() {
		super.onPrepareLoad();
		if (formViews != null && formViews.length > 0) {
			for (FormView v : formViews)
				if (v != null)
					v.onPrepareLoad();
		}
	}

	@Override
	public final void onSaveState() {
		super.onSaveState();
		if (formViews != null && formViews.length > 0) {
			for (FormView v : formViews)
				if (v != null)
					v.onSaveState();
		}
	}

	/**
	 * Click handler for the paging text; setPagingClickable attaches and removes it.
	 */
	View.OnClickListener pagingClickListener = new StyleViewClickListener(this);
	StyleResultListener resultListener = new StyleViewDataListener(this);
	StylePagination pagination;

	/**
	 * Its pending loads are cancelled in both setFormGroup and onReset.
	 */
	StyleFormLoader loader = StyleFormLoader.instance();
	
	/**
	 * After the loader is cancelled and each form is reset, the array is dropped, so
	 * getFormViewCount returns 0 until the next group is set.
	 */
	@Override
	public final void onReset() {
		super.onReset();
		
		if (loader != null)
			loader.cancelAll();

		if (formViews != null && formViews.length > 0) {
			for (FormView v : formViews)
				if (v != null)
					v.onReset();
			formViews = null;
		}
	}
}
