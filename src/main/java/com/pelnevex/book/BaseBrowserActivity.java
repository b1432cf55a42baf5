/*
 * Hosts a main web view built by the subclass and, when the layout has a WebGroup, a second zone
 * web view, plus a third-party view created on demand inside the content container. onCreate
 * restores the last URL, title and session-id flag from saved state or, on a fresh start, from the
 * launching Intent, then wires the listeners, loading layer, error layer and toolbar. The Back key
 * always goes through backToPrevious, which returns to the book shop or shelf or simply finishes.
 * Once showErrorPage runs, the error layer stays for the life of the activity because
 * hideErrorPage checks that flag. A static flag set by requestReload is consumed by the next
 * onResume of any instance.
 */
package com.pelnevex.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.view.BrowserListener;
import com.pelnevex.book.common.view.WebGroup;
import com.pelnevex.book.util.skin.ResourceCleaner;
import com.pelnevex.book.web.WebSettingsHelper;
import com.pelnevex.book.zone.BookShopActivity;
import com.pelnevex.book.zone.SimpleWebClient;
import com.pelnevex.book.zone.ZoneManager;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.thirdpart.ThirdPartyController;
import com.pelnevex.book.zone.thirdpart.ThirdPartyListener;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

/**
 * 可以browse的Activity
 * 
 */
public abstract class BaseBrowserActivity extends BaseActivity {

	/**
	 * 书城的webView包装类
	 */
	WebGroup.InnerWebView webView;
	/**
	 * 图书分区webView包装类
	 */
	WebGroup.InnerWebView zoneWebView;

	/**
	 * 分区状态.
	 */
	private int zoneState;
	/**
	 * 第三方管理器.
	 */
	private ThirdPartyController zoneManager;

	/**
	 * 延迟处理的消息.
	 */
	String pendingMessage = "";
	
	protected boolean fromNotification = false;

	/**
	 * 是否需要自动附加sessionid, 默认为是.
	 */
	public boolean needAppendSessionId = true;
	
	/**
	 * 后退时返回书城
	 */
	public boolean fromBookShop = false;
	
	/**
	 * 后退时返回书架
	 */
	public boolean fromBookShelf = false;

	/**
	 * 记录最后被访问过的url
	 */
	private String lastUrl;
	/**
	 * 记录最后被展示过的标题.
	 */
	private String lastTitle;
	
	/**
	 * toolbar左键.
	 */
	private View toolbarLeft;
	/** 
	 * toolbar中间. 
	 */
	private View toolbarCenter;
	/** 图书搜索按钮. */
	private View toolbarSearch;
	/**
	 * toolbar右键.
	 */
	private View toolbarRight;
	/**
	 * 应该是"更多"按钮.
	 */
	private View toolbarMore;
	/** 专区状态或书城标题. */
	TextView titleView;
	
	/** 标题条. */
	private View titleBar;
	/** 底部条. */
	private View bottomBar;	
	/** 主内容区域. */
	private ViewGroup contentContainer;
	/**
	 * 最顶上Selector的View.
	 */
	private View topSelectorView;
	
	/** 
	 * 网络错误页面.
	 */
	private View errorLayout;
	/** loading显示区域. */
	private View loadingLayout;
	/**页面状态的显示区域.*/
	private View pageStatusView;
	
	
	/**
	 * 标示是否已经出错了.一旦出错, 需要永久显示整屏的错误消息页面,
	 * 而不是原来的title和滚动, 除非本Activity被销毁再创建.
	 */
	boolean errorShown = false;

