/*
 * Shows the user's favorites in four tabs, each backed by its own entry list, adapter, Pagination
 * and refresh group. The tabs request server call 1003 with resource tags 5, 8, 11 and 6 for tabs
 * 1 to 4. Picking a tab cancels pending work and loads page one if that tab's list is empty.
 * Scrolling to the last row loads the next page. retractListener routes every reply to the tab
 * named by its FavoriteFlag tag and switches that tab between list, empty and error views.
 * Long-press and the clear menu item delete one or all favorites through MetaDetailHelper, then
 * update the local list and the stored page-one response. UI handlers pick a tab's fields by tab,
 * and network callbacks pick them by tag.
 */
package com.pelnevex.book.zone.personal;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.TextItem;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.personal.adapter.FavoriteAdapter;
import com.pelnevex.book.zone.personal.adapter.FavoriteViewHolder;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.BaseNdData.Pagination;
import com.pelnevex.netprotocol.NdFavoriteData;
import com.pelnevex.netprotocol.NdFavoriteData.Entry;
import com.pelnevex.netprotocol.NdResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * Relies on the inherited activity, metaEntry and mMetaDetailPullover. The request paths use
 * mMetaDetailPullover directly, so it must be set before the first tab is selected.
 */
public class FavoriteMetaDetail extends MetaDetail {

