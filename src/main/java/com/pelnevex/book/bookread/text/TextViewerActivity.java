package com.pelnevex.book.bookread.text;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelnevex.book.ActivityType;
import com.pelnevex.book.AppConfig;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookflip.PlayerControl;
import com.pelnevex.book.bookflip.ReaderControlPanel;
import com.pelnevex.book.bookread.book.Book;
import com.pelnevex.book.bookread.book.BookView;
import com.pelnevex.book.bookread.cmreader.CmSmsHelper;
import com.pelnevex.book.bookread.text.textpanel.PendingJump;
import com.pelnevex.book.bookread.text.textpanel.ReadProgress;
import com.pelnevex.book.bookread.text.textpanel.StateBannerView;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookread.text.textpanel.TextPanelStyles;
import com.pelnevex.book.bookread.text.textpanel.TimeBatteryListener;
import com.pelnevex.book.bookread.text.textpanel.TimeBatteryMonitor;
import com.pelnevex.book.bookread.text.textpanel.cache.ChapterCacheEntry;
import com.pelnevex.book.bookread.text.textpanel.cache.ChapterCacheManager;
import com.pelnevex.book.bookshelf.synopsis.SynopsisActivity;
import com.pelnevex.book.chat.socket.SocketBroadcastManager;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.CommonListener;
import com.pelnevex.book.common.PageScroller;
import com.pelnevex.book.common.PanelCallback;
import com.pelnevex.book.common.ResourceHelper;
import com.pelnevex.book.common.SeekBarPanel;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.state.BusyState;
import com.pelnevex.book.common.view.LimitTextWatcher;
import com.pelnevex.book.common.view.MarginRect;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.favorite.model.BookmarkNote;
import com.pelnevex.book.push.PushBookManager;
import com.pelnevex.book.setting.ColorSchemeFactory;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.brightness.BookMenu;
import com.pelnevex.book.setting.brightness.BrightnessPanel;
import com.pelnevex.book.setting.fontsize.FontSizePopup;
import com.pelnevex.book.systembar.SystemBarHelper2;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.image.AssetCopier;
import com.pelnevex.book.zone.catalog.CatalogListener;
import com.pelnevex.book.zone.catalog.UserStatus;
import com.pelnevex.book.zone.ndaction.ListenOnlineHelper;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.booklib.book.BookLoader;
import com.pelnevex.booklib.book.FileCodeHelper;
import com.pelnevex.booklib.log.Logger;
import htds.android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TextViewerActivity extends ViewerActivity {
	
	static BookmarkNote currentNote;
	public static boolean sEnabled = true;
	SmartSplitChapterService pageAdapter;
	private TimeBatteryMonitor lifecycleHelper;
	
	private int pageIndex = 0;	//页码
	private long savedOffset = 0;
	/**
	 * This flag is volatile, so a write from one thread is seen by reads on others.
	 */
	volatile boolean loading = false;
	private int lineHeightPadding;
	private float brightnessValue;
	int currentChapter = 0;
	Boolean bookmarked = false;
	String chapterTitle = null;
	String chapterId = null;
	private AlertDialog2 confirmDialog;
	public int autoPlaybook;
	public ReaderControlPanel bookSource2 = null;
	public int jumpState = 0;
	long startTime = 0;
	long lastSaveTime = 0;
	long lastClickTime = 0;
	PopupWindow brightnessPopup;
	private ListenOnlineHelper ndAction;
	/**
	 * Both stay -1 until onCreate reads the display metrics past the orientation check.
	 */
	private int screenWidth = -1;
	private int screenHeight = -1;
	private boolean hasBookmark = false;
	private boolean coverLoaded = false;
	public long timestamp;	//时间戳
	private boolean inReaderMode = false;
	SmartSplitChapterClient pageListener2 = new SmartSplitChapterClientImpl(this);
	ServiceConnection serviceConnection = new SplitServiceConnection(this);
	
	DataPullover perfMonitor;
	private BusyState busyState = new BusyState();
	public BookmarkCallback bookmarkCallback;
	int maxRetry = 3;
	int defaultLines = 30;
	View.OnClickListener sendClickListener = new SendClickListener(this);
	private View.OnClickListener prevClickListener = new BackClickListener(this);
	private View.OnClickListener chapterClickListener = new ToolbarClickListener(this);
	boolean nextChapterPending = false;
	private View.OnClickListener noteClickListener = new DownloadClickListener(this);
	public Handler chapterHandler2 = new TextViewerMessageHandler(this);
	Handler uiHandler = new UiHandler(this);
	private Handler chapterHandler = new AutoSaveHandler(this);
	Handler layoutHandler = new RefreshHandler(this);
	Handler progressHandler = new ProgressHandler(this);
	private Handler cleanupHandler = new ViewerHandler(this);
	Handler scrollTickHandler = new ScrollHandler(this);
	private Handler loadHandler = new LoadHandler(this);
	Handler pageHandler = new MenuMessageHandler(this);
	CatalogListener downloadListener = new ZoneResultCallback(this);
	Handler dataHandler = new ResultMessageHandler(this);
	private CommonListener commonListener = new BrightShowListener(this);
	private PanelCallback commonBarListener = new RollingListener(this);
	View.OnClickListener menuItemClickListener = new MenuItemClickListener(this);
	PlayerControl listenCallback = new TextViewerEventListener(this);
	MenuActionHandler menuActionHandler = new MenuActionHandler(this, (byte) 0);
	Handler screenHandler = new OffsetMessageHandler(this);
	boolean pendingRefresh = false;
	private Handler bookmarkHandler = new BackgroundUpdateHandler(this);
	private View.OnClickListener noteOnClickListener = new NoteOnClickListener(this);
	ArrayList<BookItem> chapterList = null;	//章节列表
	boolean chapterLoaded2 = false;

	private TimeBatteryListener textPanelListener = new TimeBatteryHandler(this);
	private BookView bookHelper = null;
	Handler mainHandler = new TextViewerMainHandler(this);
	View.OnClickListener pageClickListener = new PageClickListener(this);
	View.OnClickListener bookmarkClickListener = new BookmarkClickListener(this);
	private final BroadcastReceiver dataReceiver = new ScreenStateReceiver(this);
	private Handler delayHandler = new DelayHandler(this);
	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance must be used from one thread at
	 * a time.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	BookLoader bookLoader = null;
	TextDraw textDraw = null;
	public boolean autoScroll;
	Resources resources;
	boolean pageBitmapReady = true;
	float touchOffset = 0.0F;
	private FrameLayout contentFrame;
	View bannerView;
	ImageView coverImage;
	private View bottomBar = null;
	private View footerView = null;
	String bookPath = null;
	boolean firstLoad = true;
	boolean chapterOpened = false;
	Animation slideOutAnim = null;
	Animation slideInAnim = null;
	File bookFile = null;
	View bookmarkDialog = null;
	Button sendButton = null;
	EditText noteInput = null;
	PopupWindow colorPopup;
	String bookTag = null;
	
	FileCodeHelper bookSource = null;
	boolean saveRequested = false;
	boolean refreshRequested = false;
	boolean chapterChanged = false;
	SettingManager settings;
	int pageCount = 0;
	StringBuffer noteBuffer = null;
	private Book book = null;
	private Bundle savedState = null;
	private Bundle pendingExtras = null;

	
	private ViewGroup parentGroup;
	boolean needJumpNext;
	FontSizePopup settingsDialog;
	AlertDialog2 loadingDialog;
	int cachedHeight = -1;
	int fontSize = 0;

	StateBannerView stateBanner;
	private int lineSpacing = 0;
	BrightnessPanel nightModeSwitcher;
	SeekBarPanel seekBarPanel;
	private View topBar;

	private TextView titleView;
	View bottomBar2;

	private float lastBrightness = -1.0F;
	private int pendingPage = 0;
	boolean chapterLoading = false;
	private long bitmapOpCount = 0;

	
	PageScroller pageScroller;	// 自动翻页
	private boolean autoTurning = false;
	boolean isListenScreen = false;
	boolean menuShown;
	PendingJump pendingJump = null;
	
	PopupWindow bookmarkPopup;
	

	boolean jumpInProgress = false;
	boolean showMenuOnStart = false;
	private boolean keepPosition = false;
	private FrameLayout overlayLayout;
	
	BookMenu endDialog;
	MenuClickListener popMenuAdapter;

	private BroadcastReceiver localReceiver;

	private boolean isLandscapeRequested = false;
	
	@Override
	public ActivityType getActivityType() {
		return ActivityType.text_view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.e("on create start ");
		BookFlipAnimator.incrementPending();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The keyboard stays hidden on entry, and the window resizes rather than pans when the
		// note input brings it up.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		overlayLayout = (FrameLayout) View.inflate(this, 2130903362, null);

		// 初始化进度实体
		ReadProgress.getInstance().setDisplayMetrics(getResources().getDisplayMetrics());
		
		
		// 新建分页服务
		SmartSplitChapter.prepare();
		// The service is started on the application context, not on this activity.
		Intent it = new Intent(this.getApplicationContext(), SmartSplitChapter.class);
		this.getApplicationContext().startService(it);

		// A null bundle leaves savedState null. Later code treats that as a fresh start, for
		// example when reading the auto-scroll flag.
		if (null != savedInstanceState) {
			savedState = savedInstanceState;
		}

		if(overlayLayout != null){
			coverImage = (ImageView) overlayLayout.findViewById(2131297786);
			coverImage.setOnClickListener(new CoverClickListener(this));
			// Only when the flip animator exists and reports it is not idle. The overlay is then
			// hidden and either the cached cover or the banner is shown.
			if(BookFlipAnimator.instance != null && !BookFlipAnimator.instance.releaseIfIdle())
				{
				overlayLayout.setVisibility(View.GONE);
				// Decoding the cover bitmap can run out of memory. The error is only logged, so
				// onCreate still goes on without a cover.
				try{
				if(AssetCopier.exists(BookFlipAnimator.instance.getBookKey()))
				{
					if(coverImage != null)
					{
						coverImage.setImageBitmap(AssetCopier.loadBitmap(BookFlipAnimator.instance.getBookKey()));
						coverImage.setVisibility(View.VISIBLE);
					}
					hideBanner();
					// isOpen is true only when a cached cover bitmap was found and shown.
					BookFlipAnimator.isOpen = true;
				}
				else
				{
					if(coverImage != null)
					{
						coverImage.setVisibility(View.GONE);
					}
					if(bannerView != null)
					{
						bannerView.setVisibility(View.VISIBLE);
					}
					// No cached cover for this key, so no cover is shown and isOpen is false.
					BookFlipAnimator.isOpen = false;
				}
				}catch(OutOfMemoryError e){
					Logger.e(e);
				}
				}
		}

		settings=SettingManager.getInstance();
		setContentView(overlayLayout);
		SystemBarHelper2.apply(this);
		parentGroup = (ViewGroup) overlayLayout.getParent();
		
		contentFrame = (FrameLayout)findViewById(2131296845);
		
		if(contentFrame != null)
		{
			if(BookFlipAnimator.instance != null)
			{
				bannerView = BookFlipAnimator.instance.createPageView();
				if(bannerView != null)
				{
					contentFrame.addView(bannerView, new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				}					
			}
			else
			{
				NdActionUrl link = (NdActionUrl) getIntent().getSerializableExtra("key_entity");
				if(link==null)
				{
					bookHelper = new BookView(this, BookFlipAnimator.getSharedBookName(), null);
					bannerView = bookHelper.createView(BookView.NO_STYLE,true);
					contentFrame.addView(bannerView, new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				}
				else
				{
					bookHelper = new BookView(this,link);
					String bookId=bookHelper.getBookId();
					bannerView = bookHelper.createView(BookView.NO_STYLE,false);
					if (null != bannerView) {
						// For a link-opened book, the banner is forced visible only when no cover
						// is cached for its id.
						if(!AssetCopier.exists(bookId))
							bannerView.setVisibility(View.VISIBLE);
						contentFrame.addView(bannerView, new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));		
					}
				}
			}
		}
		
		
		topBar = findViewById(2131297780);
		titleView = (TextView) findViewById(2131297772);

		
		bookmarkCallback = new BookmarkCallback(this);
			
		overlayLayout.setFocusable(true);
		isNeedSkinSwitch = false;
		
		// 关闭简介页和侧边栏页
		Activity activity = ActivityStack.getInstance().findActivity(new SynopsisActivityFilter(this));
		// Close an open synopsis or sidebar screen so it does not stay in the stack beneath the
		// reader.
		if (activity != null && activity instanceof SynopsisActivity) {
			activity.finish();
		}

		activity = ActivityStack.getInstance().findActivity(new SidebarActivityFilter(this));
		if (activity != null && activity instanceof SidebarActivity) {
			activity.finish();
		}
		
		// 屏幕方向
		screen_set = settings.getScreenOrientation();
		// Keep the listen-screen flag from a saved state, so a recreated listen screen skips the
		// orientation check. Otherwise the XOR is true when orientations disagree: with screen_set
		// 1 and a portrait request, both sides are true, the XOR is false and the negation is
		// true, so the screen is switched. With screen_set 1 and a landscape request, the XOR is
		// true and setup goes on.
		if (savedState != null && savedState.getBoolean("isListenScreen", false)) {
			isListenScreen = true;
		} else if (!((screen_set == 1) ^ (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE))) {
			// 方向不符时先切换屏幕，本次不继续初始化
			setScreen(screen_set);
			// super.onCreate must still run before the early return, because Android throws if an
			// Activity's onCreate skips it. Nothing below runs on this pass, so no views,
			// receivers or text drawing are set up.
			super.onCreate(savedInstanceState);
			return;
		}
		showMenuOnStart = getIntent().getBooleanExtra("needShowMenu", false);
		super.onCreate(savedInstanceState);
		Logger.e("draw oncreate ... ");
		perfMonitor = new DataPullover();

		resources = getResources();

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

			String key = null;
			int chapter = 0;
			if (isOnlineBook()) {
				key = getIntent().getStringExtra("key_primeval_url");
				if(null != key)
				{
					chapter = 0;
				}
				else
				{
					NdActionUrl ndac = (NdActionUrl) getIntent().getSerializableExtra("key_entity");
					key = ndac.getRaw();
					String sc = ndac.getTarget();
					// A null or empty target opens chapter 0. A non-numeric target makes parseInt
					// throw NumberFormatException.
					chapter = TextUtils.isEmpty(sc)?0:Integer.parseInt(sc);
				}
			} else {
				key = getIntent().getExtras().getString("absolutePath");
				chapter = getIntent().getIntExtra("chapterIndex", 0);
			}
		
		
			// The progress singleton gets page and offset data only from a valid cache entry.
			// Otherwise it keeps whatever it held.
			ChapterCacheManager.getInstance().load(key, chapter);
			ChapterCacheEntry entry = ChapterCacheManager.getInstance().getCurrentEntry();
			if(null != entry && entry.isValid())
			{
				ReadProgress.getInstance().setPageInfo(entry.getPageInfo());
				ReadProgress.getInstance().setChapterOffset(entry.getChapterInfo().getOffset());
			}

		
		
		Logger.e("load draw cache complete ... ");
		 RelativeLayout rl = (RelativeLayout)findViewById(2131297773);      
		// This fixed id marks the text view. A view already in the layout under it is reused
		// rather than added twice.
		int height_text_id = 10011; 
		// 布局中已有文字视图时复用它
	     if(rl.findViewById(height_text_id) != null){
	    	 textDraw = (TextDraw)rl.findViewById(height_text_id);
	    	 // It must be re-initialised with this activity and the current config before
	    	 // refreshing, because it may have been set up by an earlier instance.
	    	 textDraw.init(this, drawConfig, true);
	    	 refreshTextDraw();
	     }
	     else
	     {
	    	textDraw = new TextDraw(this);
			textDraw.init(this, drawConfig, true);
			// The id is set before the view is added, so later lookups by this id find it.
			textDraw.setId(height_text_id);	

			addTextView(rl);
	     }
	    
		Logger.e("add textdraw complete ... ");
		textDraw.setDrawBookCacheState(true);
		textDraw.setinitFinishHandler(cleanupHandler);
		
		// A failed receiver registration is only logged, and the reader opens without mount or
		// screen on/off events.
		try {
			// 存储挂载、屏幕亮灭状态变化监听
			IntentFilter intentFilter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
			intentFilter.addAction("android.intent.action.SCREEN_ON");
			intentFilter.addAction("android.intent.action.SCREEN_OFF");
			this.registerReceiver(dataReceiver, intentFilter);
		} catch (Throwable e) {
			Logger.warn(e);

		}
		ViewUtils.setupWindow(this);
		
		ColorSchemeFactory.init();

		lifecycleHelper = new TimeBatteryMonitor(this);
		lifecycleHelper.setListener(textPanelListener);

		ViewUtils.setupDecorView(getWindow().getDecorView());
		
		needJumpNext = getIntent().getBooleanExtra("need_to_jump_next", false);		
		// The jump state is read from the intent only on a fresh start or when state was not
		// restored. A recreated activity gets 0, so it does not repeat the jump.
		jumpState = (this.savedState == null || !stateRestored) ? getIntent()
				.getIntExtra("key_jump_state", 0) : 0;
		if(jumpState != 0){
			// Any jump suppresses the enter transition animation.
			overridePendingTransition(0, 0);
		}
			
			
		if (ListenOnlineHelper.enabled && isOnlineBook()) {
			ndAction = new ListenOnlineHelper(this, (NdActionUrl) getIntent().getSerializableExtra("key_entity"), getIntent().getBooleanExtra("key_create_ndl", false));
		}
		try{
			pageScroller=PageScroller.create(this,contentFrame);
			pageScroller.setListener(commonListener);
			seekBarPanel=SeekBarPanel.create(this,contentFrame,(TextView) findViewById(2131296661));
			seekBarPanel.setCallback(commonBarListener);
		} catch (Throwable e) {
			Logger.e(e);
		}
		
		// 电池电量
		RelativeLayout subPage = (RelativeLayout) findViewById(2131297773);
		if (subPage != null) {
			float percentage = 0f;
			// A banner already in the layout passes its battery level on and is removed first, so
			// only one banner is ever attached. On first creation the level starts at 0.
			if (stateBanner != null) {
				percentage = stateBanner.getBattery();
				subPage.removeView(stateBanner);
				stateBanner = null;
			}
			MarginRect stateBarMargin = TextPanelStyles.getStateBannerMargin();
			stateBanner = new StateBannerView(this);
			stateBanner.setPadding(stateBarMargin.left, stateBarMargin.top, stateBarMargin.right, stateBarMargin.bottom);
			stateBanner.setColor(SettingManager.getInstance().getStateBannerColor());
			stateBanner.setTextSize(getResources().getDimension(2131230988));
			stateBanner.setBattery(percentage);
			// 进度实体设置电池电量
			ReadProgress.getInstance().setBattery(percentage);
			RelativeLayout.LayoutParams rl_lp_statebanner = new RelativeLayout.LayoutParams(-1, -2);
			rl_lp_statebanner.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Visible only when banner mode is 0 and the banner setting is on.
			boolean visible = (0 == SettingManager.getInstance().getBannerMode() && SettingManager.getInstance().isShowBanner());
			stateBanner.setVisibility(visible ? View.VISIBLE : View.GONE);
			subPage.addView(stateBanner, rl_lp_statebanner);
			
		}
		// 是否自动滚屏
		autoScroll = (savedState == null) ? getIntent().getBooleanExtra("key_auto_scroll", false) : savedState.getBoolean("key_auto_scroll");
		
		localReceiver = new SocketBroadcastManager(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, ((SocketBroadcastManager)localReceiver).getIntentFilter());
		
		HeadsetMonitor.getInstance().register(this);
		
		Logger.e("on create end ");
	}

	private void initPopMenu() {
		Logger.e("initPopMenu start");
		// The menu views are built only once. Later calls only handle the show-on-start request.
		if (endDialog == null) {
			bookmarkDialog = findViewById(2131297774);
			sendButton = (Button) findViewById(2131297777);
			sendButton.setOnClickListener(sendClickListener);
			noteInput = (EditText) findViewById(2131297326);
			if (AppConfig.getInstance().isInputLimitEnabled()) {
				// When the limit is enabled, note input is capped at 100 characters.
				noteInput.addTextChangedListener(new LimitTextWatcher(noteInput, 100));
			}
			noteInput.setOnFocusChangeListener(new NoteFocusChangeListener(this));
			slideInAnim = AnimationUtils.loadAnimation(this, 2130968583);
			slideOutAnim = AnimationUtils.loadAnimation(this, 2130968610);
			// Both slide animations are forced to 200 ms, whatever their resources set.
			slideInAnim.setDuration(200L);
			slideOutAnim.setDuration(200L);
			settings.loadMenuSettings();
			endDialog = new BookMenu(this, menuActionHandler);
			popMenuAdapter = new MenuClickListener(this);
			endDialog.setMenuListener(popMenuAdapter);
			((ImageView) endDialog.findViewById(2131297804)).setOnClickListener(new MenuIconClickListener(this));
			endDialog.findViewById(2131297276).setOnClickListener(new MenuActionClickListener(this));
			updateEndView(true);
			// Online books show the download, listen and related items. Local books hide them and
			// drop the click listener.
			if (isOnlineBook()) {
				endDialog.findViewById(2131297802)
						.setVisibility(!isExternalSource() && !CmSmsHelper.isCmBook(bookKey) ? View.VISIBLE : View.GONE);
				endDialog.findViewById(2131297274).setVisibility(View.VISIBLE);
				endDialog.findViewById(2131297277).setOnClickListener(menuItemClickListener);
				endDialog.findViewById(2131297281).setVisibility(View.VISIBLE);
				endDialog.findViewById(2131297283).setVisibility(View.VISIBLE);
				endDialog.findViewById(2131297284).setVisibility(View.VISIBLE);
				endDialog.findViewById(2131297285).setSelected(isDownloadEnabled());
				endDialog.findViewById(2131297284).setOnClickListener(new DownloadItemClickListener(this));
			} else {
				endDialog.findViewById(2131297802).setVisibility(View.GONE);
				endDialog.findViewById(2131297277).setOnClickListener(null);
				endDialog.findViewById(2131297281).setVisibility(View.GONE);
				endDialog.findViewById(2131297283).setVisibility(View.GONE);
				endDialog.findViewById(2131297284).setVisibility(View.GONE);
				endDialog.findViewById(2131297286).setVisibility(View.GONE);
				endDialog.findViewById(2131297287).setVisibility(View.GONE);
			}
			ImageView view = (ImageView) endDialog.findViewById(2131297372);
			view.setImageResource(ResourceHelper.getIdentifier("drawable", "menu_top_bookmark_selector", 0));
			view.setOnClickListener(bookmarkClickListener);
		}
		// 启动时要求显示菜单
		if (showMenuOnStart) {
			// The menu is not opened over a visible brightness panel.
			if (nightModeSwitcher == null || !nightModeSwitcher.isShowing()) {
				endDialog.prepare();
				if (isOnlineBook()) {
					endDialog.findViewById(2131297802)
							.setVisibility(!isExternalSource() && !CmSmsHelper.isCmBook(bookKey) ? View.VISIBLE : View.GONE);
				}
				endDialog.show();
				endDialog.setChapterName(getChapterName());
				refreshPopMenu();
			}
			// The flag is cleared whether or not the menu was shown, so the request is handled at
			// most once.
			showMenuOnStart = false;
		}
		Logger.e("initPopMenu end ");
	}
	
	/**
	 * Called each time the menu is refreshed, so the VIP, download and push states follow the
	 * current values rather than those at creation.
	 */
	final void refreshPopMenu(){
		updateEndView(false);
		if (endDialog != null) {
			PiratedBookHelper.getInstance().showPiracyNotice(this, endDialog.findViewById(2131297368), bookKey);
			// This item is shown only to VIP users.
			endDialog.findViewById(2131297805).setVisibility(!UserStatus.isVip() ? View.GONE : View.VISIBLE);
			if (isOnlineBook()) {
				endDialog.findViewById(2131297285).setSelected(isDownloadEnabled());
				// Push selection is updated only when push is not disabled. Otherwise it keeps its
				// last state.
				if (!isPushDisabled()) {
					endDialog.findViewById(2131297288).setSelected(PushBookManager.isPushEnabled(bookKey));
				}
			}
			
		}
	}
	
}
