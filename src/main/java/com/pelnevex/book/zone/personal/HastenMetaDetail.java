/*
 * Shows a three-tab screen: a first tab with a summary header, a two-column table of choosable
 * entries and an action button, and two paged lists that load more rows as the user scrolls. A tab
 * change sets `tab` and calls resetTabPanel, which cancels pending pulls, shows one panel and
 * starts a load if that tab has no data yet, trying the local cache first for the first and third
 * tabs. Every pull goes through mMetaDetailPullover with request code 1008, 1009 or 1010 and
 * reports back through a HastenPullDataListener. That listener routes the result by code to
 * updateTabPanel or showErrorView. The shared `future` field records the latest pull; it blocks a
 * second next-page request while one is running and is cancelled on a tab switch, refresh or
 * destroy.
 */
package com.pelnevex.book.zone.personal;

import com.pelnevex.book.zone.personal.adapter.HastenViewHolder;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.RefreshListener;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.book.common.view.TextItem;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.personal.adapter.HastenAdapter;
import com.pelnevex.book.zone.personal.adapter.ViewHolder;
import com.pelnevex.netprotocol.BaseNdData;
import com.pelnevex.netprotocol.NdMyUrgeInfoData;
import com.pelnevex.netprotocol.NdResultData;
import com.pelnevex.netprotocol.NdUrgeUpdateData;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * Request codes 1008, 1009 and 1010 belong to the first, second and third tab across every switch
 * in this class. Each tab has a matching MetaRefreshGroup, isOverdue flag and, for the list tabs,
 * its own pagination, entry list and adapter.
 */
public class HastenMetaDetail extends MetaDetail {

	/**
	 * Tab indexes as TabGroup reports them. onTabChanged turns 0, 1 and 2 into the internal `tab`
	 * codes 1, 2 and 4, and only those codes are tested elsewhere.
	 */
	public static final int TAG_TAB_FRIST = 0;
	public static final int TAG_TAB_SECOND = 1;
	public static final int TAG_TAB_THIRD = 2;
	protected View panelMetaDetail;

	private TabGroup tabGroup;

	/**
	 * Entries shown in the first tab's table. updateTabPanel appends to this list, and clears it
	 * first only when a refresh or an expired cache marked the data stale.
	 */
	private ArrayList<NdMyUrgeInfoData.Entry> entryList_first;
	private NdMyUrgeInfoData ndMyUrgeInfoData;
	/**
	 * The isOverdue flags mark that the next response for their tab replaces the current rows
	 * rather than adding to them. Pull-to-refresh or an expired cache sets them, and each delivery
	 * or error clears them again.
	 */
	boolean isOverdue_first;

	private ArrayList<NdUrgeUpdateData.Entry> entryList_second;
	HastenAdapter adapter_second;
	/**
	 * pageIndex is the last page asked for, starting at 1. pageNum is copied from each successful
	 * response, and a next page is only requested while pageIndex < pageNum.
	 */
	BaseNdData.Pagination pageInfo_second;
	boolean isOverdue_second;
	/**
	 * Holds 1, 2 or 4 for the visible tab, or 0 before the first tab change. resetTabPanel and
	 * forceRefreshComplete read it to choose the panel.
	 */
	int tab;
	private View panel_first;
	private View panel_second;
	private View panel_forth;
	LinearLayout table_exchange;

	private Button btn_bottom;
	private TextView tv_exchange;
	private Button btn_recharge;
	private TextView title;
	private TextView url;
	private TextView tv_description;

	HastenPullDataListener<NdMyUrgeInfoData> mMyUrgeInfoPullDataListener;
	HastenPullDataListener<NdUrgeUpdateData> mUrgeListPullDataListener;
	HastenPullDataListener<NdUrgeUpdateData> mUrgeBackPullDataListener;
	/**
	 * The most recent pull started by this class. onScroll only pages when it is null or done. The
	 * list branches of updateTabPanel set it to null so that the next page can be asked for as
	 * soon as rows arrive.
	 */
	Future<?> future;
	// The last next-page request sent from onScroll, compared with `future` on a tab switch.
	private Future<?> pagingFuture;
	/**
	 * Last response for whichever list tab loaded most recently, since both list tabs write here.
	 * onTabChanged clears it when moving to a list tab.
	 */
	NdUrgeUpdateData ndUrgeUpdateData;
	MetaRefreshGroup rg_first;
	MetaRefreshGroup rg_second;
	MetaRefreshGroup rg_forth;
	ListView lv_second;
	ListView lv_forth;
	LinearLayout footer_second;
	LinearLayout footer_forth;

	private ScrollView sv_more;

	HastenAdapter adapter_forth;
	BaseNdData.Pagination pageInfo_forth;
	boolean isOverdue_forth;
	private ArrayList<NdUrgeUpdateData.Entry> entryList_forth;

	// 保留当前选中项的数据
	NdMyUrgeInfoData.Entry tagEntry;

	@Override
	public Meta getMeta() {
		return Meta.hasten;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();

		// 显示第一项
		if (tabGroup != null) {
			// Only tabChangeListener sets `tab` and calls resetTabPanel. Until a selection reaches
			// it, every panel stays hidden and nothing is loaded.
			tabGroup.setSelectedTabIndex(TAG_TAB_FRIST);
		}
	}

	@Override
	public void remuse() {
		super.remuse();
	}

	@Override
	public void skinChanged() {
		super.skinChanged();
	}

