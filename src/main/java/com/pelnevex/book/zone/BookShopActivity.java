/*
 * Hosts the online book store in one web view under a row of six tabs: five text tabs, each with
 * its own start page, and a search icon. onCreate flags every section for refresh when the update
 * interval has passed, sets up the web view and its clients, loads the last URL or the current
 * tab's start page, and schedules the update alarms. Tab switches go through onTabSwitched, which
 * records the tab in pageIndex and loads its start page through loadPage. onPause saves the
 * session state and onResume compares it to decide whether to clear the cache and reload. The back
 * key, prepareWebView and reloadPage each inspect the web history, so special, error and blank
 * pages never become a visible back target.
 */
package com.pelnevex.book.zone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.AppConfig;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.BaseBrowserActivity;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.view.OnReloadListener;
import com.pelnevex.book.common.view.OnTabChangeListener;
import com.pelnevex.book.common.view.OnTabClickAgainListener;
import com.pelnevex.book.common.view.TabGroup;
import com.pelnevex.book.common.view.TextItem;
import com.pelnevex.book.common.view.WebGroup;
import com.pelnevex.book.common.view.WebGroup.InnerWebView;
import com.pelnevex.book.home.UpdateAlarmScheduler;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.web.WebSettingsHelper;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

/**
 * 书城页
 */
public class BookShopActivity extends BaseBrowserActivity {

	WebGroup.InnerWebView webView2;

	private BookShopWebClientListener webClientListener2;

	/**
	 * These four static flags are set together in onCreate when the update interval has passed,
	 * and each is read and cleared for its own tab by isUpdateRequired.
	 */
	public static boolean updateBookshop;

	public static boolean updateHome;

	public static boolean updateRank;

	public static boolean updateDiscover;

	/**
	 * True once the activity is recreated from a saved Bundle; while it is set, hasStateChanged
	 * always reports no change.
	 */
	private boolean restored;

	private int lastSelectIndex;

	private static String TAB_INDEX_KEY = "tab_index";

	/**
	 * Tab whose start page is loaded, 0 to 4; the search tab never becomes the page index.
	 */
	int pageIndex = 0;

	private boolean backVisible = false;
	
	/**
	 * Set by prepareWebView when it shows the back control; onPause clears backVisible only while
	 * this is false.
	 */
	private boolean backButtonShown = false;

	/**
	 * Cleared just before a load this activity starts itself, so the following onResume skips its
	 * reload, and set back to true at the end of onResume.
	 */
	private boolean reloadOnResume = true;
	
	/**
	 * Session state taken in onPause, compared against the current one by hasStateChanged.
	 */
	private String lastState = null;
	
	private DownloadHelper ndActionManager = null;

	boolean searchPending = false;

	/** Set when onCreate had no page to restore and loaded the home page itself. */
	boolean pendingFinish = false;

	/**
	 * Tab to select, restored from preferences in onCreate and written back in
	 * onSaveInstanceState.
	 */
	int selectedTabIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SharedPreferences sp = super.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		long lastupdatetime = sp.getLong("last_update", 0);

		long checkinterval = UpdateAlarmScheduler.getCheckIntervalMillis();

		// && binds tighter than ||, so this is true when no time was stored yet (0) or the
		// interval has passed; with an interval of 3600000 and a stored 1000, it becomes true at
		// 3601000.
		if ((System.currentTimeMillis() >= checkinterval + lastupdatetime)
				&& lastupdatetime > 0 || lastupdatetime == 0) {
			updateRank = true;
			updateHome = true;
			updateDiscover = true;
			updateBookshop = true;
		}
		sp.edit().putLong("last_update",
				System.currentTimeMillis()).commit();

		Intent intent = getIntent();
		// Only an intent carrying tab_index=true restores the tab saved by onSaveInstanceState;
		// otherwise the first tab is used.
		boolean hasExtra = intent.getBooleanExtra(TAB_INDEX_KEY, false);
		if (hasExtra) {
			selectedTabIndex = sp.getInt(TAB_INDEX_KEY, 0);
		}

