/*
 * Shows a personal-zone panel with two tabs: a paged payment history list and an auto-renew list
 * that a style layout renders from a URL it gets once the zone config has loaded. onCreate builds
 * the loaders and the view, then picks the starting tab, and the tab listener starts whatever
 * loading that tab needs. History pages are requested as protocol 1004 through the inherited
 * mMetaDetailPullover. Every answer goes to retractListener, which replaces or extends entryList,
 * the list the adapter shows. Pull-to-refresh restarts at page 1, and scrolling to the footer asks
 * for the next page. destroy cancels the pending request and releases the helpers.
 */
package com.pelnevex.book.zone.personal;

import com.pelnevex.book.zone.personal.adapter.PaymentViewHolder;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.ActivityNavigator;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.RefreshListener;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.book.common.view.TextItem;
import com.pelnevex.book.common.view.TextRole;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.DownloadHelper;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.personal.adapter.PaymentAdapter;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.BaseNdData;
import com.pelnevex.netprotocol.NdDataConst;
import com.pelnevex.netprotocol.NdPaymentData;
import com.pelnevex.netprotocol.NdZoneConfigData;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class PaymentMetaDetail extends MetaDetail {
    
    /**
     * 历史记录
     */
    private static final int TAG_TAB_HISTORY = 0;
    /**
     * 自动续订书列表
     */
    private static final int TAG_TAB_AUTO = 1;
    
    // 视图
    protected View panelMetaDetail;
    StyleLayout mStyleLayout;
    private TabGroup mTabGroup;
    
    // 工具
    StyleZoneManager mStyleViewBuilder;
    private BitmapDrawableCache mStyleDrawableObserver;
    DataPullover mDataPullover;
    private DrawableLoader mDrawablePullover;
    
    /**
     * Holds the loading view, the empty message and the error page for the history tab, and also
     * drives pull-to-refresh.
     */
    MetaRefreshGroup refreshGroup;
    TextView tv_title;
    ListView lv_more;
    LinearLayout footer;
    
    // 数据
    NdPaymentData ndPaymentData;
    // 单页信息
    BaseNdData.Pagination pageInfo;
    // 所有已加载的条目
    ArrayList<NdPaymentData.Entry> entryList;
    
    /**
     * Shares the entryList instance given in initData, so clearing or extending entryList changes
     * what the list shows once notifyDataSetChanged runs.
     */
    PaymentAdapter adapter;
    
    // 请求管理
    Future<?> future;
    /**
     * Becomes true only after the zone config arrives with data, so a failed config load is tried
     * again the next time the auto tab is chosen.
     */
    boolean isInit;
    // 为true时，下一次返回的数据替换现有列表
    boolean isOverdue;
    
    @Override
    public Meta getMeta() {
        return Meta.payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView hands mDrawablePullover,
        // mStyleViewBuilder, mDataPullover and mStyleDrawableObserver to the style layout.
        initData();
        initView();


        // A "From" of 999 opens the auto-renew tab; any other value, including a missing key read
        // as 0, opens history.
        int mark = savedInstanceState.getInt("From");
        // 来源为999时选中自动续订标签，否则选中历史记录
        if (mTabGroup != null) {
        	if (mark == 999) {
        		mTabGroup.setSelectedTabIndex(TAG_TAB_AUTO);
        	} else {
        		mTabGroup.setSelectedTabIndex(TAG_TAB_HISTORY);
        	}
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
    public void finish() {
        super.finish();
    }

    @Override
    public void destroy() {
        // Cancels an unfinished page request with interruption, then releases the style views,
        // loaders and drawable cache; each helper field is nulled so its null check skips it on a
        // later call.
        super.destroy();
        if (future != null && !future.isDone()) {
        	future.cancel(true);
        }
        if (mMetaDetailPullover != null) {
            mMetaDetailPullover.shutdown();
        }

        if (mStyleLayout != null) mStyleLayout.destroyStyleViews();
        if (mStyleViewBuilder != null) {
        	mStyleViewBuilder.recycleViews();
        	mStyleViewBuilder = null;
        }
        
        if (mDataPullover != null) {
        	mDataPullover.release();
            mDataPullover = null;
        }
        if (mDrawablePullover != null) {
        	mDrawablePullover.clearPending();
        	mDrawablePullover.clearCache();
        	mDrawablePullover.unregister();
        	mDrawablePullover = null;
        }
        if (mStyleDrawableObserver != null) {
        	mStyleDrawableObserver.clearAll();
            mStyleDrawableObserver = null;
        }
    }

    @Override
    public View getView() {
        return panelMetaDetail;
    }

	private void initData() {
		mStyleViewBuilder = new StyleZoneManager();
		mDataPullover = new DataPullover();
		mDrawablePullover = new DrawableLoader();
		mStyleDrawableObserver = BitmapDrawableCache.getInstance();
		
		isInit = false;
		ndPaymentData = null;
		// Paging starts at page 1; pageSize is filled in later from the server's answer.
		pageInfo = new BaseNdData.Pagination();
		pageInfo.pageIndex = 1;
		entryList = new ArrayList<NdPaymentData.Entry>();
		
		adapter = new PaymentAdapter(activity);
		adapter.setDrawablePullover(mDrawablePullover);
		adapter.setEntryList(entryList);
		isOverdue = false;
	}

	private void initView() {
		panelMetaDetail = View.inflate(activity, R.layout.zone_meta_payment, null);
		
		initTabGroup(panelMetaDetail);
		
		mStyleLayout = (StyleLayout) panelMetaDetail.findViewById(R.id.payment_layout_scroll);
		mStyleLayout.setModelCode(2);
		mStyleLayout.setDrawablePullover(mDrawablePullover);
		mStyleLayout.setStyleViewBuilder(mStyleViewBuilder);
		mStyleLayout.setDataPullover(mDataPullover);
		mStyleLayout.setStyleDrawableObserver(mStyleDrawableObserver);
		mStyleLayout.setFristStyleViewTopPandding(ViewUtils.dipToPx(0f));
		mStyleLayout.setOnStyleClickListener(mStyleClickListener);
		// Starts hidden, since history is the default tab; only the auto tab makes it visible.
		mStyleLayout.setVisibility(View.INVISIBLE);
		SkinManager.getInstance().applySkin(mStyleLayout);
		
		refreshGroup  = (MetaRefreshGroup) panelMetaDetail.findViewById(R.id.refreshGroup);
		refreshGroup.setBackgroundColor(ApplicationInit.appContext.getResources().getColor(R.color.common_background));
		refreshGroup.setMode(3);
		refreshGroup.hideErrorPage();
		refreshGroup.setOnHeaderViewRefreshListener(onHeaderViewRefreshListener);
		
		tv_title = (TextView) panelMetaDetail.findViewById(R.id.tv_title);
		SkinManager.getInstance().applyTextSkin(tv_title, false);

		lv_more = (ListView) panelMetaDetail.findViewById(R.id.detail_lv_more);
		lv_more.setSelector(activity.getResources().getDrawable(R.color.transparent));
		lv_more.setDivider(activity.getResources().getDrawable(R.color.transparent));
		lv_more.setDividerHeight(0);
		lv_more.setFadingEdgeLength(0);
		lv_more.setCacheColorHint(0);
		lv_more.setFastScrollEnabled(true);
		lv_more.setOnScrollListener(onScrollListener);
		lv_more.setOnItemClickListener(onItemClickListener);
		lv_more.setFooterDividersEnabled(true);
		// Stays hidden until a successful answer with at least one entry arrives.
		lv_more.setVisibility(View.GONE);
		
		// Kept detached here; retractListener passes it to showFooterView or hideFooterView
		// depending on whether more pages remain, and onScroll loads more only while it is
		// attached.
		footer = (LinearLayout) View.inflate(activity, R.layout.footer_third, null);
	}
	
	private void initTabGroup(View root) {
        View v = root.findViewById(R.id.zone_meta_linear);
        int padding = ViewUtils.dipToPx(17f);
        v.setPadding(padding, ViewUtils.dipToPx(15f), padding, ViewUtils.dipToPx(5f));
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // The 53dp height is applied only when the container sits in a LinearLayout; any other
        // params keep their height.
        if (params != null && params instanceof android.widget.LinearLayout.LayoutParams) {
        	((android.widget.LinearLayout.LayoutParams)params).height = ViewUtils.dipToPx(53f);
        	v.setLayoutParams(params);
        }
        
        mTabGroup = (TabGroup) root.findViewById(R.id.zone_meta_tabgroup);
        mTabGroup.setBackgroundResource(R.drawable.pay_home_background);
        mTabGroup.setTabs(TextRole.CAPTION_SPECIAL,
                new TextItem(ApplicationInit.appContext.getString(R.string.zone_meta_history)),
                new TextItem(ApplicationInit.appContext.getString(R.string.zone_meta_auto)));
        mTabGroup.setTabDividerResource(R.drawable.caption_tab_driver);
        mTabGroup.setTabTextSize(17);
        mTabGroup.setTabTitleColorStateListResource(R.color.pay_home_red_text);
        mTabGroup.setTabBackgroundResource(R.drawable.membership_payment_history_of_reading_choose);
        mTabGroup.setTabParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dipToPx(33f), 1);
        mTabGroup.setOnTabChangeListener(tabChangeListener);
    }
	
	private OnTabChangeListener tabChangeListener = new OnTabChangeListener() {
        @Override
        public void onTabChanged(TabGroup group, int radioIndex) {
            switch (radioIndex) {
            case TAG_TAB_HISTORY:
            	if (mStyleLayout != null) mStyleLayout.setVisibility(View.INVISIBLE);
            	if (refreshGroup != null) refreshGroup.setVisibility(View.VISIBLE);
                // Loads only while no 1004 answer is stored. Any non-null answer, even one with a
                // failure state, sets ndPaymentData, so switching back later does not reload;
                // after a network error it stays null and re-selecting the tab retries.
                if (ndPaymentData == null && mMetaDetailPullover != null) {
                	if (refreshGroup != null) {
                    	refreshGroup.showLoadingView();
                    }
                	ContentValues values = getContentValues(pageInfo.pageIndex);
                	String url = DataPullover.buildCacheKey(RequestType.QT, 1004, null, values, NdPaymentData.class);
                	// Set before the request so its answer replaces the list instead of adding to
                	// it.
                	isOverdue = true;
                	String protocolUrl = MetaDetailHelper.getUrl(1004, metaEntry, values);
                	future = mMetaDetailPullover.pull(
                			RequestType.QT, 1004,
                			protocolUrl,
                			NdPaymentData.class, null, url, 
                			retractListener, true);
				}
                break;

            case TAG_TAB_AUTO:
            	hideWaitting();
                if (mStyleLayout != null) mStyleLayout.setVisibility(View.VISIBLE);
                if (refreshGroup != null)refreshGroup.setVisibility(View.INVISIBLE);
                // The zone config is requested only until one load succeeds; once isInit is true,
                // reselecting the tab leaves the style layout as it is.
                if (!isInit) {
					StyleZoneManager.loadZoneConfigIfAbsent(mDataPullover, mOnPullDataListener);
				}
                break;

            default:
                break;
            }
        }
    };
    
    LoadListener<NdZoneConfigData> mOnPullDataListener = new LoadListener<NdZoneConfigData>() {

		@Override
		public void onPulled(int protocalType, NdZoneConfigData data, PullRequest pullRequest) {
			// A null result, like onError, leaves isInit false, so nothing is loaded into the
			// style layout.
			if (data != null) {
				isInit = true;
				loadAutoPayUrl();
			}
		}

		@Override
		public void onError(int requestType, int netStatusCode, PullRequest pullRequest) {
			
		}
    	
    };
    
    final void loadAutoPayUrl() {
		// Builds a readbyte action from the key, expands its zone marks, and loads it into slot 1
		// of the style layout only when the result is not empty.
		String url = StyleZoneManager.buildReadByteAction("pandamulitywmllisturl");
		url = StyleZoneManager.replaceZoneMark(url);
		if (!TextUtils.isEmpty(url) && mStyleLayout != null) {
			mStyleLayout.loadUrlAtIndex(1, url);
		}
	}
    
    private StyleClickListener mStyleClickListener = new StyleClickListener() {

		@Override
		public void onStyleClicked(NdDataConst.FormStyle clickedStyle, String url,
				View clickedView, Bundle bundle) {
			
			// The prefixes are tested from narrow to broad: "ndaction:searchbook" and
			// "ndaction:readbyte" also begin with "ndaction:", so they must come before the
			// generic branch. A generic ndaction URL is dispatched only when the host is a
			// BaseActivity; otherwise it, like any plain URL, opens in ShowInfoBrowserActivity.
			if (mStyleViewBuilder != null && !TextUtils.isEmpty(url)) {
				final String replaceUrl = StyleZoneManager.replaceZoneMark(url);
				if (replaceUrl.indexOf("ndaction:searchbook") == 0) {
					ViewUtils.startSearch(activity, replaceUrl);
				} else if (replaceUrl.indexOf("ndaction:readbyte") == 0) {
					Bundle bd = new Bundle();
					bd.putString("code_visit_url", replaceUrl);
					if (bundle != null) {
						// The caller's bundle is merged after code_visit_url, so its own value for
						// that key wins.
						bd.putAll(bundle);
					}
					Class<? extends android.app.Activity> clazz = ViewUtils.resolveActivityClass(replaceUrl);
					ActivityNavigator.navigate(activity, clazz, bd);
					bd.putString("activity_name", null);
				} else if (replaceUrl.indexOf("ndaction:") == 0 &&
						activity instanceof BaseActivity) {
					ActionMessageHandler actionHandler = new DownloadHelper((BaseActivity)activity).getDownloadAction();
					NdActionDispatcher.create(activity).handleUrl(null, replaceUrl, null, actionHandler, true);
				} else {
					Bundle bd = new Bundle();
					// Plain web URLs get the common request parameters added before the browser
					// opens them.
					bd.putString("code_visit_url", UrlUtil.appendCommonParams(replaceUrl));
					if (bundle != null) {
						bd.putAll(bundle);
					}
	            	Intent intent = new Intent(activity, ShowInfoBrowserActivity.class);
	            	intent.putExtras(bd);
	            	activity.startActivity(intent);
				}
			}
		}
    	
    };
    
    /**
     * Called when a successful answer has no entries. It swaps in the empty message only if
     * nothing has loaded yet; if earlier pages exist, they stay on screen.
     */
    final void showEmptyView() {
    	if (refreshGroup != null) {
    		refreshGroup.hideLoadingView();
    	}
    	if (entryList == null || entryList.isEmpty()) {
    		if (tv_title != null) tv_title.setVisibility(View.GONE);
    		if (lv_more != null) lv_more.setVisibility(View.GONE);
    		if (refreshGroup != null) {
    			refreshGroup.setErrorMessage(activity.getString(R.string.error_msg));
        		refreshGroup.setErrorImage(R.drawable.pay_history_bg);
        		// The "error view" carries the empty message and image, and the "error page" is
        		// kept for failures; showErrorView below does the reverse of these two calls.
        		refreshGroup.showErrorView();
        		refreshGroup.hideErrorPage();
        	}
        }
    }
    
    final void showErrorView() {
    	if (tv_title != null) tv_title.setVisibility(View.GONE);
    	if (lv_more != null) lv_more.setVisibility(View.GONE);
    	if (refreshGroup != null) {
    		refreshGroup.showErrorPage();
    		refreshGroup.hideErrorView();
    		refreshGroup.hideLoadingView();
    	}
    }
    
    private RefreshListener onHeaderViewRefreshListener = new RefreshListener() {

		@Override
		public void onRefresh() {
			// Drops the running request and anything else queued on the pullover, so an older page
			// cannot land after the fresh first page.
			if (future != null && !future.isDone()) {
				future.cancel(true);
				future = null;
			}
			if (mMetaDetailPullover != null)mMetaDetailPullover.cancelAll();
			if (refreshGroup != null) {
				refreshGroup.showLoadingView();
			}
			pageInfo = new BaseNdData.Pagination();
			pageInfo.pageIndex = 1;
			// The new page 1 replaces the whole list once it arrives.
			isOverdue = true;
			ContentValues values = getContentValues(pageInfo.pageIndex);
			String protocolUrl = MetaDetailHelper.getUrl(1004, metaEntry, values);
			String cachekey = DataPullover.buildCacheKey(RequestType.QT, 1004, null, values,NdPaymentData.class);
			future = mMetaDetailPullover.pull(RequestType.QT, 1004,
					protocolUrl,NdPaymentData.class, null, cachekey, retractListener, true);
		}

		@Override
		public void onScrollChanged(int position) {
		
		}	
    };

    /**
     * pi is the page number and ps is a fixed page size of 20, so page 3 sends pi=3, ps=20.
     */
    final ContentValues getContentValues(int pageIndex) {
    	ContentValues values = new  ContentValues();
		values.put("pi", pageIndex);
		values.put("ps",20);
		return values;
    }
    
    LoadListener<NdPaymentData> retractListener = new LoadListener<NdPaymentData>() {

        @Override
        public void onError(int requestType, int netStatusCode, PullRequest pullRequest) {
        	// The refresh header is closed on both the error and the success path, so a failed
        	// pull-to-refresh does not keep spinning.
        	if (refreshGroup != null && refreshGroup.isHeaderViewRefresh()) {
        		refreshGroup.doHeaderViewRefreshComplete();
            }
        	showErrorView();
        	isOverdue = false;
        }

        @Override
        public void onPulled(int protocalType, NdPaymentData ndPaymentData,
                PullRequest pullRequest) {
        	if (refreshGroup != null && refreshGroup.isHeaderViewRefresh()) {
        		refreshGroup.doHeaderViewRefreshComplete();
            }
            // Only a non-null protocol 1004 answer counts; within it, resultState 10000 means
            // success, and any other state shows the error page.
            if (protocalType == 1004 && ndPaymentData != null) {
            	PaymentMetaDetail.this.ndPaymentData = ndPaymentData;
            	Logger.debug("$$  "+PaymentMetaDetail.this.ndPaymentData);
            	if (PaymentMetaDetail.this.ndPaymentData.resultState == 10000) {
            	    if (panelMetaDetail != null) panelMetaDetail.setVisibility(View.VISIBLE);
            		if (PaymentMetaDetail.this.ndPaymentData.entryList != null && !PaymentMetaDetail.this.ndPaymentData.entryList.isEmpty()) {
            			if (refreshGroup != null) {
            				refreshGroup.hideErrorView();
            				refreshGroup.hideLoadingView();
                        	refreshGroup.hideErrorPage();
                        }
            			if (lv_more != null) lv_more.setVisibility(View.VISIBLE);
            			if (entryList != null) {
            				// A replacing load (first load or refresh) clears the old entries
            				// first; a next-page load just appends.
            				if (isOverdue) entryList.clear();
            				entryList.addAll(PaymentMetaDetail.this.ndPaymentData.entryList);
            			}
            			pageInfo.pageSize = PaymentMetaDetail.this.ndPaymentData.pageInfo.pageSize;
            			tv_title.setVisibility(View.GONE);
            			if (pageInfo != null) {
            				// More pages are assumed while pageIndex is below entries / pageSize +
            				// 1. With pageSize 20, a first page of 20 gives 2 > 1, so the footer
            				// shows; a first page of 15 gives 1, so it hides; 40 entries after
            				// page 2 gives 3 > 2, so it shows.
            				final int num = entryList.size() / pageInfo.pageSize + 1;
            				if (pageInfo.pageIndex < num) {
    							showFooterView(lv_more, footer);
    						} else {
    							hideFooterView(lv_more, footer);
    						}
            			}
            			
            			// After a replacing load the adapter is set again; otherwise it is set
            			// only if the list has none yet and has rows to show.
            			if (isOverdue && lv_more != null && adapter != null) {
                            lv_more.setAdapter(adapter);
                        }
            			
            			if (lv_more != null && lv_more.getAdapter() == null && adapter != null && !adapter.isEmpty()) {
            				lv_more.setAdapter(adapter);
                        }
            			
            			if (adapter != null)adapter.notifyDataSetChanged();  
            		}  else {
            			showEmptyView();
            		}
            	} else {
            		showErrorView();
            	}
            } else {
                showErrorView();
            }
            // Cleared on every success path, so later answers append unless a refresh or tab load
            // sets the flag again.
            isOverdue = false;
    		future = null;
        }
    };
    
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Passes the scroll state on so the adapter can act on scrolling, for example when
            // loading images.
            if (adapter != null) adapter.setScrollState(scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // Loads the next page only when items exist, no request is running, the footer is
            // attached, and the last visible row reaches the count from getTotalCount. The
            // pre-increment asks for page 2 right after page 1. No cache key is given, and
            // isOverdue stays false, so the answer is appended.
            if (totalItemCount > 0 && (future == null || future.isDone()) 
            		&& hasFooter(lv_more)
            		&& firstVisibleItem + visibleItemCount >= getTotalCount(totalItemCount,lv_more,footer)) {
            	String protocolUrl = MetaDetailHelper.getUrl(1004, metaEntry, getContentValues(++pageInfo.pageIndex));
                future = mMetaDetailPullover.pull(
                		RequestType.QT, 1004,
                		protocolUrl,
                		NdPaymentData.class, null, null, 
                		retractListener, true);
            }
        }
    };
    
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's tag is the PaymentViewHolder set by the adapter; rows without one, or
            // without an entry, are ignored, and the rest open the entry's actionUrl through
            // metaAction.
            Object obj = view.getTag();
            if (obj != null && obj instanceof PaymentViewHolder) {
            	PaymentViewHolder entryViewHolder = (PaymentViewHolder) obj;
                if (entryViewHolder != null && 
                		entryViewHolder.entry != null) {
                	metaAction(activity, entryViewHolder.entry.actionUrl,true);
                }
            }
        }
    };

}