	/**
	 * Order matters here: the listener fields are already built by the field initializers, and
	 * webView and titleView must both be set before updateTitle runs.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These two extras decide where backToPrevious sends the user; if both are true, the shop
		// wins.
		fromBookShop = getIntent().getBooleanExtra("from_book_shop", false);
		fromBookShelf = getIntent().getBooleanExtra("from_book_shelf", false);
		
		// 根据保存的实例状态恢复状态, 若没有状态, 则直接从Intent中获取
		if (null != savedInstanceState) {
			// Saved state takes precedence over the Intent, so after recreation the URL is the one
			// onSaveInstanceState read from the live web view rather than the one first passed in.
			lastUrl = savedInstanceState.getString("last_url");
			// 最后的title需要保存.
			lastTitle = savedInstanceState.getString("last_title");
			// 最后的button ID, 读取后不再使用
			savedInstanceState.getInt("last_button", -1);
			
			// 是否需要自动附加sessionid
			needAppendSessionId = savedInstanceState.getBoolean("need_to_append_sessionid", true);
			
		} else {
			lastUrl = getIntent().getStringExtra(
					"code_visit_url");
			lastTitle = getIntent().getStringExtra(
					"code_visit_title");
			needAppendSessionId = getIntent().getBooleanExtra(
					"need_to_append_sessionid", true);
		}
		
		// 获取内容区域
		contentContainer = (ViewGroup) findViewById(R.id.content_container);

		// The subclass must return a non-null view, because it is used on the next lines without a
		// check.
		webView = createWebView();
		
		
		// 设置获取焦点
		webView.setFocusable(true);
		webView.requestFocus();

		// 设置触摸监听
		webView.setOnTouchListener(touchListener);

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// 设置专区网络
		final WebGroup zoneWebGroup = (WebGroup) findViewById(R.id.book_zone_webgroup);
		// The zone group is optional; without it zoneWebView stays null, isZoneWebVisible()
		// returns false and every zone branch falls back to the main view.
		if (null != zoneWebGroup) {
			zoneWebView = zoneWebGroup.getInnerWebView();
			zoneWebView
					.setOnLongClickListener(new ZoneLongClickListener(this));

			zoneWebView.setFocusable(true);
			zoneWebView.setOnTouchListener(touchListener);
			zoneWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			zoneWebView.setWebChromeClient(chromeClient);
			// The zone client reports page events to webClientListener and passes actions to the
			// handler that the subclass supplies.
			SimpleWebClient webClient = new SimpleWebClient(this);
			webClient.setWebClientListener(webClientListener);
			webClient.setNdActionHandler(getNdActionHandler());
			zoneWebView.setWebViewClient(webClient);

			WebSettings webSettings = zoneWebView.getSettings();

			webSettings.setJavaScriptEnabled(true);
			webSettings.setSaveFormData(false);
			webSettings.setSavePassword(false);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置允许JS弹窗
			// The defaults are applied first and the storage path is set afterwards, under the
			// app's base storage path in a temp folder.
			WebSettingsHelper.applyDefaults(webSettings);
			WebSettingsHelper.setStoragePath(webSettings, StoragePaths.getBasePath()
					+ File.separator + "temp");

		}

		// 初始化title栏
		titleView = (TextView) findViewById(R.id.title_label);
		titleView.setOnClickListener(new TitleClickListener(this));
		// Runs before the zone-state switch below, so for states 1 to 3 the fixed label replaces
		// whatever title this sets.
		updateTitle();

		// Loading图层的引用.
		loadingLayout = findViewById(R.id.loading_layout);		
		final LinearLayout loadingGroup = (LinearLayout) loadingLayout;
		// The loading layer is optional; when present, the animation image's background is cast to
		// AnimationDrawable and started once here.
		if (loadingGroup != null) {
			loadingIcon = loadingGroup.findViewById(R.id.loading_icon);
			loadingAnimation = (ImageView) loadingGroup.findViewById(R.id.loading_anim);
			((AnimationDrawable) loadingAnimation.getBackground()).start();
			loadingProgress = (ProgressBar) loadingGroup.findViewById(R.id.loading_progress);
		}

		// 初始化网络错误提示Layout图层的引用.
		errorLayout = findViewById(R.id.error_page_layout);
		errorLayout.setClickable(true);

		// 重新加载按钮
		Button retryButton = (Button) errorLayout.findViewById(R.id.btn_network_ok);
		retryButton.setOnClickListener(new RetryClickListener(this));
		// Default hidden.
		errorLayout.setVisibility(View.GONE);
		
		pageStatusView = findViewById(R.id.page_status);
		// With a page status area present, the loading layer starts out invisible rather than
		// shown.
		if (pageStatusView != null && loadingLayout != null) {
			loadingLayout.setVisibility(View.INVISIBLE);
		}
		
		toolbarLeft = findViewById(R.id.button1_bottom);
		toolbarRight = findViewById(R.id.button3_bottom);
		titleBar = findViewById(R.id.title_bar);
		
		// 初始化标题栏刷新按钮
		TextView refreshButton = (TextView) findViewById(R.id.title_refresh_btn);
		if (refreshButton != null) {
			refreshButton.setText(R.string.refresh_title_btn_label);
			refreshButton.setOnClickListener(this.titleClickListener);
		}
		
		// Every toolbar button found in the layout gets the same shared listener; a button that is
		// absent is skipped.
		if (null != toolbarRight) {
			toolbarRight.setOnClickListener(toolbarClickListener);
		}
		if (null != toolbarLeft) {
			toolbarLeft.setOnClickListener(toolbarClickListener);
		}
		if (null != toolbarSearch) {
			toolbarSearch.setOnClickListener(toolbarClickListener);
		}
		if (null != toolbarCenter) {
			toolbarCenter.setOnClickListener(toolbarClickListener);
		}
		if (null != toolbarMore) {
			toolbarMore.setOnClickListener(toolbarClickListener);
		}

		// The state is stored in zoneState as well as used here; the default of -1 matches no
		// case, so the title from updateTitle stays.
		switch (zoneState = getIntent()
				.getIntExtra("code_state_zone", -1)) {
		case 1:
			titleView.setText(R.string.section_detial);
			break;
		case 2:
			titleView.setText(R.string.view_list);
			break;
		case 3:
			titleView.setText(R.string.pc_book_store);
			break;
		default:
			break;
		}

		// 做一些初始化处理.
		ZoneManager.getInstance().initialize();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is static, so a reload requested anywhere applies to whichever view is visible
		// in the next resumed instance, and it is cleared so that it reloads only once.
		if (shouldReloadOnResume) {
			if (isZoneWebVisible()) {
				zoneWebView.reload();
			} else {
				if (webView != null) {
					webView.reload();
				}
			}
			shouldReloadOnResume = false;
		}
		// 按皮肤键设置背景
		ResourceCleaner.applyBackground(titleBar, "default_title");
		ResourceCleaner.applyBackground(bottomBar, "default_bottom");
		ResourceCleaner.applyBackground(topSelectorView, "button_top_selector");

		// 判断是否有消息待处理
		if (0 != pendingMessage.length()) {

			pendingMessage = "";
		}

		// The third-party controller follows the activity's resume and pause only after
		// showThirdPartyView has created it.
		if (null != zoneManager) {
			zoneManager.resume();
		}

	}

	@Override
	public void onSkinChanged(boolean isLoadingBlocked) {
		// The third-party view is re-skinned before the base class handles the change.
		if (null != zoneManager) {
			zoneManager.refreshSkin();
		}
		super.onSkinChanged(isLoadingBlocked);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		final WebGroup.InnerWebView web = webView;
		// Only the main view's URL is saved, even while the zone view is showing; lastUrl is the
		// fallback once the view is gone.
		outState.putString("last_url", web != null ? web.getUrl()
				: lastUrl);
		outState.putString("last_title", lastTitle);
		outState.putBoolean("need_to_append_sessionid", needAppendSessionId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 重新加载当前显示的网页.
	 */
	protected void reloadPage() {
		// The main view is chosen when the zone view is hidden; otherwise the zone view reloads
		// unless the third-party view covers it. The original URL is passed through
		// UrlUtil.prepareUrl and loaded again rather than calling reload(). Any exception is only
		// logged.
		try {
			if (!isZoneWebVisible() && webView != null) {
				String url = webView.getOriginalUrl();
				url = UrlUtil.prepareUrl(url);
				webView.loadUrl(url);
			} else if (!isThirdPartyShowing() && zoneWebView != null) {
				String url = zoneWebView.getOriginalUrl();
				url = UrlUtil.prepareUrl(url);
				zoneWebView.loadUrl(url);
			}
		} catch (Exception e) {
			Logger.printException(e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != zoneManager) {
			zoneManager.pause();
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent e) {
		// Any touch that starts on the activity closes the top selector.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			hideTopSelector();
		}
		return super.onTouchEvent(e);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent e) {
		boolean result = false;
		switch (keyCode) {
		// Back is always consumed here and never falls through to web history; backToPrevious
		// decides where to go.
		case KeyEvent.KEYCODE_BACK: {
			backToPrevious();
		}
			result = true;
			break;
		default:
			// 其他按键让Activity默认处理
			result = super.onKeyDown(keyCode, e);
			break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 reloads the visible page only if the user is now logged in; codes 666 and 555
		// reload the main view only on RESULT_OK. Code 10 is checked on its own, so it can trigger
		// alongside the other branch.
		if(requestCode == 10 && SessionManager.isLoggedIn()){
			reloadPage();
		}
		if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
			if (webView != null) {
				webView.reload();
			}
		}else if(requestCode == 555 && resultCode == Activity.RESULT_OK && webView != null){
			webView.reload();
		}
	}

	/**
	 * 检查web返回，如果展示了第三方视图，则返回书城。
	 * 
	 * @return 是否处理了web返回。
	 */
	protected final boolean goBackInWebView() {
		// Returns true only when the third-party view was covering the page and has been swapped
		// for the main view. Otherwise the zone view is blanked, its history is cleared, the
		// third-party view is shown, and false tells the caller to handle Back itself.
		if (isThirdPartyShowing()) {
			showWebView();
			return true;
		}
		if (null != zoneWebView) {
			zoneWebView.loadUrl("about:blank");
			zoneWebView.clearView();
			zoneWebView.clearHistory();
			showThirdPartyView();
		}
		return false;
	}

	/**
	 * 隐藏分区, 让书城显.
	 */
	protected final void showWebView() {

		// The third-party view is hidden and the subclass prepares the main view before visibility
		// is swapped; updateTitle comes last because it acts only while the zone view is hidden.
		if (null != zoneManager) {
			zoneManager.hide();
		}
		
		prepareWebView();
		webView.setVisibility(View.VISIBLE);
		zoneWebView.setVisibility(View.GONE);
		updateTitle();

	}

	/**
	 * 显示分区第三方视图的情况.
	 */
	protected final void showThirdPartyView() {

		// Created lazily and only once; the listener is attached at creation. If create returns
		// null, nothing is shown and later calls keep retrying.
		if (null == zoneManager) {
			zoneManager = ThirdPartyController.create(contentContainer);
			if (null != zoneManager) {
				zoneManager.setListener(thirdPartyListener);
			}
		}

		if (null != zoneManager) {
			zoneManager.show();
		}
		

	}

	/**
	 * 第三方视图是否正在显示.
	 */
	public final boolean isThirdPartyShowing() {
		// False until the controller has been created.
		return zoneManager != null && zoneManager.isShowing();
	}

	/**
	 * 分区webView是否可见.
	 */
	protected final boolean isZoneWebVisible() {
		return zoneWebView != null && zoneWebView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 详情页试着返回.
	 */
	public void backToPrevious() {

		// ActivityNavigator finishes this activity first and then starts the target.
		if (fromBookShop) {
						
			// 先去掉当前Activity，然后启动BookShopActivity
			ActivityNavigator.finishActivity(this);
			ActivityNavigator.startActivity(this, BookShopActivity.class);
			
		} else if (fromBookShelf) {
			
			// 先去掉当前Activity，然后启动书架
			ActivityNavigator.finishActivity(this);		
			ActivityNavigator.startActivity(this, BookFileUtils.getShelfActivity());
			
		} else {
			finish();
		}
		

	}

	/**
	 * 是否阻止显示loading图层.
	 */
	protected abstract boolean isLoadingBlocked();

	/**
	 * 获取NdActionHandler.
	 */
	protected abstract ActionMessageHandler getNdActionHandler();
	
	/**
	 * 释放web视图资源.
	 */
	@Override
	protected void onDestroy() {
		// Release order matters: the third-party view is destroyed, then the main view loses its
		// client and stops loading before its owner is released. References are nulled so that
		// later null checks skip them.
		if (null != zoneManager) {
			zoneManager.destroy();
			zoneManager = null;
		}

		if (webView != null) {
			webView.setWebViewClient(null);
			webView.stopLoading();
			webView.getOwner().release();
			webView = null;
		}

		if (zoneWebView != null) {
			zoneWebView.getOwner().release();
			zoneWebView = null;
		}
		super.onDestroy();

	}

	/** 隐藏最顶上的选择器. */
	public final void hideTopSelector() {
		if (null != topSelectorView) {
			topSelectorView.setVisibility(View.GONE);
		}
	}

	/** 获取最后的URL. */
	public final String getLastUrl() {
		return lastUrl;
	}

	/**
	 * 设置最后的URL. 
	 */
	protected final void setLastUrl(final String lastUrl) {
		this.lastUrl = lastUrl;
		
	}

	/** loading图层是否被设置过可视. */
	boolean loadingVisible = true;

	/**
	 * Does nothing when the subclass blocks loading. While loadingVisible is still true (the first
	 * load), the icon shows and the progress bar is hidden; after any hideLoadingView call the
	 * progress bar shows instead.
	 */
	public final void showLoadingView() {
		if (!isLoadingBlocked()) {
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
			if (loadingIcon != null) {
				
				if (!loadingVisible) {
					loadingIcon.setVisibility(View.INVISIBLE);
					if (loadingProgress != null) {
						loadingProgress.setVisibility(View.VISIBLE);
					}
				} else {
					loadingIcon.setVisibility(View.VISIBLE);
					if (loadingProgress != null) {
						loadingProgress.setVisibility(View.GONE);
					}
				}
			}
		}
	}


	public final void hideLoadingView() {
		// Nothing here sets this flag back to true, so only the first load uses the icon.
		loadingVisible = false;
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.INVISIBLE);
		}		

	}
	
