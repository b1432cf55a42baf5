/*
 * Runs the app's home screen as an activity group: child activities such as the shelf and the
 * store are started into a content container under a bottom tab bar, and a sliding menu wraps them
 * with a left account menu and a right menu holding the store's view. onCreate prepares the
 * window, push, the update engine, a network receiver, the tab controller and the loading layer,
 * then posts message 1100, which selects the saved tab once onCreate has returned. The sliding
 * menu is built later by setupSlidingMenu, either straight from reloadShelf or after the
 * permission tip in initAppAfterCheck. Other classes reach the running screen through the static
 * instance, mostly by posting codes 1109, 1110 and 1111 to mainHandler with a 100 ms delay. BACK
 * exits only when pressed twice within two seconds, and exitApp stops services, clears the
 * activity stack and writes "hasOpened" as false.
 */
package com.pelnevex.book.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.update.UpdateTaskManager;

import com.pelnevex.book.AbstractActivityGroup;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.AppConfig;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;
import com.pelnevex.book.bookshelf.newbookshelf.NewBookshelf;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.bookshelf.usergrade.UserGradeActivity;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.chat.socket.SocketNetStateBroadcast;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.ActivityTask;
import com.pelnevex.book.common.AppStatusService;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.executor.PriorityExecutors;
import com.pelnevex.book.common.executor.SequenceCounter;
import com.pelnevex.book.common.guide.GuideCallback;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.common.guide.GuidePreferences;
import com.pelnevex.book.common.widget.slidingmenu.CustomViewAbove;
import com.pelnevex.book.common.widget.slidingmenu.MenuCloseListener;
import com.pelnevex.book.common.widget.slidingmenu.MenuOpenListener;
import com.pelnevex.book.common.widget.slidingmenu.SlidingMenu;
import com.pelnevex.book.download.DownloadNotifier;
import com.pelnevex.book.permission.Tip;
import com.pelnevex.book.permission.TipFactory;
import com.pelnevex.book.permission.TipType;
import com.pelnevex.book.push.PushDispatchActivity;
import com.pelnevex.book.push.PushStarter;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.tabs.TabBarController;
import com.pelnevex.book.tabs.TabControl;
import com.pelnevex.book.tabs.TabListener;
import com.pelnevex.book.util.DownloadCallbackImpl;
import com.pelnevex.book.util.OnSwipeListener;
import com.pelnevex.book.util.SwipeGestureDetector;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.BookStoreActivity;
import com.pelnevex.book.zone.PyhActivity;
import com.pelnevex.book.zone.SearchActivity;
import com.pelnevex.book.zone.StyleActivity;
import com.pelnevex.book.zone.channel.StyleFormCache;
import com.pelnevex.book.zone.catalog.SaleManager;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.zone.sessionmanage.SessionHelper;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.tools.ConfigFlags;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.netprotocol.NdPersonalData;

public class ShuCheng extends AbstractActivityGroup {
	public static TextView titleView;
	/**
	 * Saved as true in every onSaveInstanceState and read back in onCreate, so a recreated screen
	 * starts with alreadyCreated true and hides the loading layer.
	 */
	private static String ALREADY_CREATED_KEY = "shucheng_already_created";
	/**
	 * Used as an int key for the saved tab index, and also as a boolean key in the bundle that
	 * openStartPage hands to the store.
	 */
	static String TAB_INDEX_KEY = "tab_index";

	/**
	 * Static, so it outlives one instance; onDestroy sets it back to false so the next fresh
	 * creation shows the loading layer again.
	 */
	public static boolean alreadyCreated = false;
	public static boolean startupDone = false;
	/**
	 * The update manager shared by the process; onCreate assigns it right after
	 * UpdateTaskManager.init.
	 */
	public static UpdateTaskManager engine;
	private SwipeGestureDetector touchHelper;

	/**
	 * Reset to 0 in onCreate; scheduleInitRetry uses it to allow at most three retry posts.
	 */
	int retryCount;

	/**
	 * Filled from the "intent_url" extra or by loadUrl; openStartPage treats "BOOK_SHOP" as the
	 * store and any other value as an address for StyleActivity, then sets it to null.
	 */
	String pendingUrl = null;
	boolean reloadOnNewIntent = false;
	/**
	 * Holds an arbitrary marker value until applyStartupState stores the state it was given.
	 */
	int loadingState = -9874;
	private boolean hasAccount;
	boolean restoredState;
	/**
	 * When true, BACK goes straight to handleBackPress, and touches reach the screen even while
	 * the loading layer shows.
	 */
	boolean backPressHandled = false;
	boolean touchBlocked = false;
	private boolean hasAlternateFlag;
	boolean shouldShowSplash;
	SlidingMenu slidingMenu;
	ViewGroup contentContainer;
	HomePageView slideMenuHelper;
	private boolean pendingShelfRefresh = false;
	private boolean pendingMenuRefresh = false;
	boolean needStoreRefresh = true;
	TabControl tabController;
	int tabIndex;

	AdvCheck adsHelper;
	/**
	 * Volatile, because it is read and released from several callbacks; onDestroy sets it to null
	 * after release.
	 */
	volatile AdvManager loadingView;

	/**
	 * Positive until the first applyStartupState logs the time since onCreate and sets it to -1,
	 * so that time is logged once per creation.
	 */
	private long startTime = 0;

	private SocketNetStateBroadcast netStateReceiver;
	private long lastBackTime = 0;
	/**
	 * Set in onCreate and cleared in onDestroy; every static helper below checks it for null and
	 * does nothing without it.
	 */
	public static ShuCheng instance = null;
	private DataPullover statsHelper;

	private OnSwipeListener touchListener = new BackKeyHandler(this);

	AdvFinishListener loadingListener = new HomeLoadCallback(this);
	AdvCallback menuListener = new AdvLoadCallback(this);
	AdvRootClickListener appListener = new PushAdvCallback(this);