	@Override
	public void saveInstanceState(Bundle outState) {
		super.saveInstanceState(outState);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void destroy() {
		super.destroy();
		if (future != null && !future.isDone()) {
			future.cancel(true);
		}
		if (null != mMetaDetailPullover) {
			mMetaDetailPullover.clearCache();
			mMetaDetailPullover.unregister();
		}
	}

	/**
	 * Starts the header pull-to-refresh for the tab matching a request code, but only if that tab
	 * is not refreshing already, so a second call during a refresh does nothing. The action button
	 * calls it with 1008 after a successful result, which reloads the first tab.
	 */
	public void invalidate(int require) {
		switch (require) {
		case 1008:
			// 刷新当前页
			if (rg_first != null && !rg_first.isHeaderViewRefresh()) {
				rg_first.doHeaderViewRefresh();
			}
			break;
		case 1009:
			if (rg_second != null && !rg_second.isHeaderViewRefresh()) {
				rg_second.doHeaderViewRefresh();
			}
			break;
		case 1010:
			if (rg_forth != null && !rg_forth.isHeaderViewRefresh()) {
				rg_forth.doHeaderViewRefresh();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public View getView() {
		return panelMetaDetail;
	}

	/**
	 * Resets the cached responses and builds the three listeners and both list adapters. Both
	 * adapters get the same mDrawablePullover and the entry list that updateTabPanel later fills
	 * before calling notifyDataSetChanged.
	 */
	private void initData() {
		ndMyUrgeInfoData = null;
		ndUrgeUpdateData = null;
		mDrawablePullover = new DrawableLoader();

		mMyUrgeInfoPullDataListener = new HastenPullDataListener<NdMyUrgeInfoData>();
		mUrgeListPullDataListener = new HastenPullDataListener<NdUrgeUpdateData>();
		mUrgeBackPullDataListener = new HastenPullDataListener<NdUrgeUpdateData>();

		entryList_first = new ArrayList<NdMyUrgeInfoData.Entry>();
		isOverdue_first = false;

		pageInfo_second = new BaseNdData.Pagination();
		pageInfo_second.pageIndex = 1;
		entryList_second = new ArrayList<NdUrgeUpdateData.Entry>();
		adapter_second = new HastenAdapter(activity);
		adapter_second.setDrawablePullover(mDrawablePullover);
		adapter_second.setEntryList(entryList_second);
		isOverdue_second = false;

		pageInfo_forth = new BaseNdData.Pagination();
		pageInfo_forth.pageIndex = 1;
		entryList_forth = new ArrayList<NdUrgeUpdateData.Entry>();
		adapter_forth = new HastenAdapter(activity);
		adapter_forth.setDrawablePullover(mDrawablePullover);
		adapter_forth.setEntryList(entryList_forth);
		isOverdue_forth = false;
	}

	private void initView() {
		// Inflates the layout and wires every view. All three panels, the lists and the scroll
		// view start hidden; resetTabPanel and updateTabPanel make them visible later.
		panelMetaDetail = View.inflate(activity, 2130903382, null);

		// Tab
		tabGroup = (TabGroup) panelMetaDetail.findViewById(R.id.tg_tabbar);
		tabGroup.setTabs(new TextItem(ApplicationInit.appContext.getString(2131362470)),
				new TextItem(ApplicationInit.appContext.getString(2131362471)),
				new TextItem(ApplicationInit.appContext.getString(2131362472)));
		tabGroup.setTabDividerResource(R.drawable.title_center_separator, 2);
		tabGroup.setTabTitleColorStateListResource(R.color.uniform_light_gray_black_selector);
		tabGroup.setTabBackgroundResource(R.drawable.title_selector);
		tabGroup.setOnTabChangeListener(tabChangeListener);
		SkinManager.getInstance().register(tabGroup);

		panel_first = panelMetaDetail.findViewById(R.id.panel_first);
		panel_first.setVisibility(View.INVISIBLE);
		btn_bottom = (Button) panelMetaDetail.findViewById(R.id.btn_bottom);
		btn_bottom.setText(2131362476);
		btn_bottom.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_exchange, 0, 0, 0);
		int hastenUrge = ViewUtils.dpToPx(5.0F);
		btn_bottom.setCompoundDrawablePadding(hastenUrge);
		btn_bottom.setOnClickListener(onClickListener);
		tv_exchange = (TextView) panelMetaDetail.findViewById(R.id.tv_exchange);
		btn_recharge = (Button) panelMetaDetail.findViewById(R.id.btn_recharge);
		btn_recharge.setOnClickListener(onClickListener);
		title = (TextView) panelMetaDetail.findViewById(R.id.title);
		url = (TextView) panelMetaDetail.findViewById(R.id.url);
		table_exchange = (LinearLayout) panelMetaDetail.findViewById(R.id.table_exchange);
		tv_description = (TextView) panelMetaDetail.findViewById(R.id.tv_description);
		sv_more = (ScrollView) panelMetaDetail.findViewById(R.id.sv_more);
		sv_more.setVisibility(View.INVISIBLE);
		rg_first = (MetaRefreshGroup) panelMetaDetail.findViewById(R.id.rg_first);
		rg_first.setMode(3);
		rg_first.hideErrorPage();
		rg_first.setOnHeaderViewRefreshListener(new RefreshListener() {

			@Override
			public void onScrollChanged(int offset) {
			}

			@Override
			public void onRefresh() {
				if (future != null && !future.isDone()) {
					future.cancel(true);
					future = null;
				}
				if (mMetaDetailPullover != null) {
					mMetaDetailPullover.cancelAll();
				}
				if (rg_first != null) {
					rg_first.showLoadingView();
				}
				isOverdue_first = true;

				String url = MetaDetailHelper.getUrl(1008, metaEntry, null);
				String key = DataPullover.getCacheKey(RequestType.QT, 1008, null, null, NdMyUrgeInfoData.class);
				mMetaDetailPullover.pull(RequestType.QT, 1008, url, NdMyUrgeInfoData.class, null, key,
						mMyUrgeInfoPullDataListener, true);
			}
		});

		panel_second = panelMetaDetail.findViewById(R.id.panel_second);
		panel_second.setVisibility(View.GONE);
		lv_second = (ListView) panelMetaDetail.findViewById(R.id.lv_second);
		lv_second.setSelector(activity.getResources().getDrawable(R.color.transparent));
		lv_second.setDivider(activity.getResources().getDrawable(R.color.transparent));
		lv_second.setDividerHeight(0);
		lv_second.setFadingEdgeLength(0);
		lv_second.setCacheColorHint(0);
		lv_second.setFastScrollEnabled(true);
		lv_second.setOnScrollListener(onScrollListener_second);
		lv_second.setOnItemClickListener(onItemClickListener);
		lv_second.setFooterDividersEnabled(true);
		lv_second.setVisibility(View.GONE);
		footer_second = (LinearLayout) View.inflate(activity, 2130903283, null);
		rg_second = (MetaRefreshGroup) panelMetaDetail.findViewById(R.id.rg_second);
		rg_second.setMode(3);
		rg_second.hideErrorPage();
		rg_second.setOnHeaderViewRefreshListener(new RefreshListener() {

			@Override
			public void onScrollChanged(int offset) {
			}

			@Override
			public void onRefresh() {
				if (future != null && !future.isDone()) {
					future.cancel(true);
					future = null;
				}
				if (mMetaDetailPullover != null) {
					mMetaDetailPullover.cancelAll();
				}
				if (rg_second != null) {
					rg_second.showLoadingView();
				}
				isOverdue_second = true;

				// Restarts from page 1. A cache key goes with the request only when that
				// index is 1.
				pageInfo_second.pageIndex = 1;
				ContentValues params =  getContentValues(pageInfo_second.pageIndex);
				String url = MetaDetailHelper.getUrl(1009, metaEntry,params);
				String key = DataPullover.getCacheKey(RequestType.QT, 1009, null,params,
						NdUrgeUpdateData.class);
				mMetaDetailPullover.pull(RequestType.QT, 1009, url, NdUrgeUpdateData.class, null,
						pageInfo_second.pageIndex == 1 ? key : null, mUrgeListPullDataListener, true);
			}
		});

		panel_forth = panelMetaDetail.findViewById(R.id.panel_forth);
		panel_forth.setVisibility(View.INVISIBLE);
		lv_forth = (ListView) panelMetaDetail.findViewById(R.id.lv_forth);
		lv_forth.setSelector(activity.getResources().getDrawable(R.color.transparent));
		lv_forth.setDivider(activity.getResources().getDrawable(R.color.transparent));
		lv_forth.setDividerHeight(0);
		lv_forth.setFadingEdgeLength(0);
		lv_forth.setCacheColorHint(0);
		lv_forth.setFastScrollEnabled(true);
		lv_forth.setOnScrollListener(onScrollListener_forth);
		lv_forth.setOnItemClickListener(onItemClickListener);
		lv_forth.setFooterDividersEnabled(true);
		lv_forth.setVisibility(View.GONE);
		footer_forth = (LinearLayout) View.inflate(activity, 2130903283, null);
		rg_forth = (MetaRefreshGroup) panelMetaDetail.findViewById(R.id.rg_forth);
		rg_forth.setMode(3);
		rg_forth.hideErrorPage();
		rg_forth.setOnHeaderViewRefreshListener(new RefreshListener() {

			@Override
			public void onScrollChanged(int offset) {
			}

			@Override
			public void onRefresh() {
				if (future != null && !future.isDone()) {
					future.cancel(true);
					future = null;
				}
				if (mMetaDetailPullover != null) {
					mMetaDetailPullover.cancelAll();
				}
				if (rg_forth != null) {
					rg_forth.showLoadingView();
				}
				isOverdue_forth = true;

				pageInfo_forth.pageIndex = 1;
				ContentValues params = getContentValues(pageInfo_forth.pageIndex);
				String url = MetaDetailHelper.getUrl(1010, metaEntry, params);
				String key = DataPullover.getCacheKey(RequestType.QT, 1010, null, params,
						NdUrgeUpdateData.class);
				mMetaDetailPullover.pull(RequestType.QT, 1010, url, NdUrgeUpdateData.class, null,
						pageInfo_forth.pageIndex == 1 ? key : null, mUrgeBackPullDataListener, true);
			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_bottom:
				if (tagEntry != null) {
					// Does nothing until an item in the first tab's table has been chosen, because
					// tagEntry is only set by exchangeItemListener. The chosen entry's urge value
					// is sent through the shared pullover.
					MetaDetailHelper.urgeUpdateCount(mMetaDetailPullover, tagEntry.urge, new LoadListener<NdResultData>() {

						@Override
						public void onPulled(int requestCode, NdResultData data, PullRequest request) {
							if (data != null) {
								// A null result shows nothing. State 10000 with result true fills
								// in a fallback message if the server sent none, reloads the first
								// tab and shows a toast. State 10000 with result false shows the
								// server message as-is and returns. Any other state shows the
								// server message or a second fallback string.
								switch (data.resultState) {
								case 10000: {
									if (data.result == true) {
										data.resultMessage = !TextUtils.isEmpty(data.resultMessage) ? data.resultMessage
												: ApplicationInit.appContext.getString(2131362474);
										invalidate(1008);
									} else {
										ToastUtil.show(data.resultMessage);
										return;
									}
								}
									break;
								default: {
									data.resultMessage = !TextUtils.isEmpty(data.resultMessage) ? data.resultMessage
											: ApplicationInit.appContext.getString(2131362475);
								}
									break;
								}
								ToastUtil.show(data.resultMessage);
							}
						}

						@Override
						public void onError(int requestCode, int errorCode, PullRequest request) {
							ToastUtil.show(2131361944);
						}
					});
				}
				break;
			// 充值
			case R.id.btn_recharge:
				NdActionDispatcher.create(activity).startPayment();
				break;
			default:
				break;
			}
		}
	};

	private AbsListView.OnScrollListener onScrollListener_second = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (adapter_second != null) {
				adapter_second.setScrollState(scrollState);
			}
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (view.getChildCount() > 0 && mDrawablePullover != null) {
					int firstVisibleItem = view.getFirstVisiblePosition();
					int lastVisibleItem = view.getLastVisiblePosition();
					for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
						View childView = view.getChildAt(index - firstVisibleItem);
						if (childView != null) {
							Object viewTag = childView.getTag();
							if (viewTag != null && viewTag instanceof ViewHolder) {
								ViewHolder holder = (ViewHolder) viewTag;
								mDrawablePullover.showHolder(holder);
							}
						}
					}
				} else {
					return;
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (totalItemCount > 0) {
				if (future == null || future.isDone()) {
					if (pageInfo_second != null && pageInfo_second.pageIndex < pageInfo_second.pageNum) {
						if (firstVisibleItem + visibleItemCount >= getTotalCount(totalItemCount, lv_second,
								footer_second)) {
							++pageInfo_second.pageIndex;
							ContentValues params = getContentValues(pageInfo_second.pageIndex);
							String url = MetaDetailHelper.getUrl(1009, metaEntry, params);
							pagingFuture = future = mMetaDetailPullover.pull(RequestType.QT, 1009, url,
									NdUrgeUpdateData.class, null, null, mUrgeListPullDataListener, true);
						}
					}
				}
			}
		}
	};

	/**
	 * Same as the second tab's scroll listener, applied to lv_forth, adapter_forth and
	 * pageInfo_forth, with request code 1010.
	 */
	private AbsListView.OnScrollListener onScrollListener_forth = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (adapter_forth != null) {
				adapter_forth.setScrollState(scrollState);
			}
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (view.getChildCount() > 0 && mDrawablePullover != null) {
					int firstVisibleItem = view.getFirstVisiblePosition();
					int lastVisibleItem = view.getLastVisiblePosition();
					for (int index = firstVisibleItem; index <= lastVisibleItem; index++) {
						View childView = view.getChildAt(index - firstVisibleItem);
						if (childView != null) {
							Object viewTag = childView.getTag();
							if (viewTag != null && viewTag instanceof ViewHolder) {
								ViewHolder holder = (ViewHolder) viewTag;
								mDrawablePullover.showHolder(holder);
							}
						}
					}
				} else {
					return;
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (totalItemCount > 0) {
				if (future == null || future.isDone()) {
					if (pageInfo_forth != null && pageInfo_forth.pageIndex < pageInfo_forth.pageNum) {
						if (firstVisibleItem + visibleItemCount >= getTotalCount(totalItemCount, lv_forth,
								footer_forth)) {
							++pageInfo_forth.pageIndex;
							ContentValues params = getContentValues(pageInfo_forth.pageIndex);
							String url = MetaDetailHelper.getUrl(1010, metaEntry, params);
							pagingFuture = future = mMetaDetailPullover.pull(RequestType.QT, 1010, url,
									NdUrgeUpdateData.class, null, null, mUrgeBackPullDataListener, true);
						}
					}
				}
			}
		}
	};

	/**
	 * One class serves all three tabs, because updateTabPanel, refreshViewComplete and
	 * showErrorView all route by the request code. On success the data is applied before the
	 * header refresh ends. On error the refresh ends first and the error page then replaces the
	 * loading view.
	 */
	class HastenPullDataListener<T extends BaseNdData> implements LoadListener<T> {

		@Override
		public void onPulled(int requestCode, T data, PullRequest request) {
			hideWaitting();
			updateTabPanel(requestCode, data);
			refreshViewComplete(requestCode);
		}

		@Override
		public void onError(int requestCode, int errorCode, PullRequest request) {
			hideWaitting();
			refreshViewComplete(requestCode);
			showErrorView(requestCode);
		}
	}

	private OnTabChangeListener tabChangeListener = new OnTabChangeListener() {

		@Override
		public void onTabChanged(TabGroup group, int currentSelectedIndex) {
			// Switching tabs clears ndUrgeUpdateData for the two list tabs only. The first tab
			// keeps ndMyUrgeInfoData, so it does not reload when shown again.
			// A next page still in flight is dropped by resetTabPanel, so its page index is
			// stepped back here while `tab` still names the previous tab.
			if (future != null && future == pagingFuture && !future.isDone()) {
				if (tab == 2) {
					--pageInfo_second.pageIndex;
				} else if (tab == 4) {
					--pageInfo_forth.pageIndex;
				}
			}
			// Only the list tabs discard ndUrgeUpdateData. Their loaded rows stay in
			// entryList_second and entryList_forth, so showing them again does not reload while
			// those lists are non-empty.
			switch (currentSelectedIndex) {
			case TAG_TAB_FRIST:
				tab = 1;
				resetTabPanel();
				break;
			case TAG_TAB_SECOND:
				tab = 2;
				ndUrgeUpdateData = null;
				resetTabPanel();
				break;
			case TAG_TAB_THIRD:
				tab = 4;
				ndUrgeUpdateData = null;
				resetTabPanel();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * resetTabPanel has just cancelled all pending pulls, so a header refresh still running on a
	 * tab that is no longer shown might never be completed by a listener; this ends it. The
	 * current tab is skipped.
	 */
	private void forceRefreshComplete() {
		if (rg_first != null && rg_first.isHeaderViewRefresh() && tab != 1) {
			rg_first.doHeaderViewRefreshComplete();
		}
		if (rg_second != null && rg_second.isHeaderViewRefresh() && tab != 2) {
			rg_second.doHeaderViewRefreshComplete();
		}
		if (rg_forth != null && rg_forth.isHeaderViewRefresh() && tab != 4) {
			rg_forth.doHeaderViewRefreshComplete();
		}
	}

	/**
	 * Cancels everything pending before deciding what to show, so a late response from the
	 * previous tab cannot draw over the new one. It hides all three panels, then shows only the
	 * one for `tab` and starts a load when that tab has nothing yet.
	 */
	final void resetTabPanel() {
		hideWaitting();
		if (mMetaDetailPullover != null) {
			mMetaDetailPullover.cancelAll();
		}
		if (future != null) {
			future.cancel(true);
			future = null;
		}
		panel_first.setVisibility(View.INVISIBLE);
		panel_second.setVisibility(View.INVISIBLE);
		panel_forth.setVisibility(View.INVISIBLE);

		switch (tab) {
		case 1: {
			forceRefreshComplete();
			panel_first.setVisibility(View.VISIBLE);
			// The first tab loads only while ndMyUrgeInfoData is null. Any delivery, cached or
			// from the network, sets that field, so later visits reuse what is shown.
			if (ndMyUrgeInfoData == null) {
				if (rg_first != null) {
					rg_first.showLoadingView();
				}

				// 优先读取缓存
				String key = DataPullover.getCacheKey(RequestType.QT, 1008, null, null, NdMyUrgeInfoData.class);
				NdMyUrgeInfoData data = DataPullover.readCache(RequestType.QT, NdMyUrgeInfoData.class, key);
				if (mMyUrgeInfoPullDataListener != null && data != null) {
					mMyUrgeInfoPullDataListener.onPulled(1008, data, null);
				}
				// Cached data has already been delivered at this point, and that delivery set
				// isOverdue_first to false. If the cache entry has expired, the flag turns true,
				// so the network response that follows clears the cached rows before adding its
				// own. A cache miss or an expired entry both lead to a pull without a cache key.
				isOverdue_first = DataPullover.isExpired(key);
				if (data == null || isOverdue_first) {
					String url = MetaDetailHelper.getUrl(1008, metaEntry, null);
					future = mMetaDetailPullover.pull(RequestType.QT, 1008, url, NdMyUrgeInfoData.class,
							null, null, mMyUrgeInfoPullDataListener, true);
				}
			}
		}
			break;
		case 2: {
			forceRefreshComplete();
			panel_second.setVisibility(View.VISIBLE);
			// The second tab reads no cache itself; it pulls only when its list is empty. Normally
			// pageIndex is 1 here, so the key is passed. If a later page index was kept, the pull
			// carries no key.
			if (entryList_second != null && entryList_second.isEmpty()) {
				if (rg_second != null) {
					rg_second.showLoadingView();
				}
				ContentValues params = getContentValues(pageInfo_second.pageIndex);
				String key = DataPullover.getCacheKey(RequestType.QT, 1009, null, params,
						NdUrgeUpdateData.class);
				String url = MetaDetailHelper.getUrl(1009, metaEntry, params);
				future = mMetaDetailPullover.pull(RequestType.QT, 1009, url, NdUrgeUpdateData.class, null,
						pageInfo_second.pageIndex == 1 ? key : null, mUrgeListPullDataListener, true);
			}
		}
			break;
		case 4: {
			forceRefreshComplete();
			panel_forth.setVisibility(View.VISIBLE);
			if (entryList_forth != null && entryList_forth.isEmpty()) {
				if (rg_forth != null) {
					rg_forth.showLoadingView();
				}
				ContentValues params = getContentValues(pageInfo_forth.pageIndex);
				String key = DataPullover.getCacheKey(RequestType.QT, 1010, null, params,
						NdUrgeUpdateData.class);
				// 优先读取缓存
				NdUrgeUpdateData data = DataPullover.readCache(RequestType.QT, NdUrgeUpdateData.class, key);
				if (mUrgeBackPullDataListener != null && data != null) {
					mUrgeBackPullDataListener.onPulled(1010, data, null);
				}
				// Same cache-then-network order as the first tab: cached rows are shown first, and
				// an expired entry sets the flag so the fresh response replaces them.
				isOverdue_forth = DataPullover.isExpired(key);
				if (data == null || isOverdue_forth) {
					String url = MetaDetailHelper.getUrl(1010, metaEntry, params);
					future = mMetaDetailPullover.pull(RequestType.QT, 1010, url, NdUrgeUpdateData.class,
							null, pageInfo_forth.pageIndex == 1 ? key : null, mUrgeBackPullDataListener,
							true);
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Ends the header refresh for the tab that a delivery or error belongs to and clears that
	 * tab's stale flag. This runs after updateTabPanel, so the flag has already been used by then.
	 */
	final void refreshViewComplete(int requestCode) {
		switch (requestCode) {
		case 1008: {
			if (rg_first != null && rg_first.isHeaderViewRefresh()) {
				rg_first.doHeaderViewRefreshComplete();
			}
			isOverdue_first = false;
		}
			break;
		case 1009: {
			if (rg_second != null && rg_second.isHeaderViewRefresh()) {
				rg_second.doHeaderViewRefreshComplete();
			}
			isOverdue_second = false;
		}
			break;
		case 1010: {
			if (rg_forth != null && rg_forth.isHeaderViewRefresh()) {
				rg_forth.doHeaderViewRefreshComplete();
			}
			isOverdue_forth = false;
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Used when a list response succeeds but holds no entries. If earlier pages already filled the
	 * list, the empty response only hides the loading view and the rows stay. Otherwise the list
	 * is hidden and the tab's empty-message view is shown.
	 */
	private void showEmptyView(int requestCode) {
		switch (requestCode) {
		case 1009: {
			if (rg_second != null) {
				rg_second.hideLoadingView();
			}
			if (entryList_second != null && !entryList_second.isEmpty()) {
				return;
			}
			if (lv_second != null) {
				lv_second.setVisibility(View.GONE);
			}
			if (rg_second != null) {
				rg_second.setErrorMessage(activity.getString(2131362501));
				rg_second.showErrorView();
				rg_second.hideErrorPage();
			}
		}
			break;
		case 1010: {
			if (rg_forth != null) {
				rg_forth.hideLoadingView();
			}
			if (entryList_forth != null && !entryList_forth.isEmpty()) {
				return;
			}
			if (lv_forth != null) {
				lv_forth.setVisibility(View.GONE);
			}
			if (rg_forth != null) {
				rg_forth.setErrorMessage(activity.getString(2131362502));
				rg_forth.showErrorView();
				rg_forth.hideErrorPage();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Hides the tab's content, shows its error page and clears the loading and message views. For
	 * the first tab, the scroll view and the action button are hidden as well.
	 */
	final void showErrorView(int requestCode) {
		switch (requestCode) {
		case 1008: {
			if (sv_more != null) {
				sv_more.setVisibility(View.GONE);
			}
			if (btn_bottom != null) {
				btn_bottom.setVisibility(View.GONE);
			}
			if (rg_first != null) {
				rg_first.showErrorPage();
				rg_first.hideErrorView();
				rg_first.hideLoadingView();
			}
		}
			break;
		case 1009: {
			if (lv_second != null) {
				lv_second.setVisibility(View.GONE);
			}
			if (rg_second != null) {
				rg_second.showErrorPage();
				rg_second.hideErrorView();
				rg_second.hideLoadingView();
			}
		}
			break;
		case 1010: {
			if (lv_forth != null) {
				lv_forth.setVisibility(View.GONE);
			}
			if (rg_forth != null) {
				rg_forth.showErrorPage();
				rg_forth.hideErrorView();
				rg_forth.hideLoadingView();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies a delivered response to the tab given by the request code. A null or wrongly typed
	 * object, or any state other than 10000, leads to showErrorView. Each branch ends by clearing
	 * its stale flag, and the list branches also clear `future`.
	 */
	final void updateTabPanel(int requestCode, BaseNdData data) {
		switch (requestCode) {
		case 1008: {
			if (data != null && (data instanceof NdMyUrgeInfoData)) {
				ndMyUrgeInfoData = (NdMyUrgeInfoData) data;
				switch (ndMyUrgeInfoData.resultState) {
				case 10000: {
					if (rg_first != null) {
						rg_first.hideErrorView();
						rg_first.hideLoadingView();
						rg_first.hideErrorPage();
					}
					if (sv_more != null) {
						sv_more.setVisibility(View.VISIBLE);
					}
					if (btn_bottom != null) {
						btn_bottom.setVisibility(View.VISIBLE);
					}
					// 顶部：标题、图标与金币数、说明
					if (ndMyUrgeInfoData.head != null && tv_exchange != null) {
						// The coin icon is drawn as a square 4 pixels larger than the text size,
						// so that it sits level with the enlarged line.
						int textSize = (int) tv_exchange.getTextSize() + 4;
						String str = ndMyUrgeInfoData.head.title;
						StringBuilder sb = new StringBuilder(String.valueOf(str));
						sb.append("\bot").append((int) ndMyUrgeInfoData.head.coins)
								.append("\n\n").append(ndMyUrgeInfoData.head.urgeInfo);

						SpannableString spannableString = new SpannableString(sb.toString());
						Drawable d = ApplicationInit.appContext.getResources().getDrawable(R.drawable.panda_coin);
						d.setBounds(0, 0, textSize, textSize);
						ForegroundColorSpan tv = new ForegroundColorSpan(activity.getResources().getColor(
								R.color.common_red));
						SkinManager.getInstance().register(tv);
						// Both spans are placed by string lengths rebuilt from the same pieces.
						// The icon covers only the separator literal right after the title, and
						// the red colour covers the coin digits that follow it. For example, with
						// a four-character title, a separator of length s and 120 coins, the icon
						// spans 4 to 4+s and the red spans 4+s to 4+s+3.
						spannableString.setSpan(tv, new StringBuilder(String.valueOf(str)).append("\bot").toString().length(),
								new StringBuilder(String.valueOf(str)).append("\bot").append((int) ndMyUrgeInfoData.head.coins).toString().length(), 33);
						spannableString.setSpan(new ImageSpan(d), String.valueOf(str).length(), String.valueOf(str).length() + "\bot".length(),
								33);
						tv_exchange.setText(spannableString);
					}

					if (ndMyUrgeInfoData.span != null && title != null && url != null) {
						title.setText(ndMyUrgeInfoData.span.title);
						String urlStr = ndMyUrgeInfoData.span.url;
						if (!TextUtils.isEmpty(urlStr)) {
							url.setVisibility(View.VISIBLE);
							ViewTextHelper.setHtmlText(activity, url, urlStr, null);
						} else {
							url.setVisibility(View.GONE);
						}
					}

					// 加载表格的数据
					if (ndMyUrgeInfoData.entryList != null && !ndMyUrgeInfoData.entryList.isEmpty()
							&& entryList_first != null) {
						// Rows are cleared only when the data is stale. Otherwise a repeat
						// delivery, such as a cached copy followed by a network copy that has not
						// expired, appends again.
						if (isOverdue_first) {
							entryList_first.clear();
						}
						entryList_first.addAll(ndMyUrgeInfoData.entryList);
					}
					if (table_exchange != null && entryList_first != null && !entryList_first.isEmpty()) {
						createTableLayout(table_exchange, entryList_first);
					}

					// 底部描述文本
					if (tv_description != null) {
						tv_description.setText(ndMyUrgeInfoData.footer);
					}
				}
					break;
				default:
				{
					showErrorView(1008);
				}
					break;
				}
			} else {
				showErrorView(1008);
			}
			// This is reset even on error, so a failed refresh does not leave the next successful
			// delivery clearing the table.
			isOverdue_first = false;
		}
			break;

		case 1009: {
			if (data != null && (data instanceof NdUrgeUpdateData)) {
				ndUrgeUpdateData = (NdUrgeUpdateData) data;
				switch (ndUrgeUpdateData.resultState) {
				case 10000: {
					if (ndUrgeUpdateData.entryList != null && !ndUrgeUpdateData.entryList.isEmpty()) {
						if (rg_second != null) {
							rg_second.hideErrorView();
							rg_second.hideLoadingView();
							rg_second.hideErrorPage();
						}
						if (lv_second != null) {
							lv_second.setVisibility(View.VISIBLE);
						}
						// 翻页
						pageInfo_second.setPageInfo(ndUrgeUpdateData.pageInfo);

						// 加载数据
						if (entryList_second != null) {
							// A refresh or expired cache empties the list so page 1 starts over.
							// Otherwise, entries the list already contains (by contains, so by the
							// entry type's equals) are dropped from the incoming page before the
							// append. This means a page fetched twice does not double the rows.
							if (isOverdue_second) {
								entryList_second.clear();
							}
							if (!entryList_second.isEmpty()) {
								ArrayList<NdUrgeUpdateData.Entry> duplicates = new ArrayList<NdUrgeUpdateData.Entry>();
								for (NdUrgeUpdateData.Entry entry : ndUrgeUpdateData.entryList) {
									if (entry == null) {
										continue;
									}
									if (entryList_second.contains(entry)) {
										duplicates.add(entry);
									}
								}
								ndUrgeUpdateData.entryList.removeAll(duplicates);
							}
							entryList_second.addAll(ndUrgeUpdateData.entryList);
						}

						// 底部加载选项
						if (pageInfo_second != null) {
							// The footer stays while more pages remain. For example, after page 5
							// of 5 arrives, the footer is removed and onScroll stops asking for
							// more pages.
							if (pageInfo_second.pageIndex < pageInfo_second.pageNum) {
								showFooterView(lv_second, footer_second);
							} else {
								hideFooterView(lv_second, footer_second);
							}
						}

						// 刷新
						if (isOverdue_second && lv_second != null && adapter_second != null) {
							// After a refresh the adapter is set again, which also returns the
							// list to its top. The next check attaches the adapter the first time
							// rows exist.
							lv_second.setAdapter(adapter_second);
						}
						if (lv_second != null && lv_second.getAdapter() == null && adapter_second != null
								&& !adapter_second.isEmpty()) {
							lv_second.setAdapter(adapter_second);
						}

						if (adapter_second != null) {
							adapter_second.notifyDataSetChanged();
						}
					} else {
						showEmptyView(1009);
					}
				}
					break;
				default:
				{
					showErrorView(1009);
				}
					break;
				}
			} else {
				showErrorView(1009);
			}
			isOverdue_second = false;
			// Clearing `future` here is what lets onScroll request the following page. Errors and
			// empty pages reach this line as well.
			future = null;
		}
			break;
		// Mirrors the 1009 branch using the third tab's list, adapter, pagination, footer and
		// message.
		case 1010: {
			if (data != null && (data instanceof NdUrgeUpdateData)) {
				ndUrgeUpdateData = (NdUrgeUpdateData) data;
				switch (ndUrgeUpdateData.resultState) {
				case 10000: {
					if (ndUrgeUpdateData.entryList != null && !ndUrgeUpdateData.entryList.isEmpty()) {
						if (rg_forth != null) {
							rg_forth.hideErrorView();
							rg_forth.hideLoadingView();
							rg_forth.hideErrorPage();
						}
						if (lv_forth != null) {
							lv_forth.setVisibility(View.VISIBLE);
						}
						// 翻页
						pageInfo_forth.setPageInfo(ndUrgeUpdateData.pageInfo);

						// 加载数据
						if (entryList_forth != null) {
							if (isOverdue_forth) {
								entryList_forth.clear();
							}
							if (!entryList_forth.isEmpty()) {
								ArrayList<NdUrgeUpdateData.Entry> duplicates = new ArrayList<NdUrgeUpdateData.Entry>();
								for (NdUrgeUpdateData.Entry entry : ndUrgeUpdateData.entryList) {
									if (entry == null) {
										continue;
									}
									if (entryList_forth.contains(entry)) {
										duplicates.add(entry);
									}
								}
								ndUrgeUpdateData.entryList.removeAll(duplicates);
							}
							entryList_forth.addAll(ndUrgeUpdateData.entryList);
						}

						// 底部加载选项
						if (pageInfo_forth != null) {
							if (pageInfo_forth.pageIndex < pageInfo_forth.pageNum) {
								showFooterView(lv_forth, footer_forth);
							} else {
								hideFooterView(lv_forth, footer_forth);
							}
						}

						// 刷新
						if (isOverdue_forth && lv_forth != null && adapter_forth != null) {
							lv_forth.setAdapter(adapter_forth);
						}
						if (lv_forth != null && lv_forth.getAdapter() == null && adapter_forth != null
								&& !adapter_forth.isEmpty()) {
							lv_forth.setAdapter(adapter_forth);
						}
						if (adapter_forth != null) {
							adapter_forth.notifyDataSetChanged();
						}
					} else {
						showEmptyView(1010);
					}
				}
					break;
				default:
				{
					showErrorView(1010);
				}
					break;
				}
			} else {
				showErrorView(1010);
			}
			isOverdue_forth = false;
			future = null;
		}
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only rows whose tag is a HastenViewHolder with an entry open anything. The entry's
			// actionUrl is passed to metaAction.
			Object viewTag = view.getTag();
			if (viewTag == null || !(viewTag instanceof HastenViewHolder)) {
				// 仅在标签为HastenViewHolder时进行页面跳转
				return;
			}
			HastenViewHolder tag = (HastenViewHolder) viewTag;
			if (tag != null && tag.entry != null) {
				metaAction(activity, tag.entry.actionUrl, true);
			}
		}
	};

	/**
	 * Builds one table cell. The entry is stored as the view's tag, which is how
	 * exchangeItemListener finds the chosen entry and later finds this view again with
	 * findViewWithTag.
	 */
	private View createItem(int i, int total, NdMyUrgeInfoData.Entry entry) {
		View item = View.inflate(activity, 2130903284, null);
		((TextView) item.findViewById(R.id.item_title)).setText(entry.title);
		item.setTag(entry);
		item.setOnClickListener(exchangeItemListener);
		return item;
	}

	/**
	 * 设置MetaData的表格数据
	 */
	private void createTableLayout(LinearLayout table_layout, ArrayList<NdMyUrgeInfoData.Entry> entryList) {
		// Rebuilds the whole table on each call, two cells per row with equal weight. An odd last
		// entry is paired with an empty layout so its cell keeps half the width. For example, five
		// entries give rows (0,1), (2,3) and (4, empty).
		if (entryList == null || entryList.isEmpty()) {
			return;
		}
		table_layout.removeAllViews();
		// 每行两项
		int total = entryList.size();
		LinearLayout.LayoutParams tables = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams columns = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		columns.weight = 1;

		for (int i = 0; i < total; i++) {
			if (i % 2 == 0) {
				LinearLayout container = new LinearLayout(activity);
				container.addView(createItem(i, total, entryList.get(i)), columns);

				if (i + 1 < total) {
					container.addView(createItem(i + 1, total, entryList.get(i + 1)), columns);
				} else {
					container.addView(new LinearLayout(activity), columns);// placeholder
				}
				table_layout.addView(container, tables);
			}
		}
	}

	/**
	 * Paging parameters for the list requests: the page index under "pi" and a fixed 20 under
	 * "ps". The same values feed both the URL and the cache key, so each page has its own key.
	 */
	final ContentValues getContentValues(int pageIndex) {
		ContentValues params = new ContentValues();
		params.put("pi", pageIndex);
		params.put("ps", 20);
		return params;
	}

	private View.OnClickListener exchangeItemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (table_exchange != null && tagEntry != null) {
				View item = table_exchange.findViewWithTag(tagEntry);
				if (item != null) {
					View item_tag = item.findViewById(R.id.item_tag);
					if (item_tag != null) {
						item_tag.setSelected(false);
					}
				}
			}
			if (v != null) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof NdMyUrgeInfoData.Entry) {
					tagEntry = (NdMyUrgeInfoData.Entry) tag;
				}
				View item_tag = v.findViewById(R.id.item_tag);
				if (item_tag != null) { 
					item_tag.setSelected(true);
				}
			}
		}
	};
}
