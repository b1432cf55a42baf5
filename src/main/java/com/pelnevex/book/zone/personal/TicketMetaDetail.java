/*
 * Drives a two-tab ticket screen. The first tab shows one response as a title, an HTML link text
 * and two WebViews, and the second shows a paged list of month entries. Selecting a tab runs
 * resetTabPanel, which first replays any cached copy through the same listener a network reply
 * uses, then requests fresh data when the cache is missing or overdue. Every reply flows through
 * TicketPullDataListener into updateTabPanel and then refreshViewComplete. Both tabs share one
 * `future`, so a single request is tracked at a time, and clearing it in updateTabPanel is what
 * lets the list's scroll listener ask for the next page.
 */
package com.pelnevex.book.zone.personal;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.pelnevex.book.common.view.RefreshListener;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.book.common.view.TextItem;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.personal.adapter.TicketAdapter;
import com.pelnevex.book.zone.personal.adapter.TicketAdapter.TicketViewHolder;
import com.pelnevex.book.zone.personal.adapter.ViewHolder;
import com.pelnevex.netprotocol.BaseNdData;
import com.pelnevex.netprotocol.BaseNdData.Pagination;
import com.pelnevex.netprotocol.NdMonthTicketData;
import com.pelnevex.netprotocol.NdMonthTicketData.Entry;
import com.pelnevex.netprotocol.NdMyTicketData;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * Of the lifecycle overrides, only onCreate and destroy do work of their own; the others just
 * forward to MetaDetail.
 */
public class TicketMetaDetail extends MetaDetail {
	
	@Override
	public Meta getMeta() {
		return Meta.ticket;
	}
	
	// request flag
    int tab;
    
	// data
	private NdMyTicketData ndMyTicketData;
	NdMonthTicketData ndMonthTicketData;
	/**
	 * One listener per request kind. resetTabPanel also calls them directly to replay cached data,
	 * so cached and network replies take the same path.
	 */
	TicketPullDataListener<NdMyTicketData> mMyTicketPullDataListener;
	TicketPullDataListener<NdMonthTicketData> mMonthTicketPullDataListener;
	
	// view
	protected ViewGroup panelMetaDetail;
	private TabGroup tabGroup;
	
    // first tab
	private View panel_first; // 我的优待券
	private TextView tv_title;
	private WebView webContent;
	private WebView webFooter;
	private TextView tv_url;
	MetaRefreshGroup rg_first;
	private ScrollView sv_more;
    /**
     * True when the next 1006 reply is a refresh, set by pull-to-refresh or by an overdue cache;
     * it is cleared after every update or error.
     */
    boolean isOverdue_first;
    
    // second tab
    private View panel_forth; // 本月优待券
    MetaRefreshGroup rg_forth;
    ListView lv_forth;
    LinearLayout footer_forth;
	TicketAdapter adapter_forth;
	/**
	 * pageIndex counts the last page requested, not the last received, because onScroll increments
	 * it before sending.
	 */
	Pagination pageInfo_forth; // 本月优待券分页信息
	private ArrayList<Entry> entryList_forth;
    /**
     * When true, the next 1007 reply clears entryList_forth and rebinds the adapter instead of
     * appending to the rows already shown.
     */
    boolean isOverdue_forth;
    