	/**
	 * mainHandler carries the codes that handleMainMessage switches on; pauseHandler gets message
	 * 0 from onPause and from message 1100.
	 */
	Handler mainHandler = new MainMessageHandler(this);
	Handler pauseHandler = new ArgMessageHandler(this);
	boolean shelfGuideShown;
	private TabListener tabListener = new HomeTabListener(this);
	GuideCallback guideListener = new GuideStepListener(this);
	/**
	 * Receives message 10000 from scheduleInitRetry 300 ms after each post.
	 */
	private Handler retryHandler = new HomeMessageHandler(this);
	private MenuOpenListener menuSlideListener = new MainMenuListener(this);
	private MenuCloseListener secondaryMenuListener = new BookshelfMenuListener(
			this);
	/**
	 * Seeded in onCreate to 0, 1 or 3 from the guide state and raised on every handleResumeCheck;
	 * the guide refresh needs more than 3 and the novice gift more than 5.
	 */
	private int menuRefreshCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swipes seen by dispatchTouchEvent go to touchListener through this detector before the
		// views get them.
		touchHelper = new SwipeGestureDetector(this, touchListener);
		startTime = System.currentTimeMillis();
		this.lastBackTime = 0;
		ShuCheng.instance = this;
		shelfGuideShown = false;
		// All four values come from the same config flag: hasAccount and hasAlternateFlag are
		// opposites, and the splash is wanted only when the flag is off and the shelf files are
		// not ready.
		hasAccount = !ConfigFlags.isOn(getString(R.string.startup_flag));
		hasAlternateFlag = ConfigFlags.isOn(getString(R.string.startup_flag));
		boolean hasInitFinsh = ConfigFlags.isOn(getString(R.string.startup_flag));
		shouldShowSplash = !ConfigFlags.isOn(getString(R.string.startup_flag))
				&& !BookFileUtils.isShelfReady(this);