	/**
	 * These are TabGroup indexes. tab holds index plus one, and request tags differ again: index 0
	 * maps to tag 5, index 1 to 8, index 2 to 11 and index 3 to 6.
	 */
	public static final int TAG_TAB_FRIST = 0;//书籍
	public static final int TAG_TAB_SECOND = 1;//出版物
	public static final int TAG_TAB_THIRD = 2;//乐刊
	public static final int TAG_TAB_FORTH = 3;//期刊
	/**
	 * Menu item id that prepareOptionsMenu looks up and optionsItemSelected handles. This class
	 * looks the item up but does not add it to the menu.
	 */
	private static final int MENU_CLEAR = 1000;
	/**
	 * Current tab, 1 to 4 once a tab change arrives. It stays 0 before that, and every switch on
	 * it treats 0 as no tab.
	 */
	int tab;
	/**
	 * Delete mode read when the confirm button is tapped: 1 deletes the held row, 2 clears the
	 * whole tab.
	 */
	public int whichDelete;
	protected View panelMetaDetail;
	private TextView rightView;
	private TabGroup tabGroup;
	private View panel_first,panel_second,panel_third,panel_forth;
	private View panel_none_first,panel_none_second,panel_none_third,panel_none_forth;
	/**
	 * Each suffix, _first to _forth, forms one tab's set of views and data. The four sets are set
	 * up and handled by parallel code blocks.
	 */
	ListView lv_first,lv_second,lv_third,lv_forth;
	View none_first,none_second,none_third,none_forth;
	MetaRefreshGroup rg_first,rg_second,rg_third,rg_forth;
	LinearLayout footer_first,footer_second,footer_third,footer_forth;
	/**
	 * Set to false in initData and again in refreshViewComplete when a reply for that tab arrives.
	 */
	boolean isOverdue_first,isOverdue_second,isOverdue_third,isOverdue_forth;
	FavoriteAdapter adapter_first,adapter_second,adapter_third,adapter_forth;
	ArrayList<Entry> entryList_first;
	ArrayList<Entry> entryList_second;
	ArrayList<Entry> entryList_third;
	ArrayList<Entry> entryList_forth;
	/**
	 * pageIndex is the last page merged into the list, starting at 1. recordNum is the server's
	 * total, used to stop scroll loading.
	 */
	Pagination pageInfo_first,pageInfo_second,pageInfo_third,pageInfo_forth;
	/**
	 * Last non-null favorites reply, from any tab.
	 */
	NdFavoriteData ndFavoriteData;
	/**
	 * Future of the latest list request. Each new request replaces it, and resetTabPanel and
	 * destroy cancel it.
	 */
	Future<?> future;
	/**
	 * Row holder taken from a tapped or chosen row's tag. requestDeleteCurrentItem reads its
	 * entry.
	 */
	FavoriteViewHolder holder;
	/**item长按监听*/
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		// One listener serves all four lists and picks by the tab field, not by parent. Returning
		// false on an empty list or tab 0 leaves the long press unconsumed.
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch(tab){
			case 1:
				if (entryList_first == null || entryList_first.isEmpty()) {
					return false;
				}
				// Each tab passes its request tag, so the later delete goes to the matching
				// resource type: 5 for tab 1, 8 for tab 2, 11 for tab 3, 6 for tab 4.
				showDialog(view, 5);
				break;
			case 2:
				if (entryList_second == null || entryList_second.isEmpty()) {
					return false;
				}
				showDialog(view, 8);
				break;
			case 3:
				if (entryList_third == null || entryList_third.isEmpty()) {
					return false;
				}
				showDialog(view, 11);
				break;
			case 4:
				if (entryList_forth == null || entryList_forth.isEmpty()) {
					return false;
				}
				showDialog(view, 6);
				break;
			default:
				return false;
			}
			return true;
		}
	};
	private OnTabChangeListener tabChangeListener = new OnTabChangeListener() {
		
		// index is TabGroup's 0-based position. For example, index 2 becomes tab 3, whose requests
		// use tag 11.
		@Override
		public void onTabChanged(TabGroup group, int index) {
			// tab 从 1 开始计数
			tab = index + 1;
			// Runs on every change, including the first selection made in onCreate, so it is also
			// where the initial load starts.
			resetTabPanel();
		}
	};
	private AbsListView.OnScrollListener onScrollListener_first = new AbsListView.OnScrollListener() {
		// Paging for the first tab, tag 5. The other three listeners repeat this logic with their
		// own fields and tags.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// An empty list means page one has not arrived yet. That case is left to
			// resetTabPanel, so scrolling never requests page two first.
			if (scrollState != SCROLL_STATE_IDLE || entryList_first == null || entryList_first.isEmpty()) {
				return;
			}
			// Loads the next page only when the list has come to rest on its last row and fewer
			// entries are held than the server total. For example, with totalNum 45 and 40 entries
			// after two pages, pi=3 is requested.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& entryList_first.size() < pageInfo_first.recordNum) {
				// pageIndex is advanced by retractListener only when the requested page arrives.
				FavoriteFlag flag = new FavoriteFlag(5);
				// The request page is one past the last merged page. pageIndex itself changes only
				// when retractListener accepts the reply, so repeated idle events before then ask
				// for the same page again.
				flag.page = pageInfo_first.pageIndex + 1;
				ContentValues bodyValues = getContentValues(flag.page, 5);
				String key = MetaDetailHelper.getUrl(1003, metaEntry, bodyValues);
				// The URL comes from metaEntry plus the body values, so resType, pi and ps all
				// change the key.
				future = mMetaDetailPullover.requestData(RequestType.QT, 1003, key,
						NdFavoriteData.class, flag, null, retractListener, true);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	private AbsListView.OnScrollListener onScrollListener_second = new AbsListView.OnScrollListener() {
		// Paging for the second tab, tag 8, with the same rules as onScrollListener_first.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState != SCROLL_STATE_IDLE || entryList_second == null || entryList_second.isEmpty()) {
				return;
			}
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& entryList_second.size() < pageInfo_second.recordNum) {
				FavoriteFlag flag = new FavoriteFlag(8);
				flag.page = pageInfo_second.pageIndex + 1;
				ContentValues bodyValues = getContentValues(flag.page, 8);
				String key = MetaDetailHelper.getUrl(1003, metaEntry, bodyValues);
				future = mMetaDetailPullover.requestData(RequestType.QT, 1003, key,
						NdFavoriteData.class, flag, null, retractListener, true);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	private AbsListView.OnScrollListener onScrollListener_third = new AbsListView.OnScrollListener() {
		// Paging for the third tab, tag 11, with the same rules as onScrollListener_first.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState != SCROLL_STATE_IDLE || entryList_third == null || entryList_third.isEmpty()) {
				return;
			}
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& entryList_third.size() < pageInfo_third.recordNum) {
				FavoriteFlag flag = new FavoriteFlag(11);
				flag.page = pageInfo_third.pageIndex + 1;
				ContentValues bodyValues = getContentValues(flag.page, 11);
				String key = MetaDetailHelper.getUrl(1003, metaEntry, bodyValues);
				future = mMetaDetailPullover.requestData(RequestType.QT, 1003, key,
						NdFavoriteData.class, flag, null, retractListener, true);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	private AbsListView.OnScrollListener onScrollListener_forth = new AbsListView.OnScrollListener() {
		// Paging for the fourth tab, tag 6, with the same rules as onScrollListener_first.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState != SCROLL_STATE_IDLE || entryList_forth == null || entryList_forth.isEmpty()) {
				return;
			}
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& entryList_forth.size() < pageInfo_forth.recordNum) {
				FavoriteFlag flag = new FavoriteFlag(6);
				flag.page = pageInfo_forth.pageIndex + 1;
				ContentValues bodyValues = getContentValues(flag.page, 6);
				String key = MetaDetailHelper.getUrl(1003, metaEntry, bodyValues);
				future = mMetaDetailPullover.requestData(RequestType.QT, 1003, key,
						NdFavoriteData.class, flag, null, retractListener, true);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	/**处理返回数据*/
	LoadListener<NdFavoriteData> retractListener=new LoadListener<NdFavoriteData>() {

		// Failures reuse the null-data path in onPulled, so an error ends the pull refresh and may
		// show the error page.
		@Override
		public void onError(int result, int status, PullRequest req) {
			onPulled(result, null, req);
		}

		@Override
		public void onPulled(int result, NdFavoriteData d, PullRequest req) {
			// Only requests built here carry a FavoriteFlag. Anything else carries no tag to route
			// by.
			if (!(req instanceof FavoriteFlag)) {
				return;
			}
			FavoriteFlag flag = (FavoriteFlag) req;
			// Pull refresh ends before the staleness check, so even a dropped reply stops that
			// tab's header spinner.
			refreshViewComplete(flag.flag);
			Pagination pi;
			ArrayList<Entry> el;
			FavoriteAdapter ad;
			ListView lv;
			LinearLayout footer;
			View none;
			MetaRefreshGroup rg;
			// Picks one tab's seven state objects by tag, so the code below works the same for all
			// four tabs.
			switch (flag.flag) {
			case 5:
				pi = pageInfo_first;
				el = entryList_first;
				ad = adapter_first;
				lv = lv_first;
				footer = footer_first;
				none = none_first;
				rg = rg_first;
				break;
			case 8:
				pi = pageInfo_second;
				el = entryList_second;
				ad = adapter_second;
				lv = lv_second;
				footer = footer_second;
				none = none_second;
				rg = rg_second;
				break;
			case 11:
				pi = pageInfo_third;
				el = entryList_third;
				ad = adapter_third;
				lv = lv_third;
				footer = footer_third;
				none = none_third;
				rg = rg_third;
				break;
			case 6:
				pi = pageInfo_forth;
				el = entryList_forth;
				ad = adapter_forth;
				lv = lv_forth;
				footer = footer_forth;
				none = none_forth;
				rg = rg_forth;
				break;
			default:
				return;
			}
			// A page response that is not the next page is stale and is ignored.
			if (flag.page > 0 && flag.page != pi.pageIndex + 1) {
				return;
			}
			// The footer is removed on failure as well as on success.
			hideFooterView(lv, footer);
			// A null response shows the error page only when the list is empty, and keeps the
			// current list contents.
			if (d == null) {
				if (el.isEmpty()) {
					showErrorView(flag.flag);
				}
				return;
			}
			// Kept even when it holds no entries.
			ndFavoriteData = d;
			// A scroll load for page 3 sets pageIndex to 3. A tab load leaves pageIndex as it was,
			// so it reloads the page resetTabPanel asked for.
			if (flag.page > 0) {
				pi.pageIndex = flag.page;
			}
			// At page 1 the reply replaces the list instead of appending to it. A second page-1
			// reply for the same tab therefore leaves no duplicate entries.
			if (pi.pageIndex == 1) {
				el.clear();
			}
			if (d.getDataResult() != null) {
				el.addAll(d.getDataResult());
			}
			// The total from each reply updates recordNum, which the scroll listener compares with
			// the list size before asking for more.
			Pagination newpi = d.getPageInfo();
			if (newpi != null) {
				pi.recordNum = newpi.recordNum;
			}
			ad.notifyDataSetChanged();
			// An empty list after merging shows the empty state and leaves the ListView hidden.
			if (el.isEmpty()) {
				showEmptyView(flag.flag);
				return;
			}
			rg.hideLoadingView();
			rg.hideErrorView();
			rg.hideErrorPage();
			none.setVisibility(View.GONE);
			// The adapter is attached on the first non-empty reply. initView leaves each list
			// without one.
			if (lv.getAdapter() == null) {
				lv.setAdapter(ad);
			}
			// Visible only after loading, error and empty views are hidden, so the tab shows one
			// state at a time.
			lv.setVisibility(View.VISIBLE);
		}

	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		// Only records the tapped row's holder, and skips a null view.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long itemid) {
			if(view == null)
				return;
			holder = (FavoriteViewHolder) view.getTag();
		}
	};

	@Override
	public Meta getMeta() {
		return Meta.favorite;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		// Selecting index 0 sets tab to 1 through tabChangeListener, if the group reports the
		// change, and starts the first tab's load.
		if(tabGroup != null){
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
	/**
	 * 进行对象数据的初始化
	 */
	private void initData() {
		ndFavoriteData=null;
		// Assigned before the adapters are built, so each adapter receives this loader and not a
		// null one.
		mDrawablePullover=new DrawableLoader();
		pageInfo_first=new Pagination();
		pageInfo_first.pageIndex=1;
		entryList_first = new ArrayList<Entry>();
		// The adapter gets the same list object that retractListener and the delete handlers
		// change. Those handlers then call notifyDataSetChanged on the adapter.
		adapter_first = new FavoriteAdapter(activity);
		adapter_first.setDrawablePullover(mDrawablePullover);
		adapter_first.setEntryList(entryList_first);
		isOverdue_first=false;
		pageInfo_second=new Pagination();
		pageInfo_second.pageIndex=1;
		entryList_second = new ArrayList<Entry>();
		adapter_second = new FavoriteAdapter(activity);
		adapter_second.setDrawablePullover(mDrawablePullover);
		adapter_second.setEntryList(entryList_second);
		isOverdue_second=false;
		pageInfo_third=new Pagination();
		pageInfo_third.pageIndex=1;
		entryList_third = new ArrayList<Entry>();
		adapter_third = new FavoriteAdapter(activity);
		adapter_third.setDrawablePullover(mDrawablePullover);
		adapter_third.setEntryList(entryList_third);
		isOverdue_third=false;
		pageInfo_forth=new Pagination();
		pageInfo_forth.pageIndex=1;
		entryList_forth = new ArrayList<Entry>();
		adapter_forth = new FavoriteAdapter(activity);
		adapter_forth.setDrawablePullover(mDrawablePullover);
		adapter_forth.setEntryList(entryList_forth);
		isOverdue_forth=false;
		holder = null;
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
		super.destroy();
		if (future != null) {
			if (!future.isDone()) {
				future.cancel(true);
			}
		}
		if (mMetaDetailPullover != null) {
			mMetaDetailPullover.shutdown();
			mMetaDetailPullover.release();
		}
	}

	@Override
	public boolean prepareOptionsMenu(Menu menu) {
		boolean bl = true;
		MenuItem miClear = menu.findItem(MENU_CLEAR);
		if (miClear != null) {
			switch (tab) {
			case 1:
				if (entryList_first == null || entryList_first.isEmpty()) {
					miClear.setEnabled(false);
				} else {
					miClear.setEnabled(true);
				}
				break;
			case 2:
				if (entryList_second == null || entryList_second.isEmpty()) {
					miClear.setEnabled(false);
				} else {
					miClear.setEnabled(true);
				}
				break;
			case 3:
				if (entryList_third == null || entryList_third.isEmpty()) {
					miClear.setEnabled(false);
				} else {
					miClear.setEnabled(true);
				}
				break;
			case 4:
				if (entryList_forth == null || entryList_forth.isEmpty()) {
					miClear.setEnabled(false);
				} else {
					miClear.setEnabled(true);
				}
				break;
			default:
				break;
			}
		} else {
			// Without the clear item, the menu is left entirely to MetaDetail.
			bl = super.prepareOptionsMenu(menu);
		}
		return bl;
	}

	@Override
	public boolean optionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_CLEAR:
			DialogBuilder dialog = new DialogBuilder(activity);
			dialog.setTitle(2131362573);
			dialog.setPositiveButton(R.string.sure,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Set for consistency with showConfirmDialog. The delete below is called
					// directly either way.
					whichDelete = 2;
					switch (tab) {
					case 1:
						requestDeleteAllFavorite(5);
						break;
					case 2:
						requestDeleteAllFavorite(8);
						break;
					case 3:
						requestDeleteAllFavorite(11);
						break;
					case 4:
						requestDeleteAllFavorite(6);
						break;
					default:
						break;
					}
				}
			});
			dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;

		default:
			break;
		}
		// Runs for every item, including MENU_CLEAR, so MetaDetail still sees the selection.
		return super.optionsItemSelected(item);
	}

	@Override
	public View getView() {
		return panelMetaDetail;
	}
	
	/**
	 * Sets up all four tabs the same way. Panels start invisible and lists start GONE, and
	 * resetTabPanel and retractListener reveal them later.
	 */
	private void initView() {
		rightView = (TextView)activity.findViewById(R.id.topbar_right);
		rightView.setBackgroundResource(R.drawable.topbar_delete_bt_selector);
		rightView.setText("");
		// The top bar's right button is styled as a delete button but kept hidden. Deletion goes
		// through long-press and the menu.
		rightView.setVisibility(View.GONE);
		// Must be inflated before initTabGroup and every findViewById below, since they all look
		// inside it.
		panelMetaDetail = View.inflate(activity,R.layout.favorite_detail_fauc,null);
		initTabGroup(panelMetaDetail);
		
		//第一个tab
		panel_first = panelMetaDetail
				.findViewById(R.id.panel_first);
		panel_first.setVisibility(View.INVISIBLE);
		lv_first = (ListView) panelMetaDetail
				.findViewById(R.id.lv_first);
		lv_first.setSelector(activity.getResources().getDrawable(R.color.transparent));
		lv_first.setDivider(activity.getResources().getDrawable(R.color.transparent));
		lv_first.setDividerHeight(0);
		lv_first.setFadingEdgeLength(0);
		lv_first.setCacheColorHint(0);
		lv_first.setFastScrollEnabled(true);
		// Each list gets its own scroll listener, because paging reads that tab's list and
		// Pagination.
		lv_first.setOnScrollListener(onScrollListener_first);
		lv_first.setOnItemClickListener(onItemClickListener);
		lv_first.setFooterDividersEnabled(true);
		lv_first.setOnItemLongClickListener(onItemLongClickListener);
		// Stays hidden until retractListener receives a non-empty page for this tab.
		lv_first.setVisibility(View.GONE);
		// Inflated here and given to hideFooterView. This method does not add it to the list.
		footer_first = (LinearLayout) View.inflate(activity,
				R.layout.listview_normal_footer, null);
		panel_none_first = panelMetaDetail
				.findViewById(R.id.panel_none_first);
		panel_none_first.setVisibility(View.INVISIBLE);
		none_first = panelMetaDetail
				.findViewById(R.id.none_first);
		none_first.setVisibility(View.GONE);
		rg_first = (MetaRefreshGroup) panelMetaDetail
				.findViewById(R.id.rg_first);
		// Refresh group set to mode 3 with the error image and an empty message. Both its error
		// view and error page start hidden.
		rg_first.setMode(3);
		rg_first.setErrorImage(R.drawable.error);
		rg_first.setErrorMessage("");
		rg_first.hideErrorView();
		rg_first.hideErrorPage();
		// The pull-to-refresh callback is empty, so pulling the header starts no request. The
		// refresh only ends through refreshViewComplete or forceRefreshComplete.
		rg_first.setOnHeaderViewRefreshListener(new OnHeaderViewRefreshListener(){
			@Override
			public void onHeaderViewRefresh(View view) {
			}
		});
		//第二个tab
		panel_second = panelMetaDetail
				.findViewById(R.id.panel_second);
		panel_second.setVisibility(View.INVISIBLE);
		lv_second = (ListView) panelMetaDetail
				.findViewById(R.id.lv_second);
		lv_second.setSelector(activity.getResources().getDrawable(R.color.transparent));
		lv_second.setDivider(activity.getResources().getDrawable(R.color.transparent));
		lv_second.setDividerHeight(0);
		lv_second.setFadingEdgeLength(0);
		lv_second.setCacheColorHint(0);
		lv_second.setFastScrollEnabled(true);
		lv_second.setOnScrollListener(onScrollListener_second);
		lv_second.setOnItemClickListener(onItemClickListener);
		lv_second.setFooterDividersEnabled(true);
		lv_second.setOnItemLongClickListener(onItemLongClickListener);
		lv_second.setVisibility(View.GONE);
		footer_second = (LinearLayout) View.inflate(activity,
				R.layout.listview_normal_footer, null);
		panel_none_second = panelMetaDetail
				.findViewById(R.id.panel_none_second);
		panel_none_second.setVisibility(View.INVISIBLE);
		none_second = panelMetaDetail
				.findViewById(R.id.none_second);
		none_second.setVisibility(View.GONE);
		rg_second = (MetaRefreshGroup) panelMetaDetail
				.findViewById(R.id.rg_second);
		rg_second.setMode(3);
		rg_second.setErrorImage(R.drawable.error);
		rg_second.setErrorMessage("");
		rg_second.hideErrorView();
		rg_second.hideErrorPage();
		rg_second.setOnHeaderViewRefreshListener(new OnHeaderViewRefreshListener(){
			@Override
			public void onHeaderViewRefresh(View view) {
			}
		});
		//第三个tab
		panel_third = panelMetaDetail
				.findViewById(R.id.panel_third);
		panel_third.setVisibility(View.INVISIBLE);
		lv_third = (ListView) panelMetaDetail
				.findViewById(R.id.lv_third);
		lv_third.setSelector(activity.getResources().getDrawable(R.color.transparent));
		lv_third.setDivider(activity.getResources().getDrawable(R.color.transparent));
		lv_third.setDividerHeight(0);
		lv_third.setFadingEdgeLength(0);
		lv_third.setCacheColorHint(0);
		lv_third.setFastScrollEnabled(true);
		lv_third.setOnScrollListener(onScrollListener_third);
		lv_third.setOnItemClickListener(onItemClickListener);
		lv_third.setFooterDividersEnabled(true);
		lv_third.setOnItemLongClickListener(onItemLongClickListener);
		lv_third.setVisibility(View.GONE);
		footer_third = (LinearLayout) View.inflate(activity,
				R.layout.listview_normal_footer, null);
		panel_none_third = panelMetaDetail
				.findViewById(R.id.panel_none_third);
		panel_none_third.setVisibility(View.INVISIBLE);
		none_third = panelMetaDetail
				.findViewById(R.id.none_third);
		none_third.setVisibility(View.GONE);
		rg_third = (MetaRefreshGroup) panelMetaDetail
				.findViewById(R.id.rg_third);
		rg_third.setMode(3);
		rg_third.setErrorImage(R.drawable.error);
		rg_third.setErrorMessage("");
		rg_third.hideErrorView();
		rg_third.hideErrorPage();
		rg_third.setOnHeaderViewRefreshListener(new OnHeaderViewRefreshListener(){
			@Override
			public void onHeaderViewRefresh(View view) {
			}
		});
		//第四个tab
		panel_forth = panelMetaDetail
				.findViewById(R.id.panel_forth);
		panel_forth.setVisibility(View.INVISIBLE);
		lv_forth = (ListView) panelMetaDetail
				.findViewById(R.id.lv_forth);
		lv_forth.setSelector(activity.getResources().getDrawable(R.color.transparent));
		lv_forth.setDivider(activity.getResources().getDrawable(R.color.transparent));
		lv_forth.setDividerHeight(0);
		lv_forth.setFadingEdgeLength(0);
		lv_forth.setCacheColorHint(0);
		lv_forth.setFastScrollEnabled(true);
		lv_forth.setOnScrollListener(onScrollListener_forth);
		lv_forth.setOnItemClickListener(onItemClickListener);
		lv_forth.setFooterDividersEnabled(true);
		lv_forth.setOnItemLongClickListener(onItemLongClickListener);
		lv_forth.setVisibility(View.GONE);
		footer_forth = (LinearLayout) View.inflate(activity,
				R.layout.listview_normal_footer, null);
		panel_none_forth = panelMetaDetail
				.findViewById(R.id.panel_none_forth);
		panel_none_forth.setVisibility(View.INVISIBLE);
		none_forth = panelMetaDetail
				.findViewById(R.id.none_forth);
		none_forth.setVisibility(View.GONE);
		rg_forth = (MetaRefreshGroup) panelMetaDetail
				.findViewById(R.id.rg_forth);
		rg_forth.setMode(3);
		rg_forth.setErrorImage(R.drawable.error);
		rg_forth.setErrorMessage("");
		rg_forth.hideErrorView();
		rg_forth.hideErrorPage();
		rg_forth.setOnHeaderViewRefreshListener(new OnHeaderViewRefreshListener(){
			@Override
			public void onHeaderViewRefresh(View view) {
			}
		});
	}
	
	/**
	 * Reads the group from panelMetaDetail, so it must run after that view is inflated. The four
	 * titles are listed in the same order as tabs 1 to 4.
	 */
	private void initTabGroup(View contentView){
		tabGroup = (TabGroup) panelMetaDetail.findViewById(R.id.tabgroup);
		// Title order fixes the index-to-tag mapping: book, publications, happy magazine and
		// magazine become tags 5, 8, 11 and 6.
		tabGroup.setTabs(new TextItem(
				ApplicationInit.appContext.getString(R.string.widget_tab_book_title)),
				new TextItem(ApplicationInit.appContext.getString(R.string.widget_tab_publications_title)),
				new TextItem(ApplicationInit.appContext.getString(R.string.widget_tab_happymagzine_title)),
				new TextItem(ApplicationInit.appContext.getString(R.string.widget_tab_magzine_title)));
		tabGroup.setTabDividerResource(R.drawable.tabgroup_divider_big, 2);
		tabGroup.setTabTitleColorStateListResource(R.color.tabgroup_title_color_pre);
		tabGroup.setTabBackgroundResource(R.drawable.tabgroup_background);
		tabGroup.setOnTabChangeListener(tabChangeListener);
		SkinManager.getInstance().applySkin(tabGroup);
	}
	/**
	 * 强制停止下拉刷新<br/>
	 */
	private void forceRefreshComplete() {
		if (rg_first != null && rg_first.isHeaderViewRefresh()&& tab != 1) {
			rg_first.doHeaderViewRefreshComplete();
		}
		if (rg_second != null && rg_second.isHeaderViewRefresh()&& tab != 2) {
			rg_second.doHeaderViewRefreshComplete();
		}
		if (rg_third != null && rg_third.isHeaderViewRefresh()&& tab != 3) {
			rg_third.doHeaderViewRefreshComplete();
		}
		if (rg_forth != null && rg_forth.isHeaderViewRefresh()&& tab != 4) {
			rg_forth.doHeaderViewRefreshComplete();
		}
	}
	
	/**
	 * Hides every panel, then shows only the current tab's panel pair. It requests a page only
	 * when that tab's list is empty and its empty-state view is not showing. For example, on the
	 * first visit to tab 2, the loading view appears and pi 1 is requested with resType 8. A tab
	 * already holding entries is shown again without a new request.
	 */
	final void resetTabPanel() {
		hideWaitting();
		// Pending requests, including another tab's, are cancelled before switching, so a slow
		// reply for the old tab is normally not applied after the switch.
		if (mMetaDetailPullover != null) {
			mMetaDetailPullover.cancelRequests();
		}
		if(future != null){
			future.cancel(true);
			future = null;
		}
		// All eight panels are reset first, so exactly one tab's pair is visible afterwards.
		panel_first.setVisibility(View.INVISIBLE);
		panel_none_first.setVisibility(View.INVISIBLE);
		panel_second.setVisibility(View.INVISIBLE);
		panel_none_second.setVisibility(View.INVISIBLE);
		panel_third.setVisibility(View.INVISIBLE);
		panel_none_third.setVisibility(View.INVISIBLE);
		panel_forth.setVisibility(View.INVISIBLE);
		panel_none_forth.setVisibility(View.INVISIBLE);
		
		// Runs after tab is updated, so it spares only the tab now shown.
		forceRefreshComplete();

		boolean force;
		switch (tab) {
		case 1:
			panel_first.setVisibility(View.VISIBLE);
			panel_none_first.setVisibility(View.VISIBLE);
			// A non-empty list means this tab was already loaded, and switching back keeps its
			// rows and scroll position.
			if (entryList_first != null && entryList_first.isEmpty()) {
				// showEmptyView turns on the error view as the empty state, so a tab known to be
				// empty is not requested again. showErrorView hides that view, so a tab that
				// failed is retried on the next visit.
				force = !rg_first.isErrorViewShow();
				if (force) {
					if (rg_first != null) {
						rg_first.showLoadingView();
					}
					int tagFlag = 5;
					int requestNumber = 1003;
					FavoriteFlag flag = new FavoriteFlag(tagFlag);
					ContentValues bodyValues = getContentValues(
							pageInfo_first.pageIndex, tagFlag);
					// The stored-response path for this tab's page-1 request. It is passed on only
					// when pageIndex is 1.
					String oldKey = mMetaDetailPullover.getCachePath(
							RequestType.QT, 1003, flag, bodyValues,
							NdFavoriteData.class);
					String key = MetaDetailHelper.getUrl(requestNumber, metaEntry,bodyValues);
					// The FavoriteFlag keeps page 0, so retractListener treats the reply as a tab
					// load and skips its staleness check.
					future = mMetaDetailPullover.requestData(RequestType.QT,
							requestNumber, key, NdFavoriteData.class, flag,
							(pageInfo_first.pageIndex == 1 ? oldKey : null),
							retractListener, true);
				}
			}
			break;
		case 2:
			panel_second.setVisibility(View.VISIBLE);
			panel_none_second.setVisibility(View.VISIBLE);
			if (entryList_second != null && entryList_second.isEmpty()) {
				force = !rg_second.isErrorViewShow();
				if (force) {
					if (rg_second != null) {
						rg_second.showLoadingView();
					}
					int tagFlag = 8;
					int requestNumber = 1003;
					FavoriteFlag flag = new FavoriteFlag(tagFlag);
					ContentValues bodyValues = getContentValues(
							pageInfo_second.pageIndex, tagFlag);
					String oldKey = mMetaDetailPullover.getCachePath(
							RequestType.QT, 1003, flag, bodyValues,
							NdFavoriteData.class);
					String key = MetaDetailHelper.getUrl(requestNumber, metaEntry,bodyValues);
					future = mMetaDetailPullover.requestData(RequestType.QT,
							requestNumber, key, NdFavoriteData.class, flag,
							(pageInfo_second.pageIndex == 1 ? oldKey : null),
							retractListener, true);
				}
			}
			break;
		case 3:
			panel_third.setVisibility(View.VISIBLE);
			panel_none_third.setVisibility(View.VISIBLE);
			if (entryList_third != null && entryList_third.isEmpty()) {
				force = !rg_third.isErrorViewShow();
				if (force) {
					if (rg_third != null) {
						rg_third.showLoadingView();
					}
					int tagFlag = 11;
					int requestNumber = 1003;
					FavoriteFlag flag = new FavoriteFlag(tagFlag);
					ContentValues bodyValues = getContentValues(
							pageInfo_third.pageIndex, tagFlag);
					String oldKey = mMetaDetailPullover.getCachePath(
							RequestType.QT, 1003, flag, bodyValues,
							NdFavoriteData.class);
					String key = MetaDetailHelper.getUrl(requestNumber, metaEntry,bodyValues);
					future = mMetaDetailPullover.requestData(RequestType.QT,
							requestNumber, key, NdFavoriteData.class, flag,
							(pageInfo_third.pageIndex == 1 ? oldKey : null),
							retractListener, true);
				}
			}
			break;
		case 4:
			panel_forth.setVisibility(View.VISIBLE);
			panel_none_forth.setVisibility(View.VISIBLE);
			if (entryList_forth != null && entryList_forth.isEmpty()) {
				force = !rg_forth.isErrorViewShow();
				if (force) {
					if (rg_forth != null) {
						rg_forth.showLoadingView();
					}
					int tagFlag = 6;
					int requestNumber = 1003;
					FavoriteFlag flag = new FavoriteFlag(tagFlag);
					ContentValues bodyValues = getContentValues(
							pageInfo_forth.pageIndex, tagFlag);
					String oldKey = mMetaDetailPullover.getCachePath(
							RequestType.QT, 1003, flag, bodyValues,
							NdFavoriteData.class);
					String key = MetaDetailHelper.getUrl(requestNumber, metaEntry,bodyValues);
					future = mMetaDetailPullover.requestData(RequestType.QT,
							requestNumber, key, NdFavoriteData.class, flag,
							(pageInfo_forth.pageIndex == 1 ? oldKey : null),
							retractListener, true);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Called from retractListener for every routed reply with the request's tag. Any other tag
	 * does nothing.
	 */
	final void refreshViewComplete(int tag) {
		switch (tag) {
		case 5:
			if (rg_first != null && rg_first.isHeaderViewRefresh()) {
				rg_first.doHeaderViewRefreshComplete();
			}
			isOverdue_first=false;
			break;
		case 8:
			if (rg_second != null && rg_second.isHeaderViewRefresh()) {
				rg_second.doHeaderViewRefreshComplete();
			}
			isOverdue_second=false;
			break;
		case 11:
			if (rg_third != null && rg_third.isHeaderViewRefresh()) {
				rg_third.doHeaderViewRefreshComplete();
			}
			isOverdue_third=false;
			break;
		case 6:
			if (rg_forth != null && rg_forth.isHeaderViewRefresh()) {
				rg_forth.doHeaderViewRefreshComplete();
			}
			isOverdue_forth=false;
			break;
		}
	}
	
	/**
	 * Hides the loading view and, only if the tab's list is empty, swaps the list for the none
	 * container and the refresh group's error view. With entries left, as after deleting one of
	 * several rows, the list stays as it is.
	 */
	final void showEmptyView(int tag) {
		switch (tag) {
		case 5:
			if (rg_first != null) {
				rg_first.hideLoadingView();
			}
			if (entryList_first == null || entryList_first.isEmpty()) {
				if (lv_first != null) {
					lv_first.setVisibility(View.GONE);
				}
				if (none_first != null) {
					none_first.setVisibility(View.VISIBLE);
				}
				if (rg_first != null) {
					// The error view serves as the empty state here. resetTabPanel checks it to
					// avoid requesting an empty tab again.
					rg_first.showErrorView();
					rg_first.hideErrorPage();
				}
			}
			break;
		case 8:
			if (rg_second != null) {
				rg_second.hideLoadingView();
			}
			if (entryList_second == null || entryList_second.isEmpty()) {
				if (lv_second != null) {
					lv_second.setVisibility(View.GONE);
				}
				if (none_second != null) {
					none_second.setVisibility(View.VISIBLE);
				}
				if (rg_second != null) {
					rg_second.showErrorView();
					rg_second.hideErrorPage();
				}
			}
			break;
		case 11:
			if (rg_third != null) {
				rg_third.hideLoadingView();
			}
			if (entryList_third == null || entryList_third.isEmpty()) {
				if (lv_third != null) {
					lv_third.setVisibility(View.GONE);
				}
				if (none_third != null) {
					none_third.setVisibility(View.VISIBLE);
				}
				if (rg_third != null) {
					rg_third.showErrorView();
					rg_third.hideErrorPage();
				}
			}
			break;
		case 6:
			if (rg_forth != null) {
				rg_forth.hideLoadingView();
			}
			if (entryList_forth == null || entryList_forth.isEmpty()) {
				if (lv_forth != null) {
					lv_forth.setVisibility(View.GONE);
				}
				if (none_forth != null) {
					none_forth.setVisibility(View.VISIBLE);
				}
				if (rg_forth != null) {
					rg_forth.showErrorView();
					rg_forth.hideErrorPage();
				}
			}
			break;
		}
	}
	
	/**
	 * Failure state, used when a reply has no data and the list is empty. It shows the error page,
	 * not the error view, so the next tab switch will retry.
	 */
	final void showErrorView(int tag){
		switch (tag) {
		case 5:
			if (lv_first != null) {
				lv_first.setVisibility(View.GONE);
			}
			if (none_first != null) {
				none_first.setVisibility(View.VISIBLE);
			}
			if (rg_first != null) {
				rg_first.showErrorPage();
				rg_first.hideErrorView();
				rg_first.hideLoadingView();
			}
			break;
		case 8:
			if (lv_second != null) {
				lv_second.setVisibility(View.GONE);
			}
			if (none_second != null) {
				none_second.setVisibility(View.VISIBLE);
			}
			if (rg_second != null) {
				rg_second.showErrorPage();
				rg_second.hideErrorView();
				rg_second.hideLoadingView();
			}
			break;
		case 11:
			if (lv_third != null) {
				lv_third.setVisibility(View.GONE);
			}
			if (none_third != null) {
				none_third.setVisibility(View.VISIBLE);
			}
			if (rg_third != null) {
				rg_third.showErrorPage();
				rg_third.hideErrorView();
				rg_third.hideLoadingView();
			}
			break;
		case 6:
			if (lv_forth != null) {
				lv_forth.setVisibility(View.GONE);
			}
			if (none_forth != null) {
				none_forth.setVisibility(View.VISIBLE);
			}
			if (rg_forth != null) {
				rg_forth.showErrorPage();
				rg_forth.hideErrorView();
				rg_forth.hideLoadingView();
			}
			break;
		}
	}
	
	/**
	 * Action menu for a long-pressed row. The row's holder is read from the view's tag when an
	 * item is chosen, not when the dialog opens.
	 */
	final void showDialog(final View view, final int tag) {
		DialogBuilder dialog = new DialogBuilder(activity);
		dialog.setTitle(R.string.operator);
		dialog.setItems(
				ApplicationInit.appContext.getResources().getStringArray(R.array.add_shelf_choice),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Stores the chosen row's holder in the shared field.
						// requestDeleteCurrentItem reads it after the confirm dialog.
						holder = (FavoriteViewHolder) view.getTag();
						Entry entry;
						if (holder != null) {
							entry = holder.entry;
							if (entry != null) {
								// Only the first item of the array leads to a delete. Other
								// choices, or a row without a holder or entry, just close the
								// dialog.
								if (which == 0) {
									whichDelete = 1;
									showConfirmDialog(tag);
								}
							}
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}
	
	/**
	 * The title is picked from whichDelete when the dialog is built. The action is picked from
	 * whichDelete again when the button is tapped.
	 */
	final void showConfirmDialog(final int tag) {
		int titleRes;
		if (whichDelete == 2) {
			titleRes = 2131362573;
		} else {
			titleRes = 2131361811;
		}
		DialogBuilder dialog = new DialogBuilder(activity);
		dialog.setTitle(titleRes).setPositiveButton(R.string.sure,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Any whichDelete other than 1 or 2 makes the confirm button only dismiss the
				// dialog.
				if (whichDelete == 1) {
					requestDeleteCurrentItem(tag);
				} else if (whichDelete == 2) {
					requestDeleteAllFavorite(tag);
				} else {
					return;
				}
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		}) .show();
	}
	/**
	 * Sends the delete for the held row's book id, taken from its actionUrl, under the given tag.
	 * Both success and error go to onDeleteItemResponse, with null data on error.
	 */
	final void requestDeleteCurrentItem(final int tag) {
		// Requires holder and its entry to be set, as showDialog does. The entry is captured so
		// the response removes this row even if holder changes in the meantime.
		final Entry entry = holder.entry;
		MetaDetailHelper.removeFavorite(mMetaDetailPullover, com.pelnevex.book.zone.ZoneUtils.extractBookId(entry.actionUrl),
				tag, new FavoriteFlag(tag), new LoadListener<NdResultData>() {

					@Override
					public void onPulled(int result, NdResultData data, PullRequest req) {
						onDeleteItemResponse(result, data, req, entry,
								tag);
					}

					@Override
					public void onError(int result, int status, PullRequest req) {
						onDeleteItemResponse(result, null, req, entry, tag);
					}

				});
	}
	/**
	 * Applies a single-item delete reply. On full success it removes the entry from that tag's
	 * list, removes the stored page-1 reply when the entry was on page 1, and shows the empty
	 * state if the list is now empty. Then it shows a toast with the server message or a fallback
	 * string.
	 */
	final void onDeleteItemResponse(int result, NdResultData data,
			PullRequest req, Entry entry, int tag) {
		// Success needs result code 3004, a live pullover, a reply body and a FavoriteFlag
		// request. onError passes null data, so any failure reaches the network-error toast.
		if (result == 3004 && mMetaDetailPullover != null && data != null
				&& req != null && req instanceof FavoriteFlag) {
			Logger.debug(data);
			FavoriteFlag flag = (FavoriteFlag) req;
			// The reply must carry resultState 10000 and the same tag as the request. data.result
			// then tells whether the deletion itself succeeded.
			if (data.resultState == 10000 && flag.flag == tag) {
				if (data.result) {
					switch (flag.flag) {
					case 5:
						if (entryList_first != null) {
							// indexOf matches by equals, so the entry must still be in the list.
							// If a reload replaced the list since the long press, indexOf is -1
							// and nothing is removed.
							int indexOf = entryList_first.indexOf(entry);
							if (indexOf >= 0) {
								if (indexOf < 20) { // 当指针指在第二页或第二页之后的书目，不需要删除缓存
									ContentValues cv = getContentValues(
											1, 5);
									String path = mMetaDetailPullover
											.getCachePath(
													RequestType.QT,
													1003,
													flag,
													cv,
													NdFavoriteData.class);
									File file = new File(path);
									if (file.exists() && file.isFile()) {
										file.delete();
									}
								}
							}
							// Removal happens only when the entry was found. showEmptyView still
							// runs after it either way.
							if (indexOf >= 0) {
								entryList_first.remove(entry);
								if (adapter_first != null){
									adapter_first.notifyDataSetChanged();
								}
							}
						}
						// Shows the empty state only when this delete removed the last row.
						showEmptyView(5);
						break;
					case 8:
						if (entryList_second != null) {
							int indexOf = entryList_second.indexOf(entry);
							if (indexOf >= 0) {
								// Page size is 20, so indexes 0 to 19 are on page 1. For example,
								// index 12 removes the stored page-1 file, while index 25 is on
								// page 2 and leaves it.
								if (indexOf < 20) {
									ContentValues cv = getContentValues(
											1, 8);
									String path = mMetaDetailPullover
											.getCachePath(
													RequestType.QT,
													1003,
													flag,
													cv,
													NdFavoriteData.class);
									File file = new File(path);
									if (file.exists() && file.isFile()) {
										file.delete();
									}
								}
							}
							if (indexOf >= 0) {
								entryList_second.remove(entry);
								if (adapter_second != null){
									adapter_second.notifyDataSetChanged();
								}
							}
						}
						showEmptyView(8);
						break;
					case 11:
						if (entryList_third != null) {
							int indexOf = entryList_third.indexOf(entry);
							if (indexOf >= 0) {
								if (indexOf < 20) {
									ContentValues cv = getContentValues(
											1, 11);
									String path = mMetaDetailPullover
											.getCachePath(
													RequestType.QT,
													1003,
													flag,
													cv,
													NdFavoriteData.class);
									File file = new File(path);
									if (file.exists() && file.isFile()) {
										file.delete();
									}
								}
							}
							if (indexOf >= 0) {
								entryList_third.remove(entry);
								if (adapter_third != null){
									adapter_third.notifyDataSetChanged();
								}
							}
						}
						showEmptyView(11);
						break;
					case 6:
						if (entryList_forth != null) {
							int indexOf = entryList_forth.indexOf(entry);
							if (indexOf >= 0) {
								if (indexOf < 20) { // 当指针指在第二页或第二页之后的书目，不需要删除缓存
									ContentValues cv = getContentValues(
											1, 6);
									String path = mMetaDetailPullover
											.getCachePath(
													RequestType.QT,
													1003,
													flag,
													cv,
													NdFavoriteData.class);
									File file = new File(path);
									if (file.exists() && file.isFile()) {
										file.delete();
									}
								}
							}
							if (indexOf >= 0) {
								entryList_forth.remove(entry);
								if (adapter_forth != null){
									adapter_forth.notifyDataSetChanged();
								}
							}
						}
						showEmptyView(6);
						break;
					}
					// A blank message, or the literal string true, is replaced with the localized
					// success text before the toast.
					if (TextUtils.isEmpty(data.resultMessage)
							|| data.resultMessage.equals(
									Boolean.toString(true))) {
						data.resultMessage = ApplicationInit.appContext
								.getString(R.string.delete_successed);
					}

					ToastUtil.show(data.resultMessage);
				} else {
					// Server refused the delete, so its message is shown, or a generic reason if
					// it gave none.
					ToastUtil
							.show(!TextUtils.isEmpty(data.resultMessage) ? data
									.resultMessage
									: ApplicationInit.appContext
											.getString(R.string.reason_else));
				}
			} else {
				// Unexpected state or a tag mismatch gets the same message fallback as a refusal.
				ToastUtil.show(!TextUtils.isEmpty(data.resultMessage) ? data
						.resultMessage : ApplicationInit.appContext
						.getString(R.string.reason_else));
			}
		} else {
			// Reached on any transport error, any other result code, or a missing body.
			ToastUtil.showResource(R.string.network_error);

		}
	}
	/**
	 * Asks the server to clear every favorite of this tag. Both callbacks go to
	 * onDeleteAllResponse, with null data on error.
	 */
	final void requestDeleteAllFavorite(final int tag) {
		MetaDetailHelper.removeAllFavorite(mMetaDetailPullover, tag,
				new FavoriteFlag(tag), new LoadListener<NdResultData>() {

					@Override
					public void onPulled(int result, NdResultData data, PullRequest req) {
						onDeleteAllResponse(result, data, req, tag);
					}

					@Override
					public void onError(int result, int status, PullRequest req) {
						onDeleteAllResponse(result, null, req, tag);
					}

				});
	}
	/**
	 * Uses the same checks as onDeleteItemResponse, but expects result code 3005. Local state is
	 * wiped only on full success.
	 */
	final void onDeleteAllResponse(int result, final NdResultData data,
			final PullRequest req, int tag) {
		if (result == 3005 && mMetaDetailPullover != null && data != null
				&& req != null && req instanceof FavoriteFlag) {
			FavoriteFlag flag = (FavoriteFlag) req;
			if (data.resultState == 10000 && flag.flag == tag) {
				if (data.result) {
					// Local data is cleared before the toast, so the empty state shows together
					// with the message.
					excuteDeleteAllFavorite(flag);
					if (TextUtils.isEmpty(data.resultMessage)
							|| data.resultMessage.equals(
									Boolean.toString(true))) {
						data.resultMessage = ApplicationInit.appContext
								.getString(R.string.delete_successed);
					}
					ToastUtil.show(data.resultMessage);
				} else {
					ToastUtil
							.show(!TextUtils.isEmpty(data.resultMessage) ? data
									.resultMessage
									: ApplicationInit.appContext
											.getString(R.string.reason_else));
				}
			} else {
				ToastUtil.show(!TextUtils.isEmpty(data.resultMessage) ? data
						.resultMessage : ApplicationInit.appContext
						.getString(R.string.reason_else));
			}
		} else {
			ToastUtil.showResource(R.string.network_error);
		}
	}
	/**
	 * Clears one tab after a successful clear-all. It removes the stored page-1 reply, empties the
	 * list, removes the footer, refreshes the adapter and shows the empty state. Tags other than
	 * 5, 6, 8 and 11 do nothing.
	 */
	private void excuteDeleteAllFavorite(FavoriteFlag flag) {
		ContentValues cv;
		String path;
		switch (flag.flag) {
		case 5:
			cv = getContentValues(1, 5);
			path = mMetaDetailPullover.getCachePath(RequestType.QT,
					1003, flag, cv, NdFavoriteData.class);
			// Uses the same getCachePath arguments as the page-1 path in resetTabPanel, so that
			// stored reply is the one removed.
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			if(entryList_first != null){
				entryList_first.clear();
			}
			hideFooterView(lv_first, footer_first);
			if(adapter_first != null){
				adapter_first.notifyDataSetChanged();
			}
			// The list is empty now, so this always turns on the empty-state view. resetTabPanel
			// will then not reload the tab.
			showEmptyView(5);
			break;
		// Case order differs from elsewhere, but each tag still clears only its own tab's fields.
		case 6:
			cv = getContentValues(1, 6);
			path = mMetaDetailPullover.getCachePath(RequestType.QT,
					1003, flag, cv, NdFavoriteData.class);
			file = new File(path);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			if(entryList_forth != null){
				entryList_forth.clear();
			}
			hideFooterView(lv_forth, footer_forth);
			if(adapter_forth != null){
				adapter_forth.notifyDataSetChanged();
			}
			showEmptyView(6);
			break;
		case 8:
			cv = getContentValues(1, 8);
			path = mMetaDetailPullover.getCachePath(RequestType.QT,
					1003, flag, cv, NdFavoriteData.class);
			file = new File(path);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			if(entryList_second != null){
				entryList_second.clear();
			}
			hideFooterView(lv_second, footer_second);
			if(adapter_second != null){
				adapter_second.notifyDataSetChanged();
			}
			showEmptyView(8);
			break;

		case 11:
			cv = getContentValues(1, 11);
			path = mMetaDetailPullover.getCachePath(RequestType.QT,
					1003, flag, cv, NdFavoriteData.class);
			file = new File(path);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			if(entryList_third != null){
				entryList_third.clear();
			}
			hideFooterView(lv_third, footer_third);
			if(adapter_third != null){
				adapter_third.notifyDataSetChanged();
			}
			showEmptyView(11);
			break;
		}
	}
	/**
	 * Builds the body shared by list requests and cache-path lookups. For example,
	 * getContentValues(2, 8) gives resType 8, pi 2, ps 20.
	 */
	final ContentValues getContentValues(int pid, int tag) {
		ContentValues bodyValues = new ContentValues();
		bodyValues.put("resType", tag);
		bodyValues.put("pi", pid);
		// Page size 20 is also the page-1 boundary that the single-delete handler checks with
		// indexOf < 20.
		bodyValues.put("ps", 20);
		return bodyValues;
	}

	/**
	 * Request marker passed to the pullover and handed back in every callback. Its tag lets
	 * replies find their tab after the user has switched tabs.
	 */
	final class FavoriteFlag extends PullRequest {
		public FavoriteFlag(int flag) {
			this.flag = flag;
		}

		/**
		 * Resource tag 5, 8, 11 or 6. retractListener drops replies with any other value.
		 */
		public int flag;
		// Page requested by a scroll load, or 0 for a tab load.
		public int page;
	}
}