    // common attributes
    Future<?> future;
    // The last next-page request sent from onScroll, compared with `future` on a tab switch.
    private Future<?> pagingFuture;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first, since resetTabPanel and the refresh listeners use the adapter,
		// listeners and pagination it creates.
		initData();
		initView();
		if(tabGroup != null) {
			// Selecting index 0 goes to tabChangeListener when TabGroup reports the change, which
			// sets tab to 1 and loads the first tab.
			tabGroup.setSelectedTabIndex(0);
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
		// Detaches the list footer and the web views only when they are found as children,
		// dropping the references. Pending requests are then cancelled and the pullover is
		// released.
		if(lv_forth != null && footer_forth != null && lv_forth.indexOfChild(footer_forth) > 0) {
			lv_forth.removeFooterView(footer_forth);
			footer_forth = null;
		}
		if(panelMetaDetail != null && webContent != null && panelMetaDetail.indexOfChild(webContent) >= 0) {
			panelMetaDetail.removeView(webContent);
			webContent = null;
		}
		if(panelMetaDetail != null && webFooter != null && panelMetaDetail.indexOfChild(webFooter) >= 0) {
			panelMetaDetail.removeView(webFooter);
			webFooter = null;
		}
		if(future != null && !future.isDone()) {
			future.cancel(true);
		}
		if(mMetaDetailPullover != null) {
			mMetaDetailPullover.cancelAll();
			mMetaDetailPullover.release();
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
	
	 // 初始化数据模型
	private void initData() {
		ndMyTicketData = null;
		ndMonthTicketData = null;
		mDrawablePullover = new DrawableLoader();
		mMyTicketPullDataListener = new TicketPullDataListener<NdMyTicketData>();
		mMonthTicketPullDataListener = new TicketPullDataListener<NdMonthTicketData>();
		isOverdue_first = false;
		// Paging starts at page 1, which is also the only page that resetTabPanel and refresh
		// requests pass a cache key for.
		pageInfo_forth = new Pagination();
		pageInfo_forth.pageIndex = 1;
		entryList_forth = new ArrayList<Entry>();
		// The adapter is handed entryList_forth, the same list updateTabPanel appends to before
		// calling notifyDataSetChanged.
		adapter_forth = new TicketAdapter(activity);
		adapter_forth.setDrawablePullover(mDrawablePullover);
		adapter_forth.setEntryList(entryList_forth);
		isOverdue_forth = false;
	}

	// 初始化界面布局
	@SuppressWarnings("deprecation")
	private void initView() {
		panelMetaDetail = (ViewGroup) View.inflate(activity, 2130903381, null);
		initTabGroup(panelMetaDetail);
		// 我的优待券
		panel_first = panelMetaDetail.findViewById(R.id.tab_1_panel);
		panel_first.setVisibility(View.INVISIBLE);
		tv_title = (TextView) panelMetaDetail.findViewById(R.id.tv_title);
		tv_url = (TextView) panelMetaDetail.findViewById(R.id.tv_url);
		rg_first = (MetaRefreshGroup) panelMetaDetail.findViewById(R.id.svr_tab1);
		rg_first.setMode(3);
		rg_first.hideErrorPage();
		rg_first.setOnHeaderViewRefreshListener(new RefreshListener() {
			@Override
			public void onScrollChanged(int l) {
				// do nothing
			}
			public void onRefresh() {
				// Pull-to-refresh drops whatever request is in flight and marks the tab overdue.
				// It then re-requests with the same cache key that resetTabPanel reads.
				if(future != null && !future.isDone()) {
					future.cancel(true);
					future = null;
				}
				if(mMetaDetailPullover != null) {
					mMetaDetailPullover.cancelWaiting();
				}
				if(rg_first != null) {
					rg_first.showLoadingView();
				}
				isOverdue_first = true;
				String url = MetaDetailHelper.getUrl(1006, metaEntry, null);
				String cacheKey = DataPullover.getCacheKey(RequestType.QT, 1006, 
						null, null, NdMyTicketData.class);
				future = mMetaDetailPullover.pullNdData(RequestType.QT, 1006, url, 
						NdMyTicketData.class, null, cacheKey, mMyTicketPullDataListener, true);
			}});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both WebViews are built from the application context and added into the first tab's
		// header and footer layouts.
		webContent = new WebView(ApplicationInit.appContext);
		LinearLayout ll = (LinearLayout) panelMetaDetail.findViewById(R.id.layout_header);
		ll.addView(webContent, params);
		setWebView(webContent);
		webFooter = new WebView(ApplicationInit.appContext);
		ll = (LinearLayout) panelMetaDetail.findViewById(R.id.layout_footer);
		ll.addView(webFooter, params);
		setWebView(webFooter);
		sv_more = (ScrollView) panelMetaDetail.findViewById(R.id.sv_more);
		sv_more.setVisibility(View.GONE);
		// 本月优待券
		panel_forth = panelMetaDetail.findViewById(R.id.tab_4_panel);
		panel_forth.setVisibility(View.INVISIBLE);
		lv_forth = (ListView) panelMetaDetail.findViewById(R.id.list_ticket);
		lv_forth.setSelector(activity.getResources().getDrawable(R.color.transparent));
		lv_forth.setDivider(activity.getResources().getDrawable(R.color.transparent));
		lv_forth.setDividerHeight(0);
		lv_forth.setFadingEdgeLength(0);
		lv_forth.setCacheColorHint(Color.TRANSPARENT);
		lv_forth.setFastScrollEnabled(true);
		lv_forth.setOnScrollListener(onScrollListener_forth);
		lv_forth.setOnItemClickListener(onItemClickListener);
		lv_forth.setFooterDividersEnabled(true);
		// The list stays hidden until a non-empty 1007 reply arrives. footer_forth is inflated
		// here, but only showFooterView attaches it.
		lv_forth.setVisibility(View.GONE);
        footer_forth = (LinearLayout) View.inflate(activity, R.layout.list_view_footer, null);
		rg_forth = (MetaRefreshGroup) panelMetaDetail.findViewById(R.id.svr_tab4);
		rg_forth.setMode(3);
		rg_forth.hideErrorPage();
		rg_forth.setOnHeaderViewRefreshListener(new RefreshListener() {
			@Override
			public void onScrollChanged(int l) {
				// do nothing
			}
			public void onRefresh() {
				if(future != null && !future.isDone()) {
					future.cancel(true);
					future = null;
				}
				if(mMetaDetailPullover != null) {
					mMetaDetailPullover.cancelWaiting();
				}
				if(rg_forth != null) {
					rg_forth.showLoadingView();
				}
				// Refresh restarts paging at page 1, so the ternary below always passes the cache
				// key here.
				pageInfo_forth = new Pagination();
				pageInfo_forth.pageIndex = 1;
				isOverdue_forth = true;
				ContentValues cv = getContentValues(pageInfo_forth.pageIndex);
				String url = MetaDetailHelper.getUrl(1007, metaEntry, cv);
				String cacheKey = DataPullover.getCacheKey(RequestType.QT, 1007, 
						null, cv, NdMonthTicketData.class);
				future = mMetaDetailPullover.pullNdData(RequestType.QT, 1007, url,
						NdMonthTicketData.class, null, pageInfo_forth.pageIndex == 1 ? cacheKey : null, 
								mMonthTicketPullDataListener, true);
			}});
	}
	
	// 初始化切换Tab菜单
	private void initTabGroup(View panel) {
		tabGroup = (TabGroup) panelMetaDetail.findViewById(R.id.tab_group_ticket);
		tabGroup.setTabs(new TextItem(ApplicationInit.appContext.getString(R.string.ticket_my)),
				new TextItem(ApplicationInit.appContext.getString(R.string.ticket_month_ticket)));
		tabGroup.setTabDividerResource(R.drawable.img_tab_divider, 2);
		tabGroup.setTabTitleColorStateListResource(R.color.tab_ticket_title_colors);
		tabGroup.setTabBackgroundResource(R.drawable.tab_ticket_background_selector);
		tabGroup.setOnTabChangeListener(tabChangeListener);
		SkinManager.getInstance().applySkin(tabGroup);
	}
	
	private OnTabChangeListener tabChangeListener = new OnTabChangeListener() {
		@Override
		public void onTabChanged(TabGroup parent, int index) {
			// A next page still in flight is dropped by resetTabPanel, so its page index is
			// stepped back here while `tab` still names the previous tab.
			if (tab == 4 && future != null && future == pagingFuture && !future.isDone()) {
				// For example, after page 2 has arrived, scrolling sends pi=3 and sets pageIndex
				// to 3. Switching tabs before that reply returns pageIndex to 2, so the next
				// scroll asks for page 3 again.
				--pageInfo_forth.pageIndex;
			}
			switch (index) {
				case TAG_TAB_FRIST:
					tab = 1;
					resetTabPanel();
					break;
				case TAG_TAB_SECOND:
					tab = 4;
					// Only the month response is dropped; entryList_forth is kept, so returning to
					// this tab shows the old rows without a new request.
					ndMonthTicketData = null;
					resetTabPanel();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * TabGroup indices: 0 maps to tab value 1 and 1 maps to tab value 4.
	 */
	public static final int TAG_TAB_FRIST = 0;
	public static final int TAG_TAB_SECOND = 1;
	
	// 设置WebView显示属性
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(WebView webView) {
		if(webView != null) {
			ViewUtils.initWebView(webView);
			webView.setBackgroundColor(ApplicationInit.appContext.getResources().getColor(R.color.common_background));
			webView.setHorizontalScrollBarEnabled(false);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setFocusable(true);
			webView.requestFocus();
			WebSettings webSettings = webView.getSettings();
			webSettings.setDefaultTextEncodingName("utf-8");
			// JavaScript and utf-8 apply to the HTML strings that updateTabPanel loads into both
			// views.
			webSettings.setJavaScriptEnabled(true);
		}
	}
	
	private AbsListView.OnScrollListener onScrollListener_forth = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The adapter is told every scroll state change, not only the idle one.
			if(adapter_forth != null) {
				adapter_forth.setScrollState(scrollState);
			}
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Once scrolling stops, each visible row whose tag is a ViewHolder is passed to
				// the drawable loader's showHolder.
				if (view.getChildCount() > 0 && mDrawablePullover != null) {
					final int visibleFirstPos = view.getFirstVisiblePosition();
					final int visibleCount = view.getLastVisiblePosition();
					for(int i = visibleFirstPos; i <= visibleCount; i++){
						View v = view.getChildAt(i-visibleFirstPos);
						if(v != null){
							Object holderObject = v.getTag();
							if(holderObject != null && holderObject instanceof ViewHolder) {
								mDrawablePullover.showHolder((ViewHolder)holderObject);
							}
						}
					}
				}else{
					return;
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
            // For example, with pageIndex 1, pageNum 3 and no request pending, reaching the list
            // end bumps pageIndex to 2 and sends pi=2, ps=20. Paging requests pass no cache key.
            if(totalItemCount > 0  // 列表中有数据
            		&& (future == null || future.isDone())  // 前次请求已完成
            		&& pageInfo_forth != null && pageInfo_forth.pageIndex < pageInfo_forth.pageNum // 分页信息
            		&& (firstVisibleItem + visibleItemCount) >= getTotalCount(totalItemCount, lv_forth, footer_forth))  { // 当前页滚到结尾
            	// 数据分页
        		ContentValues cv = getContentValues(++pageInfo_forth.pageIndex);
        		String url = MetaDetailHelper.getUrl(1007, metaEntry, cv);
        		// Recording the handle in pagingFuture lets tabChangeListener tell a paging
        		// request apart from a first-page or refresh load.
        		pagingFuture = future = mMetaDetailPullover.pullNdData(RequestType.QT, 1007, 
        				url, NdMonthTicketData.class, null, null, mMonthTicketPullDataListener, true);
            }
		}};
		
		private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object tag = view.getTag();
				// Clicking a ticket row opens its entry's actionUrl; rows without a
				// TicketViewHolder tag or without an entry are ignored.
				if(tag != null && tag instanceof TicketViewHolder) {
					TicketViewHolder holder = (TicketViewHolder) tag;
					if(holder != null && holder.entry != null) {
						metaAction(activity, holder.entry.actionUrl, true);
					}
				}
			}
		};
		
		// 重置基本数据，页面数据完成与页面完成刷新
		final void resetTabPanel() {
			hideWaitting();
			// Every tab switch cancels the tracked request and hides both panels before showing
			// the one named by tab.
			if(mMetaDetailPullover != null && isWaitting()) {
				mMetaDetailPullover.cancelWaiting();
			}
			if(future != null) {
				future.cancel(true);
				future = null;
			}
    		panel_first.setVisibility(View.INVISIBLE);
    		panel_forth.setVisibility(View.INVISIBLE);
    		switch (tab) {
			case 1:
                // 当前tab为即将停止的Tab无需完成，该页会在resetTabPanel时执行
				forceRefreshComplete();
				panel_first.setVisibility(View.VISIBLE);
        		// The first tab requests data only while ndMyTicketData is unset; after that,
        		// switching back reuses the views already filled.
        		if(ndMyTicketData == null) {
                	if(rg_first != null) {
                		rg_first.showLoadingView();
                	}
                    String cacheKey = DataPullover.getCacheKey(RequestType.QT, 1006, 
                    		null, null, NdMyTicketData.class);
                    NdMyTicketData ndResponseData = DataPullover.getCachedData(RequestType.QT, 
                    		NdMyTicketData.class, cacheKey);
                    if(mMyTicketPullDataListener != null && ndResponseData != null) {
    					// A cached copy is pushed through the listener synchronously, so the panel
    					// fills before any network reply. Through updateTabPanel, this also resets
    					// isOverdue_first and future.
    					mMyTicketPullDataListener.onPulled(1006, ndResponseData, null);
                    }
                    // This must come after the replay above, which clears the flag. A true value
                    // keeps the network request below going even when a cached copy was shown.
                    isOverdue_first = DataPullover.isOverdue(cacheKey);
    				if(ndResponseData == null || isOverdue_first) {
						String url = MetaDetailHelper.getUrl(1006, metaEntry, null);
						future = mMetaDetailPullover.pullNdData(RequestType.QT, 1006, url, 
								NdMyTicketData.class, null, cacheKey, mMyTicketPullDataListener, true);
    				}
        		}        		
				break;
			case 4:
                // 当前tab为即将停止的Tab无需完成，该页会在resetTabPanel时执行
				forceRefreshComplete();
				panel_forth.setVisibility(View.VISIBLE);
				// The month list is requested only when it holds no rows. Tab switches keep the
				// rows, so a second visit normally sends nothing.
				if(entryList_forth == null || (entryList_forth != null && entryList_forth.isEmpty())) {
                	if(rg_forth != null) {
                		rg_forth.showLoadingView();
                	}
                	ContentValues cv = getContentValues(pageInfo_forth.pageIndex);
                    String cacheKey = DataPullover.getCacheKey(RequestType.QT, 1007, null, cv, 
                    		NdMonthTicketData.class);
                    NdMonthTicketData ndResponseData = DataPullover.getCachedData(RequestType.QT, 
                    		NdMonthTicketData.class, cacheKey);
                    if(mMonthTicketPullDataListener != null && ndResponseData != null) {
    					mMonthTicketPullDataListener.onPulled(1007, ndResponseData, null);
                    }
                    // Set after the replay because updateTabPanel clears it. When true, the
                    // network reply clears the cached rows instead of appending beside them.
                    isOverdue_forth = DataPullover.isOverdue(cacheKey);
    				if(ndResponseData == null || isOverdue_forth) {
						String url = MetaDetailHelper.getUrl(1007, metaEntry, cv);
						future = mMetaDetailPullover.pullNdData(RequestType.QT, 1007, url,
								NdMonthTicketData.class, null, pageInfo_forth.pageIndex == 1 ? cacheKey : null, 
										mMonthTicketPullDataListener, true);
    				}
				}
				break;
			}
    	}
		
		// 根据当前Tab更新页面
		final void updateTabPanel(int relativeUrlFlag, BaseNdData ndData) {
			switch (relativeUrlFlag) {
				case 1006:
	        		if(ndData != null && ndData instanceof NdMyTicketData) {
	        			ndMyTicketData = (NdMyTicketData) ndData;
	    				// Only a resultState of 10000 renders content. Any other value, or a reply
	    				// of the wrong type, shows the error page.
	    				if(ndMyTicketData.resultState == 10000) {
							if(rg_first != null) {
				    			rg_first.hideErrorView();
			    				rg_first.hideLoadingView();
			    				rg_first.hideErrorPage();
							}
							if(sv_more != null) {
								sv_more.setVisibility(View.VISIBLE);
							}
							if(ndMyTicketData.head != null) {
								if(tv_title != null) {
									tv_title.setText(ndMyTicketData.head.title);
								}
								// Multi-line link text is turned on for one device model only.
								if("MI 1SC".equals(Build.MODEL)){
									tv_url.setSingleLine(false);
								}
								ViewTextHelper.setHtmlText(activity, tv_url, ndMyTicketData.head.url, null);
							}
							if(webContent != null) {
								// Both HTML strings are loaded with an empty base URL and utf-8
								// encoding.
								webContent.loadDataWithBaseURL("", ndMyTicketData.content, "text/html","utf-8", "");
							}
							if(webFooter != null) {
								webFooter.loadDataWithBaseURL("", ndMyTicketData.footer, "text/html","utf-8", "");
							}
	    				} else {
	    					showErrorView(1006);
	    				}
	        		} else {
    					showErrorView(1006);
	        		}
	        		isOverdue_first = false;
	        		// Clearing future marks that no request is in flight, which onScroll and
	        		// tabChangeListener both check.
	        		future = null;
					break;
				case 1007:
	        		if(ndData != null && ndData instanceof NdMonthTicketData) {
	        			ndMonthTicketData = (NdMonthTicketData) ndData;
	    				if(ndMonthTicketData.resultState == 10000) {
	    					// A successful but empty page goes to showEmptyView, which shows the
	    					// no-data message only if no rows are listed yet.
	    					if(ndMonthTicketData.entryList == null || ndMonthTicketData.entryList.isEmpty()) {
	    						showEmptyView(1007);
	    					} else {
				    			if(rg_forth != null) { 
				    				rg_forth.hideErrorView();
				    				rg_forth.hideLoadingView();
				    				rg_forth.hideErrorPage();
				    			}
	    						// The reply's page info replaces the local one, so pageNum comes
	    						// from the server and onScroll stops once pageIndex reaches it.
	    						pageInfo_forth.setPageInfo(ndMonthTicketData.pageInfo);
	    						if(lv_forth != null){
	    							lv_forth.setVisibility(View.VISIBLE);
	    						}
		    					if(entryList_forth != null) {
		    						// 页面刷新时 更新数据
		    						if(isOverdue_forth) {
		    							entryList_forth.clear();
		    						}
		    						// Entries already listed (matched by contains, so by equals)
		    						// are removed from the new page before appending. For example,
		    						// a page of twenty that repeats two shown entries adds
		    						// eighteen.
		    						if(!entryList_forth.isEmpty()) {
		    							ArrayList<Entry> deltEntryList = new ArrayList<Entry>();
		    							for(Entry entry : ndMonthTicketData.entryList) {
		    								if(entry != null && entryList_forth.contains(entry)) {
		    									deltEntryList.add(entry);
		    								}
		    							}
		    							ndMonthTicketData.entryList.removeAll(deltEntryList);
		    						}
		    						entryList_forth.addAll(ndMonthTicketData.entryList);
	    						}
	    						if(pageInfo_forth != null) {
									// For example, at pageIndex 2 of pageNum 3 the loading footer
									// stays; at 3 of 3 it is removed.
									if(pageInfo_forth.pageIndex < pageInfo_forth.pageNum) {
										showFooterView(lv_forth, footer_forth);
									} else {
										hideFooterView(lv_forth, footer_forth);
									}
	    						}
	    						// 下拉刷新
	    						if(isOverdue_forth && lv_forth != null && adapter_forth != null) {
	    							lv_forth.setAdapter(adapter_forth);
	    						}
	    						if(lv_forth != null && lv_forth.getAdapter() == null && adapter_forth != null && !adapter_forth.isEmpty()) {
	    							lv_forth.setAdapter(adapter_forth);
	    						}
	    						if(adapter_forth != null) {
	    							adapter_forth.notifyDataSetChanged();
	    						}
	    					}
	    				} else {
	    					showErrorView(1007);
	    				}
	        		} else {
    					// A null or wrong-typed 1007 reply counts as empty, not as an error.
    					showEmptyView(1007);
	        		}
	        		isOverdue_forth = false;
	        		future = null;
					break;
			}
		}
		
		// 下拉刷新完成
		final void refreshViewComplete(int relativeUrlFlag) {
			switch(relativeUrlFlag) {
			case 1006: // 我的优待券
				if(rg_first != null && rg_first.isHeaderViewRefresh()) {
					rg_first.doHeaderViewRefreshComplete();
				}
				isOverdue_first = false;
				break;
			case 1007: // 本月优待券
				if(rg_forth != null && rg_forth.isHeaderViewRefresh()) {
					rg_forth.doHeaderViewRefreshComplete();
				}
				isOverdue_forth = false;
				break;
			}
		}
		
		// 页面完成刷新
		class TicketPullDataListener<T extends BaseNdData> implements LoadListener<T> {
			@Override
			public void onPulled(int relativeUrlFlag, T responseData, PullRequest pullRequest) {
				hideWaitting();
				updateTabPanel(relativeUrlFlag, responseData);
				refreshViewComplete(relativeUrlFlag);
			}

			@Override
			public void onError(int relativeUrlFlag, int errorCode, PullRequest pullRequest) {
				hideWaitting();
				refreshViewComplete(relativeUrlFlag);
				showErrorView(relativeUrlFlag);
			}
		}
		
		// 强制刷新完成
		private void forceRefreshComplete() {
			// This runs after tab already names the new tab, so it ends the refresh header of the
			// tab being left, whose request resetTabPanel just cancelled. The current tab's header
			// finishes in refreshViewComplete.
			if(rg_first != null && rg_first.isHeaderViewRefresh() && tab != 1) {
				rg_first.doHeaderViewRefreshComplete();
			}
			if(rg_forth != null && rg_forth.isHeaderViewRefresh() && tab != 4) {
				rg_forth.doHeaderViewRefreshComplete();
			}
		}
		
		// 没有数据情况
		private void showEmptyView(int relativeUrlFlag) {
			switch (relativeUrlFlag) {
				case 1007: {
					if(rg_forth != null) {
						rg_forth.hideLoadingView();
					}
					// If rows from earlier pages are listed, an empty page only hides the loading
					// view and leaves the list visible.
					if(entryList_forth == null || (entryList_forth != null && entryList_forth.isEmpty())) {
						if(lv_forth != null) {
							lv_forth.setVisibility(View.GONE);
						}
						if(rg_forth != null) {
							rg_forth.setErrorMessage(activity.getString(R.string.error_no_more_data));
							rg_forth.showErrorView();
							rg_forth.hideErrorPage();
						}
					}
					break;
				}
			}
		}
		
		// 页面数据错误情况
		final void showErrorView(int relativeUrlFlag) {
			// Each case hides its tab's content and shows the error page; for 1007 this hides the
			// list even when earlier pages were shown.
			switch(relativeUrlFlag) {
				case 1006: // 我的优待券
					if(sv_more != null) {
						sv_more.setVisibility(View.GONE);
					}
					if(rg_first != null) {
						rg_first.showErrorPage();
						rg_first.hideErrorView();
						rg_first.hideLoadingView();
					}
					break;
				case 1007: // 本月优待券
					if(lv_forth != null) {
						lv_forth.setVisibility(View.GONE);
					}
					if(rg_forth != null) {
						rg_forth.showErrorPage();
						rg_forth.hideErrorView();
						rg_forth.hideLoadingView();
					}
					break;
			}
		}
		
		// 获取分页参数
		final ContentValues getContentValues(final int pageIndex) {
			// pi carries the page index and ps a fixed page size of 20; both the request URL and
			// the cache key are built from these values.
			ContentValues values = new ContentValues();
			values.put("pi", pageIndex);
			values.put("ps", 20);
			return values;
		}
}