	/**
	 * 返回loading图层的可视状态
	 */
	public final boolean isLoadingVisible() {
		// Reports false when the layout has no loading layer.
		if (loadingLayout != null) {
			return loadingLayout.getVisibility() == View.VISIBLE;
		}
		return false;
	}

	protected final void updateTitle() {
		// Acts only for the main view. A non-empty lastTitle wins; otherwise the page title is
		// used, or the book-shop label once the error page is up. An empty result leaves the
		// current title unchanged.
		if (!isZoneWebVisible()) {
			String webTitle = lastTitle;
			if(TextUtils.isEmpty(lastTitle)){
				webTitle = webView.getTitle();
				if (errorShown) {
					webTitle = getString(R.string.toolbar_book_shop);
				}
			}
			if (!TextUtils.isEmpty(webTitle) && titleView != null) {
				titleView.setText(webTitle);
			}
		}
	}

	/**
	 * Static, so it is shared by every instance and subclass.
	 */
	private static boolean shouldReloadOnResume = false;
	
	/**
	 * 请求在下次onResume时重新加载相应的webview.
	 */
	public static void requestReload() {
		shouldReloadOnResume = true;
	}

	/**
	 * 检查URL是否特殊的，我们自行处理的URL。
	 * @param url url
	 * @return 是否特殊的。
	 */
	protected static boolean isSpecialUrl(final String url) {
		// A null or empty URL gives false; otherwise it is a prefix match against the five
		// BookUrls constants.
		return !TextUtils.isEmpty(url)
				&& (url.startsWith(BookUrls.SPECIAL_URL_1)
						|| url.startsWith(BookUrls.SPECIAL_URL_2)
						|| url.startsWith(BookUrls.SPECIAL_URL_4)
						|| url.startsWith(BookUrls.SPECIAL_URL_5) || url
						.startsWith(BookUrls.SPECIAL_URL_3));
	}
	