		setContentView(R.layout.shucheng_bookshop_screen);
		TranslucentBarHelper.setupWindow(this);
		TranslucentBarHelper.adjustTopView(findViewById(R.id.ll_top));
		TranslucentBarHelper.adjustContentView(findViewById(R.id.ll_body));
		TranslucentBarHelper.adjustContentView(findViewById(R.id.bookshop_tabs));

		// getNdActionHandler dereferences this field, so it must be set before super.onCreate and
		// before the web client below asks for the handler.
		ndActionManager = new DownloadHelper(this);
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			restored = true;
			lastSelectIndex = savedInstanceState.getInt("last_select_index", 0);
		}

		WebGroup webGroup = (WebGroup) findViewById(R.id.bookshop_web);
		webView2 = webGroup.getWebView();
		WebSettings settings = webView2.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(true);
		settings.setSavePassword(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		WebSettingsHelper.applyDefaults(settings);
		WebSettingsHelper.setCachePath(settings, StoragePaths.getRootDir() + File.separator
				+ "temp");

		settings.setCacheMode(WebSettings.LOAD_NORMAL);

		WebSettingsHelper.applyExtras(settings);

		settings.setBlockNetworkImage(true);

		webClientListener2 = new BookShopWebClientListener(this, this);
		webClientListener2.setNdActionHandler(getNdActionHandler());
		webClientListener2.setWebClientListener(browserListener);
		webView2.setWebViewClient(webClientListener2);
		webView2.setWebChromeClient(new BookShopChromeClient(this));
		webView2.setOnReloadListener(reloadListener);

		// Any exception while loading hides the web view rather than ending onCreate early.
		try {
			String lastUrl = this.getLastUrl();
			if (lastUrl != null) {
				webView2.loadUrl(lastUrl);
			} else {
				pendingFinish = true;
				// pageIndex still holds its initial 0 here, so the home page is loaded; a value
				// outside 0 to 4 would load nothing.
				switch (pageIndex) {
				case 0:
					this.loadPage(pageIndex);
					break;
				case 1:
					this.loadPage(pageIndex);
					break;
				case 2:
					this.loadPage(pageIndex);
					break;
				case 3:
					this.loadPage(pageIndex);
					break;
				case 4:
					this.loadPage(pageIndex);
					break;
				}
			}
		} catch (Exception ex) {
			webView2.setVisibility(View.GONE);
		}

		TabGroup tabs = (TabGroup) findViewById(R.id.bookshop_tabs);
		tabs.setTabs(
				new TextItem(ApplicationInit.appContext
						.getString(R.string.home_page)),
				new TextItem(ApplicationInit.appContext
						.getString(R.string.novel)),
				new TextItem(ApplicationInit.appContext
						.getString(R.string.pure_novel)),
				new TextItem(ApplicationInit.appContext
						.getString(R.string.magazine)),
				new TextItem(ApplicationInit.appContext
						.getString(R.string.comics)),
				new TextItem(null, R.drawable.tab_bt_search));
		tabs.setTabDividerResource(R.drawable.bookshop_tab_divider, 2);
		tabs.setTabTextSize(19);
		tabs.setTabTitleColorStateListResource(R.color.color_bookshop_tab_background);
		tabs.setTabBackgroundResource(R.drawable.bookshop_tab_bg);
		// Tab height is the height of the empty_bg image plus 14dp.
		int offset = BitmapUtils.getImageSize(R.drawable.empty_bg).height + ViewUtils.dipToPx(14.0F);
		tabs.setTabParams(ViewGroup.LayoutParams.FILL_PARENT, offset, 1);
		tabs.setOnTabChangeListener(tabChangeListener);
		tabs.setClickAgainListener(clickAgainListener);
		tabs.setSelectedTabIndex(selectedTabIndex, false);
		tabs.bringToFront();

		View topLayout = findViewById(R.id.ll_top);
		topLayout.setVisibility(View.GONE);

		View bodyLayout = findViewById(R.id.ll_body);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bodyLayout
				.getLayoutParams();
		params.topMargin = ViewUtils.dipToPx(40.0F);

		// 设置各栏目的定时更新检查
		if (!AppConfig.getInstance().isUpdateAlarmDisabled()) {
			// Each store section (0 to 4) gets its own update check.
			UpdateAlarmScheduler.scheduleUpdate(this, 0);
			UpdateAlarmScheduler.scheduleUpdate(this, 1);
			UpdateAlarmScheduler.scheduleUpdate(this, 3);
			UpdateAlarmScheduler.scheduleUpdate(this, 2);
			UpdateAlarmScheduler.scheduleUpdate(this, 4);
		}

		// 统计
		StatisticsHelper.start();
		// The back flag set by backToPrevious picks the opening animation; the flag is cleared
		// only in the other branch, and onResume resets it.
		if(DownloadStateSingleton.instance.isBackNavigation()){
			this.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
		}else{
			DownloadStateSingleton.instance.clearBackNavigation();
			this.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
		}
	}

	@Override
	public ActivityType getActivityType() {
		return ActivityType.bookshop;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// A search request selects the search tab instead of loading a URL.
		if (intent.getBooleanExtra("search_book", false)) {
			searchPending = true;
			TabGroup tabs = (TabGroup) findViewById(R.id.bookshop_tabs);
			if (tabs != null) {
				tabs.setSelectedTabIndex(5);
			}
		} else {
			String url = intent.getStringExtra("code_visit_url");
			// Only a non-empty network URL is loaded; other values are ignored, but a pending
			// download is still handled below.
			if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
				setLastUrl(url);

				if (webView2 != null) {
					if (isZoneWebVisible()) {
						showWebView();
					}

					// Keeps the next onResume from reloading over this load.
					reloadOnResume = false;
					webView2.loadUrl(url);

					prepareWebView();
				}
			}
			// The pending download is started once and then cleared so a later intent does not
			// repeat it.
			if(DownloadStateSingleton.instance.getPendingDownload() != null){
				NdActionDispatcher.download(this, DownloadStateSingleton.instance.getPendingDownload());
				DownloadStateSingleton.instance.setPendingDownload(null);
			}
			
			if(DownloadStateSingleton.instance.isBackNavigation()){
				BookShopActivity.this.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
			}else{
				DownloadStateSingleton.instance.clearBackNavigation();
				BookShopActivity.this.overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Later callbacks check this field for null before using the web view.
		webView2 = null;
	}

	@Override
	protected final WebGroup.InnerWebView createWebView() {
		WebGroup webGroup = (WebGroup) findViewById(R.id.bookshop_web);
		return webGroup.getWebView();
	}

	@Override
	public ActionMessageHandler getNdActionHandler() {
		return ndActionManager.getDownloadAction();
	}

	/**
	 * 根据浏览记录设置返回按钮的显示状态
	 */
	@Override
	protected final void prepareWebView() {
		View backHome = findViewById(R.id.bk_home);
		if (backHome != null) {
			// In zone web mode, the back control shows unless a third-party page is on screen.
			if (isZoneWebVisible()) {
				if (isThirdPartyShowing()) {
					backHome.setVisibility(View.GONE);
				}
				else {
					backHome.setVisibility(View.VISIBLE);
				}
			} else if (backVisible && webView2.canGoBack()
					|| getIntent().getBooleanExtra("HomeBack", false)) {
				WebBackForwardList webBackForwardList = webView2
						.copyBackForwardList();
				if (webBackForwardList != null) {
					int currentIndex = webBackForwardList.getCurrentIndex();
					// With currentIndex 0 there is no entry to go back to, and the control is
					// shown without further checks.
					if (currentIndex > 0) {
						WebHistoryItem item = webBackForwardList
								.getCurrentItem();
						if (item != null) {
							String url = item.getUrl();
							if(isSpecialUrl(url)){
								backButtonShown = false;
								backVisible = true;
								backHome.setVisibility(View.GONE);
								return;
							}
							// An error or blank page is judged by the entry before it, e.g. a
							// special page followed by a failed load keeps the control hidden.
							if ("file:///android_asset/NetConnectError.htm".equals(url)||"about:blank".equals(url)) {
								item = webBackForwardList
										.getItemAtIndex(currentIndex - 1);
								if (item != null) {
									url = item.getUrl();
									if (this.isSpecialUrl(url)) {
										backButtonShown = false;
										backVisible = true;
										backHome.setVisibility(View.GONE);
										return;
									}
								}
							}
						}
					}
				}
				backButtonShown = true;
				backHome.setVisibility(View.VISIBLE);
			} else {
				backButtonShown = false;
				// Hiding sets backVisible, so a later call with back history can show the control;
				// onPause clears it again if the control was not shown.
				backVisible = true;
				backHome.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isZoneWebVisible()) {
				// goBackInWebView returning false means the key is consumed here.
				if (!goBackInWebView()) {
					return true;
				}
				return false;
			}
			String url = null;
			if(this.webView2 != null){
				url = this.webView2.getUrl();
				// A special page, a page marked to skip history, or an empty history leaves the
				// key unconsumed.
				if(this.isSpecialUrl(url) || this.shouldSkipHistoryBack(url) || !this.webView2.canGoBack()){
					return false;
				}
				if (this.isNetErrorPage(url)) {
					// Moves two entries back, e.g. from index 4 to 2, so the error page and the
					// entry just before it are both passed over.
					this.webView2.goBackOrForward(-2);
				}
				else {
					this.webView2.goBack();
				}
				return true;
			}
			else if (isInShuChengActivityGroup()) {// 如果是顶层activity不允许销毁activity
				return false;
			}
			finish();
			return false;

		case KeyEvent.KEYCODE_MENU:
			return false;
		}
		// Every key other than BACK and MENU is passed on to super.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected final void reloadPage() {
		if (webView2 != null) {
			// Reloads only when there is something to reload in place: a zone page not from a
			// third party, or a page with back history.
			if (isZoneWebVisible()) {
				if (!isThirdPartyShowing()) {
					reloadOnResume = false;
					super.reloadPage();
				}
			} else if (webView2.canGoBack()) {
				reloadOnResume = false;
				super.reloadPage();
			} else {
				int index = pageIndex;
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 carries an optional logout_url; without a network URL the page is reloaded
		// and, when logged out, the tab's start page is loaded on top.
		if (requestCode == 1000) {
			String url = data != null ? data.getStringExtra("logout_url") : null;
			if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
				webView2.loadUrl(url);
			} else {
				webView2.reload();
				if (!SessionManager.isLoggedIn())
					loadPage(pageIndex);
			}

		} else if(requestCode == 1001){
			// Request 1001 reloads only when the web view has history to keep.
			if (webView2.canGoBack()) {
				webView2.reload();
			} else {
				if (!SessionManager.isLoggedIn()) {
					int index = pageIndex;
				}
			}
		}
		else if(requestCode==10){
			// Request 10 refreshes the back control only outside zone web mode.
			if(!isZoneWebVisible()){
				prepareWebView();
			}
		}
		// The base class sees every result after this handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private OnTabChangeListener tabChangeListener = new BookShopTabCallback(this);

	private OnTabClickAgainListener clickAgainListener = new BookShopTabListener(this);

	/** Index of the search icon tab; choosing it opens the search page instead of a store page. */
	static final int SEARCH_TAB = 5;

	/** Keyword typed into the store search, if any; the back key leaves the page while it is set. */
	private String keyword;

	final String getKeyword() {
		return keyword;
	}

	final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Applies the tab chosen in {@link #selectedTabIndex}: the search tab opens ShuChengActivity on
	 * its search page and puts the selection back; any other tab is styled and, if it is not the
	 * page already shown, loaded.
	 */
	static void onTabSwitched(BookShopActivity activity) {
		int index = activity.selectedTabIndex;
		TabGroup tabs = (TabGroup) activity.findViewById(R.id.bookshop_tabs);
		if (index == SEARCH_TAB) {
			activity.searchPending = true;
			// Page index 3 is set before ShuChengActivity starts; the tab row then goes back to
			// the loaded tab without notifying the listener.
			ViewUtils.setWebPageIndex(3);
			activity.startActivity(new Intent(activity, ShuChengActivity.class));
			activity.selectedTabIndex = activity.pageIndex;
			if (tabs != null) {
				tabs.setSelectedTabIndex(activity.pageIndex, false);
			}
			return;
		}
		activity.searchPending = false;
		// Computed before pageIndex is overwritten, so choosing the tab already shown restyles it
		// without a reload.
		boolean changed = index != activity.pageIndex;
		activity.pageIndex = index;
		activity.styleTabs(tabs, index);
		if (changed && activity.webView2 != null) {
			activity.loadPage(index);
		}
	}

	/** Colours the five text tabs; the chosen one gets the selected background. */
	private void styleTabs(TabGroup tabs, int selected) {
		if (tabs == null) {
			return;
		}
		int foreColor = getResources().getColor(R.color.color_bookshop_tab_divider);
		int backColor = getResources().getColor(R.color.color_bookshop_tab_forecolor);
		// Tab 4 is the last text tab, so it gets no divider.
		for (int i = 0; i < 5; i++) {
			TextItem item = tabs.getItem(i);
			if (item != null) {
				if (i == selected) {
					item.setBackColor(backColor);
				}
				item.setNormalTextColor(foreColor);
				if (i != 4) {
					item.setDividerColor(foreColor);
				}
			}
		}
	}

	/** Static tab state reset after a switch: the section just shown no longer needs an update. */
	static void resetTabContent() {
		// Nothing is shared between tabs beyond the update flags, which isUpdateRequired reads
		// and clears per tab.
	}

	/** Whether the tab shown has been flagged for a refresh; reading the flag clears it. */
	final boolean isUpdateRequired() {
		boolean required;
		// Each tab has its own flag: tab 2 reads and clears updateRank, and tab 4 has none, so it
		// never reports an update.
		switch (pageIndex) {
		case 0:
			required = updateHome;
			updateHome = false;
			break;
		case 1:
			required = updateBookshop;
			updateBookshop = false;
			break;
		case 2:
			required = updateRank;
			updateRank = false;
			break;
		case 3:
			required = updateDiscover;
			updateDiscover = false;
			break;
		default:
			required = false;
		}
		return required;
	}

	/** Loads the start page of a tab again (back pressed with no history). */
	static void goBackToPage(BookShopActivity activity, int index) {
		if (activity.webView2 != null) {
			activity.loadPage(index);
		}
	}

	/** The "loading" indicator of the shop page. */
	public final boolean isLoadingShown() {
		return isWaiting();
	}

	public final void dismissLoading() {
		hideWaiting();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.resume(this);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// A message with what 0 goes to BookShopHandler one second after each resume.
		BookShopHandler handler = new BookShopHandler(BookShopActivity.this);
		handler.sendEmptyMessageDelayed(0, 1000);
		// Cleared here after onCreate and onNewIntent have read it to choose their animation.
		DownloadStateSingleton.instance.setBackNavigation(false);

		// A session change since onPause clears the cache without deleting disk files and reloads
		// the tab's start page.
		if (hasStateChanged()) {
			webView2.clearCache(false);
			this.loadPage(this.pageIndex);
		}
		
		if (isZoneWebVisible()) {
			if (!isThirdPartyShowing() && reloadOnResume) {
				// hasStateChanged stores the new state when it reports a change, so this second
				// call is true only if the state moved again since the first one.
				if (hasStateChanged()) {
					((WebGroup) findViewById(R.id.search_webview)).getWebView().reload();
				}
			}
		}
		
		// Re-armed so a load started elsewhere only suppresses the one resume that follows it.
		reloadOnResume = true;
		ndActionManager.hideDownloadTip();
	}

	@Override
	public void onSkinChanged(boolean dayMode) {
		prepareWebView();
		super.onSkinChanged(dayMode);
	}

	private OnReloadListener reloadListener = new OnReloadListener() {
		@Override
		public void reload() {
			// A reload request from the web view loads the tab's start page rather than the page
			// on screen.
			loadPage(pageIndex);
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("last_select_index", lastSelectIndex);
		SharedPreferences sp = super.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		// Committed synchronously so onCreate can read the tab back when the next intent carries
		// tab_index=true.
		sp.edit().putInt(TAB_INDEX_KEY, selectedTabIndex).commit();
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (!backButtonShown) {
			backVisible = false;
		}
		// Baseline for the comparison made in onResume.
		lastState = ViewUtils.getSessionState();
		StatisticsHelper.pause(this);
	}
	
	/**
	 * 加载页面
	 * 
	 * @param index
	 *            索引
	 */
	private void loadPage(int index) {
		String url;
		switch (index) {
		case 0:
			url = BookUrls.indexUrl;
			break;
		case 1:
			url = BookUrls.novelIndexUrl;
			break;
		case 2:
			url = BookUrls.bookIndexUrl;
			break;
		case 3:
			url = BookUrls.zineIndexUrl;
			break;
		case 4:
			url = BookUrls.cartoonIndexUrl;
			break;
		// Any index outside 0 to 4 falls back to the home page.
		default:
			url = BookUrls.indexUrl;
		}

		// The chosen address goes through UrlUtil.buildUrl with this activity before loading.
		url = UrlUtil.buildUrl(BookShopActivity.this, url);
		webView2.loadUrl(url);
	}

	private boolean hasStateChanged(){
		boolean changed = false;
		// A recreated activity never reports a change; otherwise null and non-null differ, two
		// nulls match, and e.g. "a" after "b" is a change.
		if (!restored) {
			String currentState = ViewUtils.getSessionState();
			if (currentState != null) {
				if (!currentState.equals(lastState)) {
					changed = true;
				}
			} else {
				if (lastState != null) {
					changed = true;
				}
			}
			
			// The new state is stored only on a change, so the same change is reported once.
			if (changed) {
				lastState = currentState;
			}
		}
		
		return changed;
	}
	
	@Override
	protected final boolean isLoadingBlocked() {
		WebGroup webGroup = (WebGroup) findViewById(R.id.bookshop_web);
		if (webGroup != null) {
			// Loading counts as blocked while the pull-to-refresh header is refreshing.
			return webGroup.isHeaderRefreshing();
		} else {
			return false;
		}
	}

	@Override
	protected final void resetWebViewState() {
		WebGroup webGroup = (WebGroup) findViewById(R.id.bookshop_web);
		if (webGroup != null) {
			webGroup.setHeaderViewRefresh(true);
		}
	}

	@Override
	public final void backToPrevious() {
		// The flag is set even when there is no activity to return to, and onResume clears it
		// again.
		DownloadStateSingleton.instance.setBackNavigation(true);
		// Index 1 of the activity stack is the one to return to; a bookshelf is reached by
		// finishing, any other is navigated to by class.
		BaseActivity tempActivity = ActivityStack.getInstance()
				.findActivityAt(1);
		if (tempActivity != null) {
			if (tempActivity != null
					&& tempActivity instanceof SuperBookshelfActivity) {
				this.finish();
			} else {
				ViewUtils.navigateTo(this, tempActivity.getClass());
			}
		}
	}
}