		ViewUtils.setupDecorView(getWindow().getDecorView());
		ViewUtils.setupWindow(getWindow());
		// FLAG_FULLSCREEN is the mask and the value lacks that bit, so this clears fullscreen; the
		// force-not-fullscreen bit lies outside the mask and is left as it was.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		if (!AppConfig.getInstance().isPushDisabled()) {
			PushStarter.startPush(this);
		}

		// init must come before getInstance; recover and clearCache then run on the shared engine.
		UpdateTaskManager.init(new DownloadCallbackImpl());
		engine = UpdateTaskManager.getInstance();

		engine.recover();
		engine.clearCache();

		// The connectivity receiver is kept in a field so onDestroy can unregister it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		netStateReceiver = new SocketNetStateBroadcast();
		registerReceiver(netStateReceiver, filter);

		Intent intent = getIntent();
		boolean shouldFinish = false;
		SharedPreferences prefs = getSharedPreferences("APPINFO",
				Context.MODE_PRIVATE);

		// The flags are compared as a whole number with ==, so an intent with any extra flag bit
		// set does not match and leaves "hasOpened" unchanged.
		if (intent != null && intent.getFlags() == 268435456) {
			prefs.edit().putBoolean("hasOpened", true).commit();
		}

		// a second launch while the app is already open closes this instance
		boolean hasPreviousVersion = prefs.getBoolean("hasOpened", false);
		// Only when "hasOpened" is already true and the flags equal one of the three exact values
		// does the activity finish and return before any view or tab is set up.
		if (hasPreviousVersion) {
			if (intent != null
					&& (intent.getFlags() == 274726912
							|| intent.getFlags() == 274857984 
							|| intent.getFlags() == 272760832)) {
				shouldFinish = true;
				finish();
			}
		}

		if (shouldFinish) {
			finish();
			return;
		}

		// The controller is created before mapTabIndex runs, so tabIndex starts as the
		// controller's position for logical tab 0 and not the raw 0.
		tabController = new TabBarController(this, tabListener);
		tabIndex = mapTabIndex(0);

		setContentView(R.layout.shucheng);
		TranslucentBarHelper.apply(this);

		LinearLayout mTabLayout = (LinearLayout) findViewById(R.id.tabs_bottom);
		// Attaching the bar to the layout is followed by applySkin so its first draw has the
		// current skin.
		if (tabController != null && mTabLayout != null) {
			tabController.attach(mTabLayout);
			refreshCurrentTab();
		}
		Intent mIntent = getIntent();
		pendingUrl = mIntent.getStringExtra("intent_url");

		// A saved state overrides the starting tab and sets restoredState, which openStartPage
		// later passes to the store.
		if (savedInstanceState != null) {
			alreadyCreated = savedInstanceState.getBoolean(ALREADY_CREATED_KEY,
					false);
			tabIndex = savedInstanceState.getInt(TAB_INDEX_KEY);
			restoredState = true;
		}

		SharedPreferences spr = getSharedPreferences("PushInfo", Context.MODE_PRIVATE);
		ApplicationInit.firstInstall = spr.getBoolean("isFirstInstall", true);
		// The first-install flag is read once and written false at once, so only the first launch
		// after install sees true.
		if (ApplicationInit.firstInstall) {
			spr.edit().putBoolean("isFirstInstall", false).commit();
		}

		ImageView loadingLogoView = (ImageView) findViewById(R.id.loading_logo);
		// getIdentifier returns 0 when no drawable has that name, so the layout's own logo stays
		// unless the resource exists.
		int bgResId = getResources().getIdentifier("loading_logo", "drawable", getPackageName());
		if (bgResId > 0) {
			loadingLogoView.setImageResource(bgResId);
			loadingLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
			loadingLogoView.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		ViewGroup loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
		adsHelper = new AdvCheck();
		loadingView = new AdvManager(this, loadingLayout);
		loadingView.setListener(loadingListener);
		// hasInitFinsh is the same config flag, so the loading view starts finished only when that
		// flag is off.
		loadingView.setFinished(!hasInitFinsh);

		View logoView = findViewById(R.id.loading_logo);
		AdvCheck checker = adsHelper;
		SharedPreferences advPrefs = ApplicationInit.appContext.getSharedPreferences("ADV_STATE", Context.MODE_PRIVATE);
		boolean hasAdv = advPrefs.getBoolean("has_adv", false);
		// A stored "has_adv" hides the logo so the advert can show over the loading layer.
		logoView.setVisibility(hasAdv ? View.INVISIBLE : View.VISIBLE);

		statsHelper = new DataPullover();
		retryCount = 0;
		StyleZoneManager.loadZoneConfig(statsHelper, hasAccount,
				new PullListener(this, !hasInitFinsh));

		// A first creation shows the loading layer; a recreated one, with alreadyCreated restored
		// as true, hides it at once.
		if (!alreadyCreated) {
			findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
		}

		// Posted, not run inline, so tab selection and contentContainer setup happen after
		// onCreate has returned.
		mainHandler.sendEmptyMessage(1100);
		// Without a permission check the startup task runs here; with one, initAppAfterCheck runs
		// it after the tip.
		if (!AppConfig.getInstance().needsPermissionCheck()) {
			if (AppConfig.getInstance().isStartupTaskEnabled()) {
				StartupTask.run();
			}
		}

		// A shown community guide starts the counter at 3, and an available but unseen shelf guide
		// starts it at 1; otherwise it stays 0.
		if (GuidePopupManager.hasShown(GuideType.shelf_community.toString())) {
			menuRefreshCount = 3;
		} else if (GuideManager.isAvailable(GuidePage.shelf)
				&& !GuideManager.hasShown(GuidePage.shelf)) {
			menuRefreshCount = 1;
		}
	}

	@Override
	protected void onResume() {
		// Passing true skips the first branch of handleResumeCheck, so a resume can reach only the
		// novice-gift branch, and it still raises the counter.
		handleResumeCheck(true);
		super.onResume();
	}

	@Override
	public void onSkinChanged(boolean bUser) {
		if (tabController != null) {
			tabController.applySkin();
		}
		if (slideMenuHelper != null) {
			slideMenuHelper.refreshAvatar();
		}
	}

	@Override
	public final void onActivityChanged(boolean currentLocal, int tabIndex) {
		super.onActivityChanged(currentLocal, tabIndex);
		// When the group's own page becomes current, the bar shows the saved tab without animation
		// and the activity type is not checked.
		if (currentLocal) {
			if (this.tabController != null)
				this.tabController.selectWithoutAnimation(this.tabIndex);
			return;
		}
		int i = 0;
		Activity activity = getCurrentActivity();
		if (activity == null || this.tabController == null)
			return;
		// The current activity picks the logical tab: shelf 0, store or search 1, PyhActivity 2,
		// UserGradeActivity 3; StyleActivity keeps tabIndex unless it lies past mapped tab 4, when
		// the store's tab is used.
		if (activity instanceof SuperBookshelfActivity) {
			i = 0;
			int topPage = mapTabIndex(i);
			this.tabController.selectSilently(topPage);
		} else if (activity instanceof BookStoreActivity
				|| activity instanceof SearchActivity) {
			i = 1;
			int topPage = mapTabIndex(i);
			this.tabController.selectSilently(topPage);
		} else if (activity instanceof UserGradeActivity) {
			i = 3;
			int topPage = mapTabIndex(i);
			this.tabController.selectSilently(topPage);
		} else if (activity instanceof PyhActivity) {
			i = 2;
			int topPage = mapTabIndex(i);
			this.tabController.selectSilently(topPage);
		} else if (activity instanceof StyleActivity) {
			i = tabIndex;
			if (tabIndex > mapTabIndex(4)) {
				i = mapTabIndex(1);
			}
			this.tabController.selectSilently(i);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The menu helper gets the result first; when it reports the result as handled, nothing
		// below runs.
		if (slideMenuHelper != null
				&& slideMenuHelper.onActivityResult(requestCode, resultCode, data))
			return;
		// Code 1240 syncs only for a logged-in user; when nobody is logged in it falls to the
		// final branch and reaches super.
		if (requestCode == 1240
				&& SessionManager.isLoggedIn())
			SyncManager.sync(this);
		else if (requestCode == 1220) {
			// Code 1220 marks the shelf for a refresh, posts the shelf guide (1103) and reruns the
			// permission check where one is needed.
			this.pendingShelfRefresh = true;
			this.mainHandler.sendEmptyMessage(1103);
			if (AppConfig.getInstance().needsPermissionCheck()) {
				checkAndInitApp();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected final ViewGroup createContainer() {
		// Null until message 1100 looks up content_container, so the group's activities need 1100
		// to have run first.
		return contentContainer;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled;
		// The branches are tried in order, and the first match decides what happens to the key.
		Activity activity = getCurrentActivity();
		if (activity != null && activity instanceof SuperBookshelfActivity
				&& this.slidingMenu != null && this.slidingMenu.isMenuShowing()
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// An open left menu over the shelf closes on BACK only when the shelf allows a key
			// within 300 ms, but the key is consumed either way.
			if (((BaseActivity) activity).canKeyBack(300L)) {
				this.slidingMenu.showContent();
			}
			handled = true;
		} else if (isMenuOpen() && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// An open menu on another tab is closed too: on the store tab the store's own left button opens the left menu.
			this.slidingMenu.showContent();
			handled = true;
		} else if (this.backPressHandled
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			handled = true;
		} else if (findViewById(R.id.loading_layout).getVisibility() == View.VISIBLE) {
			handled = false;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
				&& activity != null && activity instanceof SuperBookshelfActivity) {
			// MENU on the shelf toggles the left menu on the down event only; the up event is
			// consumed too, so it never reaches the child.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				this.getStackKey();
			}
			handled = true;
		} else if (activity != null && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// BACK is offered to the child activity first; only when it does not consume the key
			// does the double-press exit logic run.
			if (!activity.onKeyDown(event.getKeyCode(), event)
					&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				handleBackPress();
			}
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	private void handleBackPress() {
		// First press at time t stores t and shows the toast; a press before t+2000 ms exits,
		// while a press at t+2500 ms stores the new time and toasts again.
		if (System.currentTimeMillis() - lastBackTime < 2000) {
			lastBackTime = 0;
			exitApp();
		} else {
			lastBackTime = System.currentTimeMillis();
			ToastUtil.show(R.string.exit_press_again);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the loading layer shows and neither flag is set, touches are dropped before the
		// swipe detector or any view sees them.
		if (findViewById(R.id.loading_layout).getVisibility() == View.VISIBLE
				&& !this.backPressHandled && !this.touchBlocked) {
			return false;
		}
		// A touch used by the swipe detector is consumed and does not reach the views.
		if (touchHelper.handleTouch(ev))
			return true;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (findViewById(R.id.loading_layout).getVisibility() == View.VISIBLE
				&& !this.backPressHandled && !this.touchBlocked) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// only the volume keys get the default handling
		boolean handled = true;
		// Every key except the two volume keys is consumed here, so only volume changes get the
		// default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			handled = false;
			break;
		}
		if (handled)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	private synchronized void checkAndInitApp() {
		// Builds the necessary-permission tip; when it does not need showing, initialisation goes
		// on at once, otherwise MainActivityListener gets the tip's result.
		TipFactory tipFactory = new TipFactory(this);
		tipFactory.setType(TipType.NECESSARY);
		Tip tip = tipFactory.create();
		if (tip.shouldShowTip()) {
			tip.show(new MainActivityListener(this));
		} else {
			initAppAfterCheck();
		}
	}

	/**
	 * Shares the instance's lock with checkAndInitApp, so the two never run together.
	 */
	final synchronized void initAppAfterCheck() {
		Application app = getApplication();
		if (app != null && app instanceof ApplicationInit) {
			ApplicationInit bookApp = (ApplicationInit) app;
			// The resource URL is built before InitThread starts, on the same application object.
			bookApp.buildResourceUrl();
			Thread thread = new InitThread(this, bookApp);
			thread.start();
		}

		// Each call adds one retry post, up to the three that retryCount allows.
		scheduleInitRetry();

		if (AppConfig.getInstance().isStartupTaskEnabled()) {
			StartupTask.run();
		}

		AppConfig.getInstance().markInitialized();

		ActivityStack.getInstance().findActivity(new BookshelfActivityMatcher(this));
		// The first activity on the stack gets onAppReady only when it is a shelf.
		BaseActivity bookshelfActivity = ActivityStack.getInstance().findActivityAt(0);
		if (bookshelfActivity != null && bookshelfActivity instanceof SuperBookshelfActivity) {
			((SuperBookshelfActivity) bookshelfActivity).onAppReady();
		}

		setupSlidingMenu();
	}

	private void setupSlidingMenu() {
		BaseActivity bookshelfActivity = ActivityStack
				.getInstance().findActivity(new BookshelfActivityMatcherAlt(this));
		if (bookshelfActivity != null && bookshelfActivity instanceof SuperBookshelfActivity) {
			((SuperBookshelfActivity) bookshelfActivity).onMenuReady();
		}

		// The tab layout is taken out of its layout parent and made the menu's content; it must
		// still have a parent here.
		slidingMenu = (SlidingMenu) findViewById(R.id.rightslidingmenu);
		LinearLayout mTabLayout = (LinearLayout) findViewById(R.id.tabs_bottom);
		ViewGroup parent = (ViewGroup) mTabLayout.getParent();
		parent.removeView(mTabLayout);
		slidingMenu.setMode(2);
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setTouchModeBehind(1);
		slidingMenu.setContent(mTabLayout);

		// The shelf's ignored view is registered under 1, and further down the store's under 2.
		if (getCurrentActivity() instanceof SuperBookshelfActivity) {
			slidingMenu
					.addIgnoredView(((SuperBookshelfActivity) getCurrentActivity())
							.getIgnoredView(), 1);
		}

		SlidingMenu rootLayout = slidingMenu;
		// The left menu's view is inflated here, and HomePageView is built over it with the
		// current activity and the shared DataPullover.
		View menuView = View.inflate(this, R.layout.slide_list, null);
		slideMenuHelper = new HomePageView(getCurrentActivity(),
				this.statsHelper, menuView);
		rootLayout.setMenu(menuView);
		// The left menu leaves the screen width minus the dimension uncovered: a 1080 px width
		// with a 200 px dimension gives an offset of 880 px.
		slidingMenu.setLeftBehindOffset(getResources().getDisplayMetrics().widthPixels
				- (int) getResources().getDimension(R.dimen.slide_behind_offset));
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		// The shadow's width is taken from the drawable's own size.
		ScreenSize screenWidth = BitmapUtils.getSize(R.drawable.shadow);
		slidingMenu.setShadowWidth(screenWidth.width);
		slidingMenu.setOnMenuListener(menuSlideListener);

		// The right menu holds the store activity's view, built by createStoreMenuView.
		slidingMenu.setSecondaryMenu(createStoreMenuView());
		if (getCurrentActivity() instanceof BookStoreActivity) {
			slidingMenu.addIgnoredView(((BookStoreActivity) getCurrentActivity())
							.getIgnoredView(), 2);
		}
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadow_right);
		slidingMenu.setOnSecondaryMenuListener(secondaryMenuListener);
		// The shelf activity is started into the group, so it becomes the current activity before
		// its adapter is set below.
		startActivityInGroup(BookFileUtils.getShelfActivityClass(), null,
				537001984);

		if (getCurrentActivity() instanceof SuperBookshelfActivity) {
			((SuperBookshelfActivity) getCurrentActivity())
					.setBookshelfAdapter(new BookshelfModeListener(this));
		}

		// Only with the alternate flag on are the shelf's books reloaded and its views redrawn.
		if (hasAlternateFlag && bookshelfActivity != null
				&& bookshelfActivity instanceof SuperBookshelfActivity) {
			((SuperBookshelfActivity) bookshelfActivity).reloadBooks();
			((SuperBookshelfActivity) bookshelfActivity).updateViews();
		}

		DownloadNotifier.getInstance().bindService();

		Intent intent = getIntent();
		// A push launch (push_type 1) goes to the dispatch activity and wins over a pending URL;
		// the URL is opened only when no push is handled.
		if (intent != null && intent.getIntExtra("push_type", -1) == 1) {
			Intent pushIntent = new Intent(this, PushDispatchActivity.class);
			pushIntent.putExtras(intent);
			startActivity(pushIntent);
		} else if (!TextUtils.isEmpty(pendingUrl)) {
			ViewUtils.openUrl(this, pendingUrl);
		}

		// Started here and stopped again in exitApp.
		Intent serviceIntent = new Intent(this, AppStatusService.class);
		startService(serviceIntent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written as true always, since a state is being saved only for a screen that has been
		// created.
		outState.putBoolean(ALREADY_CREATED_KEY, true);
		outState.putInt(TAB_INDEX_KEY, this.tabIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void finish() {
		super.finish();
		Logger.debug("$$  finish activity: " + this.getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Message 0 goes to pauseHandler two seconds later; clearing shelfGuideShown lets the next
		// reloadShelf apply the startup state.
		this.pauseHandler.sendEmptyMessageDelayed(0, 2000);
		shelfGuideShown = false;
	}

	@Override
	protected void onDestroy() {
		// The receiver and the menu helper are let go before super.onDestroy; caches, executors
		// and counters are cleared after it.
		if (this.netStateReceiver != null) {
			unregisterReceiver(this.netStateReceiver);
		}
		if (slideMenuHelper != null) {
			slideMenuHelper.release();
		}
		super.onDestroy();
		StyleFormCache.clearCache();
		if (this.adsHelper != null) {
			this.adsHelper.close();
			this.adsHelper = null;
		}
		if (loadingView != null) {
			loadingView.release();
			loadingView = null;
		}
		if (mainHandler != null) {
			// Only pending 1106 messages are removed; other delayed codes stay queued on
			// mainHandler.
			mainHandler.removeMessages(1106);
		}

		PriorityExecutors.getInstance().cancelAll();
		SequenceCounter.getInstance().reset();
		SaleManager.getInstance().clear();
		// With instance null the static helpers do nothing, and the next onCreate starts with the
		// loading layer shown.
		instance = null;
		alreadyCreated = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		TranslucentBarHelper.apply(this);
		setIntent(intent);
		// The URL from the new intent replaces any earlier one before the menu is closed and the
		// saved tab is selected again.
		pendingUrl = getIntent().getStringExtra("intent_url");
		if (!TextUtils.isEmpty(pendingUrl)) {
			if (isMenuOpen()) {
				getStackKey();
			}
			if (tabController != null) {
				this.reloadOnNewIntent = true;
				tabController.select(this.tabIndex);
			}
			ViewUtils.openUrl(this, pendingUrl);
			// The link is open: the store tab's next tap doesn't open it again.
			this.reloadOnNewIntent = false;
		}
		// Opened or empty, the link is spent: the store tab's opening doesn't show it.
		pendingUrl = null;
		if (this.slideMenuHelper != null) {
			slideMenuHelper.loadPersonalData();
		}
	}

	/**
	 * Works like onNewIntent but does not open the URL itself and leaves pendingUrl set, so
	 * openStartPage opens it when the store tab starts.
	 */
	public final void containsActivityName(String actName) {
		pendingUrl = actName;
		if (!TextUtils.isEmpty(pendingUrl)) {
			if (isMenuOpen()) {
				getStackKey();
			}
			if (tabController != null) {
				this.reloadOnNewIntent = true;
				tabController.select(this.tabIndex);
			}
		}
	}

	public final void getStackKey() {
		if (this.slidingMenu == null)
			return;
		View surface = this.slidingMenu.getContent();
		// A toggle keyed by the content view's hash within 350 ms of the last one is ignored, so
		// quick repeated taps count once.
		if (!ViewUtils.isClickAllowed(surface.hashCode(), 350))
			return;
		// Only the left menu is tested here, so an open right menu makes this call open the left
		// one instead of closing it.
		if (this.slidingMenu.isMenuShowing()) {
			this.slidingMenu.showContent();
		} else {
			this.slidingMenu.showMenu();
		}
	}

	public static void toggleSlidingMenuStatic() {
		// Does nothing before setupSlidingMenu has assigned the menu.
		if (instance == null || instance.slidingMenu == null)
			return;
		instance.getStackKey();
	}

	public final void toggleSecondaryMenu() {
		if (this.slidingMenu == null)
			return;
		View surface = this.slidingMenu.getContent();
		// Uses the same 350 ms guard as getStackKey, keyed by the same content view, so the two
		// toggles also block each other.
		if (!ViewUtils.isClickAllowed(surface.hashCode(), 350))
			return;
		if (this.slidingMenu.isSecondaryMenuShowing()) {
			this.slidingMenu.showContent();
		} else {
			this.slidingMenu.showSecondaryMenu(true);
		}
	}

	public static void resetStatic() {
	}

	final void handleMainMessage(Message message) {
		int what = message.what;
		// Message 1100 first notes whether the guide is due and loads the session when no
		// permission check is pending.
		if (1100 == what) {
			if (AppConfig.getInstance().isGuideEnabled()
					&& GuidePreferences.getInstance().isGuideNeeded()) {
				shelfGuideShown = true;
			}
			if (!AppConfig.getInstance().needsPermissionCheck()) {
				loadSessionData();
			}
			// contentContainer must be set before the tab is selected, because createContainer
			// hands it to the group.
			contentContainer = (ViewGroup) findViewById(R.id.content_container);
			// With a pending URL, message 0 also goes to pauseHandler after 500 ms; the tab is
			// selected in both branches.
			if (pendingUrl != null) {
				if (pauseHandler != null) {
					pauseHandler.sendEmptyMessageDelayed(0, 500L);
				}
				if (tabController != null) {
					tabController.select(tabIndex);
				}
			} else if (tabController != null) {
				tabController.select(tabIndex);
			}
			SkinManager.getInstance().attach(instance);
		} else if (1101 == what) {
			if (tabController != null) {
				tabController.selectWithoutAnimation(mapTabIndex(0));
			}
		} else if (1102 == what) {
			if (isMenuOpen()) {
				getStackKey();
			}
		} else if (1103 == what) {
			GuideManager.show(instance, GuidePage.shelf, guideListener);
		} else if (1104 == what) {
			exitApp();
		} else if (1108 == what) {
			Activity currentActivity = getCurrentActivity();
			if (currentActivity instanceof BaseActivity) {
				((BaseActivity) currentActivity).hideWaiting();
			}
			mainHandler.sendEmptyMessageDelayed(1105, 2500L);
		} else if (1105 != what && 1106 != what) {
			if (1107 == what) {
				Activity currentActivity = getCurrentActivity();
				if (currentActivity instanceof BaseActivity) {
					((BaseActivity) currentActivity).showWaiting(R.string.loading_wait, true);
				}
			} else if (1109 == what) {
				if (instance != null) {
					if (instance.getCurrentActivity() instanceof SuperBookshelfActivity) {
						ActivityStack.getInstance().moveToTop(instance.getCurrentActivity());
					}
					showStoreTab(message.arg2 == 1, message.arg1);
					if (slidingMenu != null && !slidingMenu.isSecondaryMenuShowing()) {
						slidingMenu.showSecondaryMenu(false);
					}
				}
			} else if (1110 == what) {
				new ActivityTask(this).run(true);
			} else if (1111 == what && instance != null) {
				if (instance.getCurrentActivity() instanceof SuperBookshelfActivity) {
					ActivityStack.getInstance().moveToTop(instance.getCurrentActivity());
				}
				if (slidingMenu != null) {
					slidingMenu.showContent();
				}
			}
		}
	}

	private int mapTabIndex(int logicalIndex) {
		// Returns the index unchanged until the controller exists, so calls made before onCreate
		// creates it use raw logical numbers.
		if (tabController != null) {
			return tabController.toTabIndex(logicalIndex);
		}
		return logicalIndex;
	}

	/**
	 * Lets helper classes reach the private mapping through a given instance.
	 */
	static int mapTabIndexStatic(ShuCheng home, int logicalIndex) {
		return home.mapTabIndex(logicalIndex);
	}

	private void refreshCurrentTab() {
		if (tabController != null) {
			tabController.applySkin();
		}
	}

	public final boolean isDefaultShelfMode() {
		// onCreate always assigns a TabBarController once the launch checks pass, so this is false
		// only before that or after an early finish.
		if (tabController != null && tabController instanceof TabBarController) {
			return true;
		}
		return false;
	}

	@Override
	public final int getStackBase() {
		return this.tabIndex;
	}

	final void scheduleInitRetry() {
		// Three calls post three retries; a fourth call sees retryCount 3 and posts nothing.
		if (this.retryHandler != null && retryCount < 3) {
			retryCount++;
			this.retryHandler.sendEmptyMessageDelayed(10000, 300);
		}
	}

	final void loadSessionData() {
		// The empty string is the task's only argument, and ShelfStateListener gets its result.
		new SessionHelper(getBaseContext(), new ShelfStateListener(this))
				.execute("");
	}

	public static void refreshSlideMenuStatic() {
		// Refreshes only for a logged-in user with a live instance.
		refreshSlideMenuIfLoggedIn();
	}

	final void refreshSlideMenu() {
		if (this.slideMenuHelper != null) {
			slideMenuHelper.loadPersonalData();
		}
	}

	public static void refreshSlideMenuIfLoggedIn() {
		if (!SessionManager.isLoggedIn() || instance == null)
			return;
		instance.refreshSlideMenu();
	}

	final void openStartPage() {
		// Case order: a pending URL wins over restoring the store's last screen, which wins over a
		// fresh store start.
		if (pendingUrl != null) {
			if (pendingUrl.equals("BOOK_SHOP")) {
				startActivityInGroup(BookStoreActivity.class, null, 537001984);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("code_visit_url", pendingUrl);
				bundle.putBoolean("from_book_shop", true);
				startActivityInGroupNamed(null, StyleActivity.class, bundle, 4194304);
			}
			// Cleared after use, so a later start of the tab does not open the same URL again.
			pendingUrl = null;
		} else if (canRestore()) {
			restore();
		} else {
			Bundle bundle = new Bundle();
			// The store gets restoredState under TAB_INDEX_KEY to tell whether the screen was
			// recreated.
			bundle.putBoolean(TAB_INDEX_KEY, restoredState);
			startActivityInGroup(BookStoreActivity.class, bundle, 537001984);
		}
	}

	public final boolean isMenuOpen() {
		// Counts either menu as open, unlike getStackKey, which tests only the left one.
		return (this.slidingMenu != null) && this.slidingMenu.isAnyMenuShowing();
	}

	public final void exitApp() {
		Intent intent = new Intent(this, AppStatusService.class);
		stopService(intent);

		// Runs after the status service stops: the chat socket disconnects and the activity stack
		// is cleared before the device and statistics state are reset.
		ChatSocket.getInstance().disconnect(true);
		ActivityStack.getInstance().clear();

		DeviceUtils.clear();
		StatisticsHelper.reset();

		SharedPreferences prefs = getSharedPreferences("APPINFO", Context.MODE_PRIVATE);
		// Written false before finish, so the next launch does not meet the "hasOpened" check in
		// onCreate.
		prefs.edit().putBoolean("hasOpened", false).commit();
		finish();
	}

	public final void reloadShelf() {
		refreshCurrentTab();
		// While the shelf guide is pending, the startup state is held back and applied later by
		// onShelfGuideFinished.
		if (!shelfGuideShown) {
			applyStartupState(1);
			if (AppConfig.getInstance().needsPermissionCheck()) {
				checkAndInitApp();
			}
		}
		// Without a permission check the menu is built here; with one it is built by
		// initAppAfterCheck after the tip.
		if (!AppConfig.getInstance().needsPermissionCheck())
			setupSlidingMenu();
		SettingManager.loadDefaults();
		SettingManager.refreshState();
	}

	/**
	 * arg1 -1 makes showStoreTab show the community popup instead of a tab; arg2 0 means no
	 * refresh.
	 */
	public static void requestMenuHide() {
		if (instance != null && instance.mainHandler != null) {
			Message msg = new Message();
			msg.what = 1109;
			msg.arg1 = -1;
			msg.arg2 = 0;
			instance.mainHandler.sendMessageDelayed(msg, 100L);
		}
	}

	public static void requestStoreTab(boolean force) {
		if (instance != null && instance.mainHandler != null) {
			Message msg = new Message();
			msg.what = 1109;
			// arg1 0 selects the store's first tab; force becomes arg2, which showStoreTab reads
			// as its refresh flag.
			msg.arg1 = 0;
			msg.arg2 = force ? 1 : 0;
			instance.mainHandler.sendMessageDelayed(msg, 100L);
		}
	}

	public static void requestMenuCollapse() {
		if (instance != null && instance.mainHandler != null) {
			Message msg = new Message();
			msg.what = 1111;
			instance.mainHandler.sendMessageDelayed(msg, 100L);

		}
	}

	public static void requestSecondaryMenuRefresh() {
		if (instance != null && instance.mainHandler != null) {
			// Message 1110 runs ActivityTask after 100 ms.
			instance.mainHandler.sendEmptyMessageDelayed(1110, 100L);
		}
	}

	private View createStoreMenuView() {
		// The store's view is built under its class name as the activity id.
		return createActivityView(BookStoreActivity.class.getName(),
				BookStoreActivity.class, null);
	}

	// retries until the store activity exists, rebuilding the secondary menu each time
	final void showStoreTab(boolean refresh, int tabIndex) {
		// A store found on the first pass is updated once; a missing one makes the loop rebuild
		// the right menu, restart the shelf and try again with refresh forced true.
		while (true) {
			BaseActivity storeActivity = ActivityStack
					.getInstance().findActivity(new BookStoreActivityMatcher(this));
			if (storeActivity != null
					&& storeActivity instanceof BookStoreActivity) {
				if (tabIndex >= 0) {
					((BookStoreActivity) storeActivity).setTabSelected(tabIndex, refresh);
				} else {
					((BookStoreActivity) storeActivity).showCommunityPopup(refresh);
				}
				return;
			}
			// With no sliding menu nothing can be rebuilt, so the loop ends without showing a
			// store tab.
			if (this.slidingMenu == null)
				break;
			this.slidingMenu.setSecondaryMenu(createStoreMenuView());
			if (getCurrentActivity() instanceof BookStoreActivity) {
				this.slidingMenu
						.addIgnoredView(((BookStoreActivity) getCurrentActivity())
								.getIgnoredView(), 2);
			}
			this.slidingMenu.setSecondaryShadowDrawable(R.drawable.shadow_right);
			this.slidingMenu.setOnSecondaryMenuListener(this.secondaryMenuListener);
			startActivityInGroup(BookFileUtils.getShelfActivityClass(), null,
					537001984);
			refresh = true;
		}
	}

	public final void setSlidingEnabled(boolean enabled) {
		if (slidingMenu != null) {
			this.slidingMenu.setSlidingEnabled(enabled);
		}
	}

	public HomePageView getSlideMenuHelper() {
		return slideMenuHelper;
	}

	public final void updateSlideMenuView() {
		if (slideMenuHelper != null) {
			slideMenuHelper.updateBookshelfBadge(false);
		}
	}

	public static NdPersonalData getNdPersonalData() {
		if (instance == null || instance.getSlideMenuHelper() == null)
			return null;
		return instance.getSlideMenuHelper().getPersonalData();
	}

	// mode 0 moves the tab bar into the sliding menu, mode 1 moves it out
	final void switchContentParent(int mode) {
		LinearLayout mTabLayout = (LinearLayout) findViewById(R.id.tabs_bottom);
		// Nothing moves unless the tab layout still has a parent and the menu exists.
		if (mTabLayout != null && mTabLayout.getParent() != null && this.slidingMenu != null) {
			switch (mode) {
			case 0:
				if (!(mTabLayout.getParent() instanceof CustomViewAbove)) {
					((ViewGroup) mTabLayout.getParent()).removeView(mTabLayout);
					this.slidingMenu.setContent(mTabLayout);
				}
				setSlidingEnabled(true);
				break;
			case 1:
				// Mode 1 moves the bar out only when its parent is a CustomViewAbove, adding it to
				// the sliding menu's own parent.
				if (mTabLayout.getParent() instanceof CustomViewAbove) {
					((ViewGroup) mTabLayout.getParent()).removeView(mTabLayout);
					((ViewGroup) this.slidingMenu.getParent()).addView(mTabLayout);
				}
				setSlidingEnabled(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The menu's new-version reminder shows; false while there is no instance or no helper.
	 */
	public static boolean isSlideMenuReady() {
		return instance != null && instance.slideMenuHelper != null
				? instance.slideMenuHelper.isReminderVisible() : false;
	}

	public static void showHomeDialog() {
		if (instance != null) {
			NoviceGiftManager.pullNoviceGift(instance, instance.statsHelper);
		}
	}

	public final void handleResumeCheck(boolean isColdStart) {
		// The refresh branch needs a call with false and a counter above 3; for example, at count
		// 4 with the community guide not shown and the shelf guide available but unseen, a
		// NewBookshelf refreshes its unread groups.
		if (!isColdStart && !GuidePopupManager.hasShown(GuideType.shelf_community.toString())
				&& this.menuRefreshCount > 3) {
			if (!GuidePopupManager.hasShown(GuideType.shelf_community.toString())
					&& this.slidingMenu != null && !this.slidingMenu.isMenuShowing()
					&& GuideManager.isAvailable(GuidePage.shelf)
					&& !GuideManager.hasShown(GuidePage.shelf)) {
				Activity currentActivity = getCurrentActivity();
				if (currentActivity != null
						&& currentActivity instanceof NewBookshelf) {
					((NewBookshelf) currentActivity).refreshUnreadGroups();
				}
			}
		} else if (this.pendingShelfRefresh && this.slidingMenu != null
				&& !this.slidingMenu.isMenuShowing()
				&& this.menuRefreshCount > 5) {
			NoviceGiftManager.showNoviceGift(instance);
		}
		// Raised on every call, whichever branch ran.
		this.menuRefreshCount++;
	}

	public final void setPendingRefresh() {
		this.pendingShelfRefresh = true;
	}

	public static void setSlidingEnabledStatic(boolean available) {
		if (instance != null && instance.slidingMenu != null) {
			instance.slidingMenu.setSlidingEnabled(available);
		}
	}

	public static void logoutAndExit() {
		if (instance != null) {
			// An open reader is closed before the app exits.
			ReaderActivityMatcher readerActivityMatcher = new ReaderActivityMatcher();
			BaseActivity readerActivity = ActivityStack.getInstance().findActivity(
					readerActivityMatcher);
			if (readerActivity != null) {
				readerActivity.finish();
			}
			instance.exitApp();
		}
	}

	private void applyStartupState(int state) {
		// The loading view's state is read before markStarted, so an already finished loading view
		// hides the layer and calls onFinished right away.
		this.loadingState = state;
		View loadingContainer = findViewById(R.id.loading_layout);
		if (loadingContainer != null) {
			boolean alreadyFinished = false;
			if (this.loadingView != null) {
				alreadyFinished = this.loadingView.isFinished();
				this.loadingView.markStarted();
			}
			loadingContainer.setVisibility(alreadyFinished ? View.GONE
					: View.VISIBLE);
			if (alreadyFinished && this.loadingListener != null) {
				this.loadingListener.onFinished();
			}
		}
		// Logs the startup time only on the first call, because startTime is then set to -1.
		if (startTime > 0L) {
			Logger.error("$$  >>>> loaded: "
					+ (System.currentTimeMillis() - startTime));
			startTime = -1L;
		}
	}

	/**
	 * The shelf and store tabs keep the tab bar inside the sliding menu, so the menus slide there
	 * (the store's own left button opens the left menu); the other tabs take it out and stop the sliding.
	 * Last read (4) opens the reader over the page shown, which keeps its place.
	 */
	static void applyTabSelection(ShuCheng home, int position) {
		if (position != 4) {
			// Positions 0 and 1 use mode 0, positions 2 and 3 use mode 1, and 4 leaves the bar
			// where it is.
			home.switchContentParent(position <= 1 ? 0 : 1);
		}
		// Back on the shelf, its store menu takes the store's view again from the tab that showed it.
		if (position == 0 && home.slidingMenu != null) {
			home.slidingMenu.setSecondaryMenu(home.createStoreMenuView());
		}
	}

	/** Message 0 of pauseHandler closes an open menu, so the content shows when the user is back. */
	static void handleArgMessage(ShuCheng home, int arg) {
		// Only code 0 acts, and only while a menu is open.
		if (arg == 0 && home.isMenuOpen()) {
			home.slidingMenu.showContent();
		}
	}

	/** The store tab opens the pending URL, the store's last screen, or the store. */
	static void handleMenuEntry(ShuCheng home) {
		home.openStartPage();
	}

	/** The new intent's URL is being opened, so the flag that onNewIntent set is used up. */
	static void handleReloadOnNewIntent(ShuCheng home) {
		home.reloadOnNewIntent = false;
	}

	private boolean canRestore() {
		// The lookup key is the tab index plus 1000; tabIndex 1 looks for the stack saved under
		// 1001, and an empty or missing stack means a fresh start.
		java.util.Stack<?> stack = getActivityNameStack(getStackBase() + 1000);
		return stack != null && !stack.isEmpty();
	}

	private void restore() {
		showCurrentActivity();
	}

	public final void loadUrl(String url) {
		// Same as containsActivityName: the URL waits in pendingUrl until the store tab opens it.
		containsActivityName(url);
	}

	/** No gift address is stored yet: it is asked for, and its answer runs the resume checks again. */
	public static void notifyShelfReady() {
		showHomeDialog();
	}

	/** The account menu opened: its guide shows once the account data is there. */
	final void onMenuOpened() {
		if (slideMenuHelper != null) {
			slideMenuHelper.showUserCenterGuide();
		}
	}

	/** The shelf's top button, its MENU key and its BACK with a menu open: the left menu opens or a menu closes. */
	public final void onBack() {
		getStackKey();
	}

	/** A share that came back may have changed the account, so the menu is refreshed on its next opening. */
	public static void onShareReturn() {
		if (instance != null) {
			instance.pendingMenuRefresh = true;
		}
	}

	public final void onBookshelfMenuOpened() {
		// One-shot: the flag is cleared before the refresh, so the next opening reloads nothing
		// unless it is set again.
		if (pendingMenuRefresh) {
			pendingMenuRefresh = false;
			refreshSlideMenu();
		}
	}

	/**
	 * The first start's guide is over (its hint on the shelf closed): the startup state that
	 * reloadShelf held back while the guide was to show (shelfGuideShown) is applied, so the
	 * loading layer goes.
	 */
	static void onShelfGuideFinished(ShuCheng home) {
		// Clearing the splash flag first means applyStartupState runs with no splash wanted.
		home.shouldShowSplash = false;
		home.applyStartupState(1);
	}

	static void openShelfGuide(ShuCheng home) {
		// Message 1103 shows the shelf guide with guideListener.
		home.mainHandler.sendEmptyMessage(1103);
	}

	/** Signed out: the session is loaded again. */
	public static void refreshAppState() {
		if (instance != null) {
			instance.loadSessionData();
		}
	}

	static void refreshShelfState(ShuCheng home) {
		// Updates the shelf badge in the left menu.
		home.updateSlideMenuView();
	}

	public static void showBookStore() {
		// Opens the store's first tab without a forced refresh, through message 1109.
		requestStoreTab(false);
	}
}