	/**
	 * 当前为联网错误页面且上一个页面是特殊URL时, 不回退.
	 * @param url 当前URL
	 * @return true表示不回退.
	 */
	protected boolean shouldSkipHistoryBack(final String url) {
		// Only the network-error page can block going back, and only when the entry just before it
		// in the main view's history is a special URL.
		if (isNetErrorPage(url)) {
			WebBackForwardList list = webView.copyBackForwardList();
			String prevUrl = null;
			// The entry before the current index is the previous page. For example, with current
			// index 2 the previous page is index 1. At index 0 or with no list, prevUrl stays null
			// and isSpecialUrl() returns false.
			if (list != null && list.getCurrentIndex() > 0) {
				prevUrl = list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl()
						.toString();
			}
			if (isSpecialUrl(prevUrl)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 检查是否联网错误页面.
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isNetErrorPage(final String url) {
		// The offline page is a bundled asset, so it is matched by its file URL prefix.
		return !TextUtils.isEmpty(url)
				&& url.startsWith("file:///android_asset/NetConnectError.htm");
	}
	
	/**
	 * 获取URL中的步进数.
	 * 
	 * @param url
	 * @return 步进数, 无法获取时为-1
	 */
	public static int parseBackStep(final String url) {
		// The URL must start with the pay prefix and contain "backstep". Example:
		// "…/pay/x?backstep=3&a=1" splits on "&" to "…?backstep=3", then on "backstep=" to yield
		// 3. If backstep is not in the first segment, or its value is not a number, the exception
		// is logged and -1 is returned.
		int step = -1;
		if ((!TextUtils.isEmpty(url))
				&& url.startsWith("http://mpay.reader.example/sjpay/pay/")
				&& url.contains("backstep")) {
			try {
				String[] values = url.split("&")[0].split("backstep=");
				step = Integer.valueOf(values[1]);

			} catch (Exception e) {
				Logger.printException(e);
			}
		}
		return step;
	}
	
	/**
	 * 工具栏按钮点击监听器.
	 */
	protected View.OnClickListener toolbarClickListener = new ToolbarClickListener(this);

	/**
	 * 标题栏刷新按钮点击监听器.
	 */
	protected View.OnClickListener titleClickListener = new RefreshClickListener(this);
	
	/**
	 * 浏览器监听器
	 */
	protected BrowserListener browserListener = new DefaultBrowserListener(this);
	
	/**
	 * 应用于WebClient监听器.
	 */
	private BrowserListener webClientListener = new ZoneWebClientListener(this);

	/**
	 * WebView触摸监听器.
	 */
	private View.OnTouchListener touchListener = new WebTouchListener(this);

	/**
	 * 第三方视图回调.
	 */
	private ThirdPartyListener thirdPartyListener = new ZoneThirdPartyListener(this);

	/**
	 * 忙图的资源引用.
	 */
	private View loadingIcon;
	/**
	 * 滚动的动画.
	 */
	private ImageView loadingAnimation;
	/**
	 * 等待的图标.
	 */
	private ProgressBar loadingProgress;

	/** 专区WebView的WebChromeClient. */
	private WebChromeClient chromeClient = new ZoneChromeClient(this);

	/** 下载监听器. */
	protected DownloadListener downloadListener = new BrowserDownloadListener(this);

	/**
	 * 重置webview的相关状态.
	 */
	protected abstract void resetWebViewState();

	/**
	 * 用于在本类的onCreate中创建一个webView.
	 * 
	 * @return webview.
	 */
	protected abstract WebGroup.InnerWebView createWebView();

	/**
	 * 展示网络错误页面.
	 */
	public final void showErrorPage() {		
		// The main view is hidden only while attached to a parent. The flag makes the error page
		// permanent, because hideErrorPage does nothing from then on.
		if (webView != null && webView.getParent() != null) {
			webView.setVisibility(View.GONE);
		}
		if (errorLayout != null) {
			errorLayout.setVisibility(View.VISIBLE);
		}
		errorShown = true;
	}

	/**
	 * 隐藏网络错误页面.
	 */
	public final void hideErrorPage() {
		// The error layer becomes INVISIBLE rather than GONE, so it still takes up layout space.
		if (!errorShown) {
			if (webView != null && webView.getParent() != null) {
				webView.setVisibility(View.VISIBLE);
			}
			if (errorLayout != null) {
				errorLayout.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * 准备web视图.
	 */
	protected abstract void prepareWebView();

}
