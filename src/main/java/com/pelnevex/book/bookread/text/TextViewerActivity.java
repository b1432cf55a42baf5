/*
 * Runs the reading screen for text content. That content is local files in several formats (txt,
 * html, umd, ndb, ndz, chm, epub and entries of zip or rar archives) or online chapters named by
 * an ndaction URL. onCreate builds the view tree around a TextDraw view. loadContent runs the base
 * class's loading and, on most paths, initReader; handleMessage's case 105 then runs
 * initializeReader, which places the first page and opens the bookmarked gate that key handling,
 * navigation and loadBookContent check. Moving to another chapter, file or archive entry mostly
 * builds an intent for this same class and hands it to onReloadIntent, which resets state and
 * reuses the activity. The position lives in savedOffset, pageIndex and actualOffset, which
 * saveProgress, onSaveInstanceState, savePosition and several onActivityResult codes write and the
 * restore paths read back.
 */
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
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.zone.catalog.CatalogListener;
import com.pelnevex.book.zone.catalog.UserStatus;
import com.pelnevex.book.zone.ndaction.ListenOnlineHelper;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.bookread.loader.BookLoader;
import com.pelnevex.booklib.file.FileCodeHelper;
import com.pelnevex.booklib.log.Logger;
import htds.android.support.v4.content.LocalBroadcastManager;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;
import com.pelnevex.book.R;
import com.pelnevex.book.app.PopupState;
import com.pelnevex.book.bookread.loader.BookLoadController;
import com.pelnevex.book.bookread.text.textpanel.ReaderInfo;
import com.pelnevex.book.bookread.text.textpanel.TextPanelRenderer;
import com.pelnevex.book.common.FeeConfig;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.booklib.log.StringUtil;
import java.util.Locale;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import com.pelnevex.book.bookread.epub.EpubBook;
import com.pelnevex.book.bookread.ndz.NDZContents;
import com.pelnevex.book.bookread.text.readfile.ChapterIdentify;
import com.pelnevex.book.browser.compressfile.CompressFileActivity;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.stats.StatisticsLogger;
import com.pelnevex.book.payment.PaymentChecker;
import com.pelnevex.book.zone.ndbzone.NdbType1OnlineActivity;
import com.pelnevex.book.zone.novelzone.NovelDownloader;
import com.pelnevex.booklib.parser.ndb.NdbMagazinePath;
import java.io.IOException;
import java.util.Timer;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookread.EyestrainManager;
import com.pelnevex.book.bookread.text.textpanel.cache.PageData;
import com.pelnevex.book.bookread.text.textpanel.cache.PageState;
import com.pelnevex.book.bookread.text.textpanel.cache.PageStateCache;
import com.pelnevex.book.bookread.text.textpanel.page.PageContent;
import com.pelnevex.book.bookread.text.textpanel.page.PageInfo;
import com.pelnevex.book.common.DisplayInsets;
import com.pelnevex.book.common.FloatingPanel;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.player.PlayerListener;
import com.pelnevex.book.util.skin.SkinListenerManager;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.parser.chm.ChmCache;
import com.pelnevex.booklib.util.BitmapTracker;
import com.pelnevex.booklib.util.storage.StoragePaths;
import android.app.Dialog;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import com.pelnevex.book.bookread.ndb.online.task.ChapterTask;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.common.widget.dialog.LoadingDialog;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.util.KeyboardUtil;
import com.pelnevex.book.bookread.chm.CHMIndex2Activity;
import com.pelnevex.book.bookread.epub.EpubInfoActivity;
import com.pelnevex.book.bookread.ndb.NdbType1Activity;
import com.pelnevex.book.bookread.ndz.NdzBookLauncher;
import com.pelnevex.book.bookread.ndz.NdzEntryTypes;
import com.pelnevex.book.bookread.umd.UMDContents;
import com.pelnevex.book.bookread.vipimage.VipImage;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.browser.filebrowser.FileBrowser;
import com.pelnevex.book.payment.PurchaseHintActivity;
import android.graphics.BitmapFactory;
import com.pelnevex.book.bookread.text.textpanel.loader.ChapterLoadConfig;
import com.pelnevex.book.bookread.text.textpanel.loader.FileChapterLoader;
import com.pelnevex.book.bookread.text.textpanel.loader.UrlChapterLoader;
import com.pelnevex.book.browser.compressfile.CompressFileExtractor;
import com.pelnevex.book.common.BookManager;
import com.pelnevex.book.core.ReadSession;
import com.pelnevex.book.bookread.text.DownloadState;
import com.pelnevex.book.payment.PushSender;
import com.pelnevex.book.sale.data.SaleChapterInfo;
import com.pelnevex.book.zone.ZoneUtil;
import com.pelnevex.book.zone.catalog.ChapterDownloader;
import com.pelnevex.book.zone.catalog.DownloadListener;
import com.pelnevex.book.zone.catalog.ZoneParams;
import com.pelnevex.book.zone.novelzone.ROChapterActivity;
import com.pelnevex.netprotocol.NdSaleData;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import com.pelnevex.book.bookread.ndb.loader.NdbChapterLoader;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.favorite.FavoriteStore;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.book.util.MusicUtils;
import com.pelnevex.booklib.parser.ndb.NdbLocationParser;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookread.model.BookInfo;
import com.pelnevex.book.bookshelf.BookCacheEntry;
import com.pelnevex.book.bookshelf.BookCacheStore;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.chapterdownload.DownloadResult;
import com.pelnevex.book.chat.message.RoomInfo;
import com.pelnevex.book.chat.socket.ChatSocket;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.payment.PaymentFlowHandler;
import com.pelnevex.book.share.ShareMenuActivity;
import com.pelnevex.book.share.account.ShareData;
import com.pelnevex.book.tasklevel.TaskLevelManager;
import com.pelnevex.book.zone.ZoneUrlUtil;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.book.zone.novelzone.TROChapterActivity;
import com.pelnevex.netprotocol.ReadCommentData;
import java.text.ParseException;
import java.util.Date;

/**
 * Extends ViewerActivity, from which it takes the fields and helpers it uses without declaring
 * them, such as filePath, extras, chapterIndex, handler, hasExtension and showWaiting. This class
 * adds the text view, key and touch handling, chapter and file navigation, bookmarks and notes,
 * the reader menu and the listening controls. Many handlers, listeners and helper classes receive
 * this activity and read or write its package-private fields directly.
 */
public class TextViewerActivity extends ViewerActivity {
	
	/**
	 * The note the user is creating or editing. It is static so the note popup, the note editor's
	 * results (request codes 8100 and 8200) and listener classes can all reach it. It is set to
	 * null when the note popup is dismissed, after those results are handled and in finish, so a
	 * later result finds no note and records nothing.
	 */
	static BookmarkNote currentNote;
	public static boolean sEnabled = true;
	SmartSplitChapterService splitService;
	private TimeBatteryMonitor lifecycleHelper;
	
	/**
	 * Section index that goes with savedOffset; together they name the start of the page being
	 * read. saveProgress, savePosition, onSaveInstanceState, the end of a scale gesture and the
	 * chapter-jump result write them. onResume's settings rebuild, savePageState and the saved
	 * instance state read them back.
	 */
	private int pageIndex = 0;	//页码
	/**
	 * Offset paired with pageIndex. It is stored in the saved instance state under the key
	 * "offset", which initializeReader reads back when the activity is recreated without a
	 * matching restore state.
	 */
	long savedOffset = 0;
	/**
	 * Auto-scroll flag that setLoadingState sets together with the seek bar panel's flag.
	 * onSaveInstanceState saves loading or autoScroll as key_auto_scroll, navigateNext and
	 * showJumpPanel clear it before moving on, and onPause resets it. It is volatile, so a write
	 * becomes visible to reads on other threads.
	 */
	volatile boolean loading = false;
	/**
	 * Line height setting plus 12. initReader derives it from the stored line spacing, and a scale
	 * gesture clamps it to 12..60 and stores it back minus 12. So a stored spacing of 0 gives 12,
	 * and a gesture result of 75 is clamped to 60 and stored as 48.
	 */
	private int lineHeightPadding;
	private float brightnessValue;
	/**
	 * When non-zero, a search that finds nothing shows the cannot-go-back toast instead of the
	 * at-first-chapter one, and message 104 releases the search source.
	 */
	int currentChapter = 0;
	/**
	 * Ready gate: false from construction and onReloadIntent until initializeReader finishes, then
	 * true. While false, volume-key page turns, navigatePrevious and loadBookContent do nothing, a
	 * non-volume key cancels pending auto play, and finishIfNotFinished closes the activity. The
	 * object it holds is also the lock in handleMessage's case 4.
	 */
	Boolean bookmarked = false;
	/**
	 * Share texts returned by the note editor. Each one longer than 140 characters shows a toast
	 * instead of being sent to scrollHandler; chapterTitle is also stored as the chapter name of a
	 * recorded favourite.
	 */
	String chapterTitle = null;
	String chapterId = null;
	private AlertDialog2 confirmDialog;
	/**
	 * Auto-play mode from the key_auto_playbook extra, or its bookshop variant when that is
	 * non-zero. A value of 2 also shows the read_text_viewer view. Any non-zero value sets isBusy,
	 * which blocks touches and the MENU key. A non-volume key pressed before the reader is ready
	 * resets it to 0 with a toast.
	 */
	public int autoPlaybook;
	public ReaderControlPanel controlPanel = null;
	/**
	 * Where to place the first page: 0 keeps the stored position, -1 makes initializeReader pass
	 * location -1, and -2 passes location 0; both clear the section and actual offsets.
	 * navigatePrevious sends -1 with the previous chapter and navigateNext sends -2 with the next
	 * one. A non-zero value also turns off the window transition in onCreate.
	 */
	public int jumpState = 0;
	long startTime = 0;
	long lastSaveTime = 0;
	long lastClickTime = 0;
	PopupWindow brightnessPopup;
	private ListenOnlineHelper ndAction;
	/**
	 * Display size in pixels, read in onCreate after the orientation check; refreshPagination
	 * passes both to PageBackground. They stay -1 when creation returned early.
	 */
	private int screenWidth = -1;
	private int screenHeight = -1;
	/**
	 * Set by exitReading when no book load is running; onDestroy then resets the
	 * BookLoadController.
	 */
	private boolean hasBookmark = false;
	/**
	 * updateEndView fills the menu's cover, title and subtitle only while this is false. It sets
	 * it once the book has an id, path or extension, so that work runs once per activity instance,
	 * and onReloadIntent does not reset it.
	 */
	private boolean coverLoaded = false;
	/**
	 * Time of the last volume-key page turn. A press less than 200 ms after it is ignored without
	 * moving the stamp: after a turn at 1000 ms a press at 1150 ms is dropped, and one at 1250 ms
	 * goes through.
	 */
	public long timestamp;	//时间戳
	/**
	 * finish takes the flip-animator path only while this is false and then sets it, so a second
	 * finish takes the plain exit path.
	 */
	private boolean inReaderMode = false;
	SmartSplitChapterClient splitClient = new SmartSplitChapterClientImpl(this);
	ServiceConnection serviceConnection = new BookServiceConnection(this);
	
	/**
	 * Fetches comment data in loadComments. It is created only after the orientation check in
	 * onCreate, so it stays null when creation returned early, and loadComments then does nothing.
	 */
	DataPullover perfMonitor;
	private BusyState busyState = new BusyState();
	public BookmarkCallback bookmarkCallback;
	/**
	 * maxRetry and defaultLines feed computeScrollStep as the largest scroll step and the base
	 * delay. With these defaults, speed 0 gives step 3 and delay 30, and speed 100 gives step 1
	 * and delay 60.
	 */
	int maxRetry = 3;
	int defaultLines = 30;
	View.OnClickListener sendClickListener = new SendClickListener(this);
	private View.OnClickListener prevClickListener = new BackClickListener(this);
	private View.OnClickListener chapterClickListener = new ToolbarClickListener(this);
	/**
	 * Direction of the adjacent-chapter request that showJumpPanel starts for an online chapter:
	 * true asks for the intent's chapterIndex plus 1, false for minus 1.
	 */
	boolean nextChapterPending = false;
	private View.OnClickListener noteClickListener = new DownloadClickListener(this);
	/**
	 * Each handler below wraps a helper class bound to this activity, and the code sends them
	 * messages by number. For example, loadHandler gets 1, 2 and 104, cleanupHandler gets 60634
	 * from onSplitResult, and chapterHandler2 gets 3 and 5 from the payment and fetch paths.
	 * exitReading and onDestroy remove pending ones so they do not run after the reader starts
	 * closing.
	 */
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
	ProgressListener menuActionHandler = new ProgressListener(this);
	Handler screenHandler = new OffsetMessageHandler(this);
	boolean pendingRefresh = false;
	private Handler bookmarkHandler = new BackgroundUpdateHandler(this);
	private View.OnClickListener noteOnClickListener = new NoteOnClickListener(this);
	/**
	 * Chapter-end recommendations. loadContent starts a RecommendTask only when the current
	 * chapter needs it and this list is null or empty, and openEndActivity passes it as
	 * recommend_list.
	 */
	ArrayList<RecommendData> chapterList = null;	//章节列表
	boolean isFullBook = false;

	private TimeBatteryListener textPanelListener = new ClockBatteryListener(this);
	private BookView bookHelper = null;
	Handler mainHandler = new TextViewerMainHandler(this);
	View.OnClickListener pageClickListener = new PageClickListener(this);
	View.OnClickListener bookmarkClickListener = new BookmarkClickListener(this);
	/**
	 * Receives media-mounted and screen on/off broadcasts. onCreate registers it and onDestroy
	 * unregisters it, each inside a try that only logs a failure.
	 */
	private final BroadcastReceiver dataReceiver = new ScreenStateReceiver(this);
	private Handler delayHandler = new DelayHandler(this);
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * startBackgroundLoad starts a BackgroundLoadTask only while this is null. onReloadIntent
	 * cancels the viewer's loader and clears it so the next content can load.
	 */
	BookLoader bookLoader = null;
	/**
	 * The view that lays out and draws the text. onCreate creates or reuses it, and onDestroy
	 * releases it and sets it to null. Many methods dereference it without a check, so they expect
	 * onCreate to have set it and onDestroy not to have run.
	 */
	TextDraw textDraw = null;
	public boolean autoScroll;
	Resources resources;
	/**
	 * Lets one jumpToPercent call at a time wait for page initialisation; a second call made while
	 * the first waits returns at once.
	 */
	boolean pageBitmapReady = true;
	float touchOffset = 0.0F;
	private FrameLayout contentFrame;
	/**
	 * The opening page or book view placed over the text in onCreate; hideBanner hides it when
	 * loading ends or the loading overlay takes over.
	 */
	View bannerView;
	/**
	 * Shows a stored bitmap of the book's page when the flip animator has one. ensureLoadingView
	 * hides it before the loading overlay appears.
	 */
	ImageView coverImage;
	/**
	 * The bottom bar and the chapter panel are found in initializeReader, or in loadContent's
	 * sold-chapter path. onKeyDown reads their visibility without a null check once firstLoad is
	 * false.
	 */
	View bottomBar = null;
	private View footerView = null;
	/**
	 * Path of the book file, which initReader copies from filePath. For zip or rar archives,
	 * showJumpPanel overwrites it with the neighbouring entry's bare name to label the panel, or
	 * with null past either end.
	 */
	String bookPath = null;
	/**
	 * True until the first page is set up. While it is true, keys not handled earlier in onKeyDown
	 * are swallowed, and saveProgress and onSaveInstanceState do not read the view's position.
	 */
	boolean firstLoad = true;
	/**
	 * Cleared by messages 102 and 103 and by releaseBook. While it is set, a key pressed during
	 * the waiting dialog sends 104, which hides the dialog and drops bookKey so a late hit is
	 * ignored.
	 */
	boolean chapterOpened = false;
	Animation slideOutAnim = null;
	Animation slideInAnim = null;
	/**
	 * The next or previous file that showJumpPanel picked. loadBookContent opens it, and treats it
	 * as the end of the book when it is null and archiveName is null too.
	 */
	File bookFile = null;
	View bookmarkDialog = null;
	Button sendButton = null;
	EditText noteInput = null;
	PopupWindow colorPopup;
	String bookTag = null;
	
	/**
	 * Source opened for a search; releaseBook releases it and clears the search state only while
	 * it is set.
	 */
	FileCodeHelper bookSource = null;
	boolean saveRequested = false;
	boolean refreshRequested = false;
	boolean chapterChanged = false;
	SettingManager settings;
	int pageCount = 0;
	StringBuffer noteBuffer = null;
	private Book book = null;
	/**
	 * The bundle onCreate received, if any. initReader, initializeReader and the chapter-jump
	 * result use it as a position source. onReloadIntent clears it so a reload does not restore
	 * the old chapter's position.
	 */
	private Bundle savedState = null;
	private Bundle pendingExtras = null;

	
	/**
	 * The overlay's parent, taken after setContentView; onDestroy removes the overlay from it.
	 */
	private ViewGroup parentGroup;
	boolean needJumpNext;
	FontSizePopup settingsDialog;
	AlertDialog2 loadingDialog;
	int cachedHeight = -1;
	int fontSize = 0;

	/**
	 * Bottom status line showing battery and percent. onCreate replaces any previous one and
	 * carries its battery level over; onResume and the settings rebuild decide its visibility.
	 */
	StateBannerView stateBanner;
	private int lineSpacing = 0;
	BrightnessPanel nightModeSwitcher;
	SeekBarPanel seekBarPanel;
	View topBar;

	private TextView titleView;
	/**
	 * Full-screen overlay added straight to the WindowManager rather than to the layout.
	 * ensureLoadingView inflates it, showLoadingView attaches it and hideLoadingView removes it;
	 * exitPending tracks whether it is attached.
	 */
	View loadingView;

	/**
	 * Pending line height from a scale gesture, or -1 when there is none. The gesture's ACTION_UP
	 * rounds and clamps it to 12..60 before using it, then resets it to -1.
	 */
	private float lastBrightness = -1.0F;
	private int pendingPage = 0;
	boolean chapterLoading = false;
	/**
	 * BitmapTracker's operation count saved in onPause. onResume reloads the text when the count
	 * has moved since then; 0 means no pause has happened yet.
	 */
	private long bitmapOpCount = 0;

	
	PageScroller pageScroller;	// 自动翻页
	/**
	 * Set when the chapter-jump result moves the view, so the next onResume skips the reload it
	 * would run after bitmap changes; onResume clears it.
	 */
	private boolean autoTurning = false;
	boolean isListenScreen = false;
	boolean menuShown;
	PendingJump pendingJump = null;
	
	PopupWindow bookmarkPopup;
	

	/**
	 * Guard against setting up a second jump panel while one is in progress. showJumpPanel sets
	 * it, and resetJumpState clears it; only the next-direction paths call resetJumpState.
	 */
	boolean jumpInProgress = false;
	/**
	 * From the needShowMenu extra; initPopMenu opens the menu once and clears it.
	 */
	boolean showMenuOnStart = false;
	/**
	 * When true, saveProgress(true) still updates the position fields but does not write the
	 * progress.
	 */
	private boolean keepPosition = false;
	/**
	 * Root view inflated in onCreate and set as the content view. onDestroy destroys its drawing
	 * cache and sets it to null.
	 */
	private FrameLayout overlayLayout;
	
	/**
	 * The reader menu, built once by initPopMenu. showMenu, onKeyDown and several listeners call
	 * it without a null check after that.
	 */
	BookMenu endDialog;
	MenuClickListener popMenuAdapter;

	private BroadcastReceiver localReceiver;

	/**
	 * Set when listening needs portrait and the screen is not portrait yet, just before
	 * setScreen(0). onSaveInstanceState stores it as isListenScreen, so the recreated activity
	 * skips its orientation check in onCreate.
	 */
	boolean isLandscapeRequested = false;
	
	@Override
	public ActivityType getActivityType() {
		return ActivityType.text_view;
	}

	/**
	 * Builds the screen in a fixed order. First the window features, then the overlay and opening
	 * page, then an orientation check that may end creation early, then the cached page, the
	 * TextDraw view, receivers, scroll and seek helpers, and the status line.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.e("on create start ");
		BookFlipAnimator.incrementPending();
		// Window features must be requested before setContentView, which runs further down. The
		// soft keyboard starts hidden and resizes the window when it appears.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// The layout is inflated by its numeric resource id with no parent; it becomes the content
		// view below.
		overlayLayout = (FrameLayout) View.inflate(this, 2130903362, null);

		// 初始化进度实体
		ReadProgress.getInstance().setDisplayMetrics(getResources().getDisplayMetrics());
		
		
		// 新建分页服务
		SmartSplitChapter.prepare();
		// The split service is started through the application context. initializeReader may stop
		// it and bind to it instead, and onDestroy stops it.
		Intent it = new Intent(this.getApplicationContext(), SmartSplitChapter.class);
		this.getApplicationContext().startService(it);

		// Kept for initReader and initializeReader, which take the position from it when no
		// matching restore state exists.
		if (null != savedInstanceState) {
			savedState = savedInstanceState;
		}

		// When the flip animator's releaseIfIdle returns false, the overlay is hidden. A stored
		// bitmap for the animator's book key is shown if AssetCopier has one; otherwise the image
		// is hidden. Loading a large bitmap may throw OutOfMemoryError, which is logged instead of
		// ending creation.
		if(overlayLayout != null){
			coverImage = (ImageView) overlayLayout.findViewById(R.id.last_load_page);
			coverImage.setOnClickListener(new CoverClickListener(this));
			if(BookFlipAnimator.instance != null && !BookFlipAnimator.instance.releaseIfIdle())
				{
				overlayLayout.setVisibility(View.GONE);
				try{
				if(AssetCopier.exists(BookFlipAnimator.instance.getBookKey()))
				{
					if(coverImage != null)
					{
						coverImage.setImageBitmap(AssetCopier.loadBitmap(BookFlipAnimator.instance.getBookKey()));
						coverImage.setVisibility(View.VISIBLE);
					}
					hideBanner();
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
					BookFlipAnimator.isOpen = false;
				}
				}catch(OutOfMemoryError e){
					Logger.e(e);
				}
				}
		}

		settings=SettingManager.getInstance();
		setContentView(overlayLayout);
		// parentGroup is read after setContentView so onDestroy can detach the overlay from it.
		TranslucentBarHelper.apply(this);
		parentGroup = (ViewGroup) overlayLayout.getParent();
		
		contentFrame = (FrameLayout)findViewById(R.id.main);
		
		// The opening view comes from the flip animator when one exists. Otherwise a BookView is
		// built from the shared book name, or from the key_entity action URL; in that case it is
		// made visible only when no cached asset exists for its book id.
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
						if(!AssetCopier.exists(bookId))
							bannerView.setVisibility(View.VISIBLE);
						contentFrame.addView(bannerView, new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));		
					}
				}
			}
		}
		
		
		topBar = findViewById(R.id.text_size_include);
		titleView = (TextView) findViewById(R.id.text_size);

		
		bookmarkCallback = new BookmarkCallback(this);
			
		overlayLayout.setFocusable(true);
		isNeedSkinSwitch = false;
		
		// 关闭简介页和侧边栏页
		Activity activity = ActivityStack.getInstance().findActivity(new SynopsisActivityFilter(this));
		if (activity != null && activity instanceof SynopsisActivity) {
			activity.finish();
		}

		activity = ActivityStack.getInstance().findActivity(new SidebarActivityFilter(this));
		if (activity != null && activity instanceof SidebarActivity) {
			activity.finish();
		}
		
		// 屏幕方向
		screen_set = settings.getScreenOrientation();
		// A recreated activity that was turned for listening keeps its orientation. Otherwise
		// screen_set 1 asks for landscape, and the XOR test is true when the setting and the
		// requested orientation disagree. For example, setting 1 with a portrait request, or any
		// other setting with a landscape request. Then setScreen turns the screen, and creation
		// stops right after super.onCreate, which Android requires to be called.
		if (savedState != null && savedState.getBoolean("isListenScreen", false)) {
			isListenScreen = true;
		} else if (!((screen_set == 1) ^ (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE))) {
			// 方向不符时先切换屏幕，本次不继续初始化
			setScreen(screen_set);
			super.onCreate(savedInstanceState);
			return;
		}
		showMenuOnStart = getIntent().getBooleanExtra("needShowMenu", false);
		super.onCreate(savedInstanceState);
		Logger.e("draw oncreate ... ");
		perfMonitor = new DataPullover();

		resources = getResources();

		// Pixel size of the display at creation, used for page backgrounds.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

			// The cache key for an online book is key_primeval_url, starting at chapter 0. Without
			// it, the key is the raw key_entity URL with its target as the chapter, where an empty
			// target means chapter 0. A local book uses its absolutePath with the chapterIndex
			// extra.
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
					NdActionUrl actionUrl = (NdActionUrl) getIntent().getSerializableExtra("key_entity");
					key = actionUrl.getRaw();
					String target = actionUrl.getTarget();
					chapter = TextUtils.isEmpty(target)?0:Integer.parseInt(target);
				}
			} else {
				key = getIntent().getExtras().getString("absolutePath");
				chapter = getIntent().getIntExtra("chapterIndex", 0);
			}
		
		
			// A valid cached entry seeds ReadProgress with its page info and chapter offset before
			// the text view is set up.
			ChapterCacheManager.getInstance().load(key, chapter);
			ChapterCacheEntry entry = ChapterCacheManager.getInstance().getCurrentEntry();
			if(null != entry && entry.isValid())
			{
				ReadProgress.getInstance().setPageInfo(entry.getPageInfo());
				ReadProgress.getInstance().setChapterOffset(entry.getChapterInfo().getOffset());
			}

		
		
		Logger.e("load draw cache complete ... ");
		 RelativeLayout rl = (RelativeLayout)findViewById(R.id.textbrowseview);      
		// 10011 is the id the text view gets here. If the layout already holds a view with it,
		// that view is initialised and relaid out again instead of a second one being added.
		// initializeReader later sets the view's id to 0.
		int height_text_id = 10011; 
		// 布局中已有文字视图时复用它
	     if(rl.findViewById(height_text_id) != null){
	    	 textDraw = (TextDraw)rl.findViewById(height_text_id);
	    	 textDraw.init(this, drawConfig, true);
	    	 refreshTextDraw();
	     }
	     else
	     {
	    	textDraw = new TextDraw(this);
			textDraw.init(this, drawConfig, true);
			textDraw.setId(height_text_id);	

			addTextView(rl);
	     }
	    
		Logger.e("add textdraw complete ... ");
		textDraw.setDrawBookCacheState(true);
		textDraw.setinitFinishHandler(cleanupHandler);
		
		// Media-mount and screen on/off broadcasts go to dataReceiver. A registration failure is
		// only logged, and onDestroy's unregister is guarded the same way.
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
		PageScroller.applyAutoBrightness(this, settings.isAutoBrightness());
		
		ColorSchemeFactory.init();

		// Registered in onStart and unregistered in onStop; it reports clock and battery changes
		// to textPanelListener.
		timeBatteryMonitor = new TimeBatteryMonitor(this);
		timeBatteryMonitor.setListener(textPanelListener);

		ViewUtils.setupDecorView(getWindow().getDecorView());
		
		// jumpState comes from the intent unless the activity is being restored from a saved state
		// that stateRestored confirms. In that case it is 0 and the stored position wins.
		needJumpNext = getIntent().getBooleanExtra("need_to_jump_next", false);		
		jumpState = (this.savedState == null || !stateRestored) ? getIntent()
				.getIntExtra("key_jump_state", 0) : 0;
		if(jumpState != 0){
			overridePendingTransition(0, 0);
		}
			
			
		// The listen helper exists only when the feature is on and the book is online.
		// loadContent's listening path finishes the activity when the helper is missing or
		// unavailable.
		if (ListenOnlineHelper.enabled && isOnlineBook()) {
			ndAction = new ListenOnlineHelper(this, (NdActionUrl) getIntent().getSerializableExtra("key_entity"), getIntent().getBooleanExtra("key_create_ndl", false));
		}
		// Either helper failing to build is logged, and the field keeps whatever value it had.
		try{
			pageScroller=PageScroller.create(this,contentFrame);
			pageScroller.setListener(commonListener);
			seekBarPanel=SeekBarPanel.create(this,contentFrame,(TextView) findViewById(R.id.txt_percent));
			seekBarPanel.setCallback(commonBarListener);
		} catch (Throwable e) {
			Logger.e(e);
		}
		
		// 电池电量
		RelativeLayout subPage = (RelativeLayout) findViewById(R.id.textbrowseview);
		if (subPage != null) {
			float percentage = 0f;
			if (stateBanner != null) {
				percentage = stateBanner.getBattery();
				subPage.removeView(stateBanner);
				stateBanner = null;
			}
			MarginRect stateBarMargin = TextPanelStyles.createBottomPadding();
			stateBanner = new StateBannerView(this);
			stateBanner.setPadding(stateBarMargin.left, stateBarMargin.top, stateBarMargin.right, stateBarMargin.bottom);
			stateBanner.setColor(SettingManager.getInstance().getStateBannerColor());
			stateBanner.setTextSize(getResources().getDimension(R.dimen.read_ui_real_textsize));
			stateBanner.setBattery(percentage);
			// 进度实体设置电池电量
			ReadProgress.getInstance().setBattery(percentage);
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			boolean visible = (0 == SettingManager.getInstance().getBannerMode() && SettingManager.getInstance().isShowBanner());
			stateBanner.setVisibility(visible ? View.VISIBLE : View.GONE);
			subPage.addView(stateBanner, bannerParams);
			
		}
		// 是否自动滚屏
		autoScroll = (savedState == null) ? getIntent().getBooleanExtra("key_auto_scroll", false) : savedState.getBoolean("key_auto_scroll");
		
		// Socket broadcasts are received locally. This receiver and the headset monitor are both
		// unregistered in onDestroy.
		localReceiver = new SocketBroadcastManager(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, ((SocketBroadcastManager)localReceiver).getIntentFilter());
		
		HeadsetMonitor.getInstance().register(this);
		
		Logger.e("on create end ");
	}

	/**
	 * Builds the reader menu and the search panel once, while endDialog is null. This covers the
	 * input limit, focus handling, 200 ms panel animations, menu listeners, and the items that
	 * apply to online or local books. Later calls only handle the show-on-start request.
	 * initializeReader and loadContent's sold-chapter path call it.
	 */
	private void initPopMenu() {
		Logger.e("initPopMenu start");
		if (endDialog == null) {
			bookmarkDialog = findViewById(R.id.search_panel);
			sendButton = (Button) findViewById(R.id.search_start_button);
			sendButton.setOnClickListener(sendClickListener);
			noteInput = (EditText) findViewById(R.id.keyword_text);
			// With the limit turned on, the search input accepts at most 100 characters.
			if (AppConfig.getInstance().isInputLimitEnabled()) {
				noteInput.addTextChangedListener(new LimitTextWatcher(noteInput, 100));
			}
			noteInput.setOnFocusChangeListener(new NoteFocusChangeListener(this));
			slideInAnim = AnimationUtils.loadAnimation(this, R.anim.hide_anim);
			slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.show_anim);
			slideInAnim.setDuration(200L);
			slideOutAnim.setDuration(200L);
			settings.loadMenuSettings();
			endDialog = new BookMenu(this, menuActionHandler);
			popMenuAdapter = new MenuClickListener(this);
			endDialog.setMenuListener(popMenuAdapter);
			((ImageView) endDialog.findViewById(R.id.txt_menu)).setOnClickListener(new MenuIconClickListener(this));
			endDialog.findViewById(R.id.menuBar).setOnClickListener(new MenuActionClickListener(this));
			updateEndView(true);
			// Online books show download, comment, info, buy and more items. Download is hidden
			// for external sources and for channel-code books. Local books hide the download, buy
			// and push items and drop the info click.
			if (isOnlineBook()) {
				endDialog.findViewById(R.id.txt_download)
						.setVisibility(!isExternalSource() && !CmSmsHelper.isChannelCode(bookKey) ? View.VISIBLE : View.GONE);
				endDialog.findViewById(R.id.b_menu_comment_btn).setVisibility(View.VISIBLE);
				endDialog.findViewById(R.id.menu_info).setOnClickListener(menuItemClickListener);
				endDialog.findViewById(R.id.menu_right_more).setVisibility(View.VISIBLE);
				endDialog.findViewById(R.id.menu_buy_line).setVisibility(View.VISIBLE);
				endDialog.findViewById(R.id.menu_buy).setVisibility(View.VISIBLE);
				endDialog.findViewById(R.id.menu_buy_select).setSelected(isDownloadEnabled());
				endDialog.findViewById(R.id.menu_buy).setOnClickListener(new DownloadItemClickListener(this));
			} else {
				endDialog.findViewById(R.id.txt_download).setVisibility(View.GONE);
				endDialog.findViewById(R.id.menu_info).setOnClickListener(null);
				endDialog.findViewById(R.id.menu_right_more).setVisibility(View.GONE);
				endDialog.findViewById(R.id.menu_buy_line).setVisibility(View.GONE);
				endDialog.findViewById(R.id.menu_buy).setVisibility(View.GONE);
				endDialog.findViewById(R.id.menu_push_line).setVisibility(View.GONE);
				endDialog.findViewById(R.id.menu_push).setVisibility(View.GONE);
			}
			ImageView view = (ImageView) endDialog.findViewById(R.id.txt_bookmark);
			view.setImageResource(ResourceHelper.getIdentifier("drawable", "menu_top_bookmark_selector", 0));
			view.setOnClickListener(bookmarkClickListener);
		}
		// 启动时要求显示菜单
		if (showMenuOnStart) {
			// The menu is not opened over a showing night-mode panel; the request is cleared
			// either way, so it is acted on at most once.
			if (nightModeSwitcher == null || !nightModeSwitcher.isShowing()) {
				endDialog.prepare();
				if (isOnlineBook()) {
					endDialog.findViewById(R.id.txt_download)
							.setVisibility(!isExternalSource() && !CmSmsHelper.isChannelCode(bookKey) ? View.VISIBLE : View.GONE);
				}
				endDialog.show();
				endDialog.setChapterName(getChapterName());
				refreshPopMenu();
			}
			showMenuOnStart = false;
		}
		Logger.e("initPopMenu end ");
	}
	
	/**
	 * Brings the menu's changing parts up to date: the header through updateEndView (filled only
	 * the first time), the piracy notice, and the progress row, shown only to VIP users. For
	 * online books it also updates the download toggle, and the push toggle unless push is
	 * disabled.
	 */
	final void refreshPopMenu(){
		updateEndView(false);
		if (endDialog != null) {
			PiratedBookHelper.getInstance().showPiracyNotice(this, endDialog.findViewById(R.id.tool_link), bookKey);
			endDialog.findViewById(R.id.down_progress_layout).setVisibility(!UserStatus.isVip() ? View.GONE : View.VISIBLE);
			if (isOnlineBook()) {
				endDialog.findViewById(R.id.menu_buy_select).setSelected(isDownloadEnabled());
				if (!isPushDisabled()) {
					endDialog.findViewById(R.id.menu_push_select).setSelected(PushBookManager.isPushEnabled(bookKey));
				}
			}
			
		}
	}

    private TimeBatteryMonitor timeBatteryMonitor;

    private ListenOnlineHelper listenHelper;

    /**
     * Opened and closed around each query: the prompt state in initReader, bookmark rows in
     * getBookTitle and the split state in startSmartSplit.
     */
    private BusyState bookmarkDb = new BusyState();

    /**
     * The search panel. isPanelShown checks its visibility unless the drawn menu is enabled, and
     * showSearchPanel and hideSearchPanel toggle it.
     */
    View waitingView = null;

    /**
     * Disabled during a search; messages 102, 103 and 104 and showSearchPanel enable it again.
     */
    Button searchButton = null;

    /**
     * Search keyword passed to setKeywords; releaseBook and message 104 clear it. It is also the
     * key for payment, push, channel-code and cache-path lookups.
     */
    String bookKey = null;

    boolean menuShowing = false;

    /**
     * Whether smart chapter splitting applies. initializeReader decides it, and startSmartSplit
     * binds the service only when it is true.
     */
    private boolean paused = false;

    /**
     * Position kept from an earlier state. initializeReader applies it only when its file, chapter
     * name and index match, then clears it; onReloadIntent clears it too.
     */
    private Bundle restoreState = null;

    /**
     * Arguments of a next-page move deferred behind a turn animation. navigateNext reads them back
     * in place of its own arguments, hasPendingTurn reports whether one is stored, and
     * onReloadIntent clears it.
     */
    PendingJump pageInfo = null;

    /**
     * True while auto play is starting. It swallows every touch, blocks MENU and makes showMenu do
     * nothing; prepareReading and onReloadIntent clear it.
     */
    boolean isBusy = false;


    Handler drawFinishHandler = new ProgressUpdateHandler(this);


    private Handler adjustScrollHandler = new TouchHandler(this);

    /**
     * True while the loading overlay is attached, or when a popup kept it from showing. BACK then
     * leaves the reader and other keys are swallowed; hideLoadingView clears it.
     */
    boolean exitPending = false;


    /**
     * Works out which book and chapter to open. For chapter-list and online entries the values
     * come from the extras; for other URL-named books they come from the book table row. A site id
     * can also come from an info file next to the book. It also sets the line height, prompt
     * state, auto-play mode and title; loadContent calls it after the base class's loading.
     */
    @Override
    protected final void initReader() {
        super.initReader();
        // The book's file is the path the intent named, which ViewerActivity keeps as filePath.
        bookPath = filePath;
        // A renderer reset requested in settings is applied before any page is laid out.
        if (settings.isResetRenderer()) {
            TextPanelRenderer.reset();
        }
        // The same +12 offset that the scale gesture removes when it stores the setting.
        this.lineHeightPadding = (int) settings.getLineSpacing() + 12;
        String primevalUrl = getIntent().getStringExtra("key_primeval_url");
        // Chapter-list and online entries, and read-only intents, carry the chapter, site, book id
        // and site flag in their extras; the load controller is reset and given the book id.
        if (extras.getBoolean("ro", false) || fromSource != null && (fromSource.equals("chapteractivity") || fromSource.equals("online"))) {
            chapterIndex = extras.getInt("chapterIndex");
            siteId = extras.getString("siteID");
            bookId = extras.getString("bookID");
            resolveBookId();
            siteFlag = extras.getInt("siteFlag");
            BookLoadController controller = BookLoadController.getInstance();
            controller.reset();
            controller.setMessage(bookId);
        } else if (!StringUtil.isEmpty(primevalUrl)) {
            // Other URL-named books read the same values from columns 9 to 12 of the book's row.
            // The cursor and the table are closed whether or not a row was found.
            bookDb.open();
            Cursor cursor = bookDb.queryBook(bookPath);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                chapterIndex = cursor.getInt(9);
                siteId = cursor.getString(10);
                bookId = cursor.getString(11);
                resolveBookId();
                siteFlag = cursor.getInt(12);
                BookLoadController bookloadcontroller = BookLoadController.getInstance();
                bookloadcontroller.reset();
                bookloadcontroller.setMessage(bookId);
            }
            if (cursor != null)
                cursor.close();
            bookDb.close();
        }
        // Without a site id, an info file in the book's folder is read: /sd/book/a/1.txt uses
        // /sd/book/a/info, and a path with no slash gives just info.
        if (siteId == null) {
            Book book = Book.readFromFile(new File((new StringBuilder()).append(bookPath.substring(0, bookPath.lastIndexOf('/') + 1)).append("info").toString()));
            if (book != null)
                siteId = book.getSiteId();
        }
        // Archive-browser and history entries take the chapter index from the extras again.
        // startChapterIndex keeps the value the reader started with.
        if (fromSource != null && (fromSource.equals("RARBrowser") || fromSource.equals("history")))
            chapterIndex = extras.getInt("chapterIndex");
        startChapterIndex = chapterIndex;
        // A pending jump leaves the content not ready until initializeReader places the page.
        if (jumpState != 0)
            contentReady = false;
        // When the stored state for the decoded, scheme-free URL is 1, the prompt is turned off.
        if (getIntent().getStringExtra("key_primeval_url") != null && ViewUtils.isPromptEnabled()) {
            String sourceUrl = decodeUrl(stripScheme(getIntent().getStringExtra("key_primeval_url")));
            bookmarkDb.open(this);
            try {
                if (bookmarkDb.getState(sourceUrl) == 1)
                    ViewUtils.setPromptEnabled(false);
            } finally {
                bookmarkDb.close();
            }
        }
        // Auto play is taken from the intent on a fresh start, or once auto play has already
        // started; a plain restore starts without it. The bookshop extra replaces it when that
        // extra is non-zero.
        if (savedState == null || autoPlayStarted) {
            autoPlaybook = getIntent().getIntExtra("key_auto_playbook", 0);
            if (autoPlaybook == 2)
                findViewById(R.id.read_text_viewer).setVisibility(View.VISIBLE);
        } else {
            autoPlaybook = 0;
        }
        if (getIntent().getIntExtra("key_auto_playbook_from_bookshop", 0) != 0)
            if (savedState == null || autoPlayStarted) {
                autoPlaybook = getIntent().getIntExtra("key_auto_playbook_from_bookshop", 0);
            } else {
                autoPlaybook = 0;
            }
        // Any auto play marks the activity busy, which blocks touches until prepareReading clears
        // it.
        if (autoPlaybook != 0) {
            autoPlayStarted = true;
            isBusy = true;
        }
        updateTitle();
    }


    /**
     * Uses the decoded primeval URL as the book id when none was given, and shows a toast in debug
     * builds. The id stays null when the URL is empty.
     */
    private void resolveBookId() {
        if (bookId == null) {
            String bookUrl = getIntent().getStringExtra("key_primeval_url");
            if (!TextUtils.isEmpty(bookUrl)) {
                if (ConfigManager.getInstance().isDebug()) {
                    Toast.makeText(getApplicationContext(), "textviewerActivity book id = null ", Toast.LENGTH_SHORT).show();
                    Logger.error("textviewerActivity book id = null ");
                }
                bookId = decodeUrl(bookUrl);
            }
        }
    }


    /**
     * Clock and battery updates run only while the activity is visible: they are registered here
     * and unregistered in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (timeBatteryMonitor != null)
            timeBatteryMonitor.register();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (timeBatteryMonitor != null)
            timeBatteryMonitor.unregister();
    }


    /**
     * Whether the search panel is up. When the drawn menu is enabled the text view is asked;
     * otherwise the panel view's visibility is read.
     */
    final boolean isPanelShown() {
        if (AppConfig.getInstance().isDrawMenuEnabled()) {
            return textDraw != null && textDraw.isMenuShown();
        } else {
            return waitingView != null && waitingView.getVisibility() == View.VISIBLE;
        }
    }


    /**
     * Reuses this activity for another chapter, file or archive entry. It first closes the ready
     * gate and drops the loader, the saved and restore states, the deferred turn and the split
     * binding. It also removes a pending spinner message, so nothing from the old content is
     * applied to the new. After the base class reads the new intent, the chapter index, jump
     * state, auto scroll and auto play are taken from it.
     */
    @Override
    public final void onReloadIntent(Bundle bundle, Intent intent) {
        bookmarked = false;
        resetState();
        if (bookLoader != null) {
            bookViewer.getBookLoader().cancel();
            bookLoader = null;
        }
        savedState = null;
        restoreState = null;
        pageInfo = null;
        stopSmartSplit();
        if (handler != null)
            handler.removeMessages(4);
        if (this.textDraw != null)
            textDraw.attach(this, bookViewer, true);
        super.onReloadIntent(bundle, intent);
        if (fromSource != null && (fromSource.equals("RARBrowser") || fromSource.equals("history")))
            chapterIndex = extras.getInt("chapterIndex");
        startChapterIndex = chapterIndex;
        if (isListenOnline() && ndAction != null) {
            ndAction.setChapterIndex(startChapterIndex);
        }
        bookViewer.setChapterIndex(startChapterIndex);
        jumpState = getIntent().getIntExtra("key_jump_state", 0);
        // Every caller in this class passes a null bundle, so auto scroll and auto play come from
        // the new intent.
        autoScroll = bundle == null ? getIntent().getBooleanExtra("key_auto_scroll", false) : bundle.getBoolean("key_auto_scroll");
        if (bundle == null) {
            autoPlaybook = getIntent().getIntExtra("key_auto_playbook", 0);
            if (autoPlaybook == 2)
                findViewById(R.id.read_text_viewer).setVisibility(View.VISIBLE);
        } else {
            autoPlaybook = 0;
        }

        // isBusy follows auto play, so a reload without auto play unblocks touches.
        if (autoPlaybook != 0) {
            isBusy = true;
        } else
            isBusy = false;
    }


    /**
     * Cleans the title for display and stores the result back into title. A .txt or .zip suffix is
     * removed in any letter case, then the rest is trimmed and formatted. For example, "Story.TXT"
     * becomes "Story" before formatting, and an empty title gives "".
     */
    final String getTitleName() {
        if (TextUtils.isEmpty(title)) {
            return "";
        } else {
            if (title.lastIndexOf('.') != -1
                    && (title.toLowerCase(Locale.getDefault()).endsWith(".txt") || title.toLowerCase(Locale.getDefault()).endsWith(".zip"))) {
                title = title.substring(0, title.lastIndexOf('.'));
            }
            title = ViewUtils.formatTitle(title.trim());
        }
        return title;
    }


    /**
     * Captures the position for the base class. Page mode 1 uses the scroll offset and every other
     * mode the page offset, together with savedOffset, the reader's progress and pageIndex.
     * Returns null before the text view exists.
     */
    @Override
    protected final ReadProgress createSnapshot() {
        ReadProgress info = null;
        if (textDraw == null)
            return info;
        switch (settings.getPageMode()) {
            case 0:
                info = new ReadProgress(textDraw.getPageOffset(), savedOffset, ReaderInfo.getInstance().getProgress(), pageIndex);
                break;

            case 1:
                info = new ReadProgress(textDraw.getScrollOffset(), savedOffset, ReaderInfo.getInstance().getProgress(), pageIndex);

                break;
            default:
                info = new ReadProgress(textDraw.getPageOffset(), savedOffset, ReaderInfo.getInstance().getProgress(), pageIndex);

        }
        return info;
    }


    /**
     * Runs the base class's message numbers; nothing happens once stopped is set. 4 shows a
     * spinner or the loading overlay, 5 hides both, and 6 and 7 replace a pending 4 with the
     * overlay. 101 refreshes the percent, 102 and 103 end a search with or without a hit, 104
     * cancels one, and 105 sets the reader up.
     */
    @Override
    protected final void handleMessage(int what, Object obj, Bundle bundle) {
        synchronized (stopped) {
            if (stopped) {
                return;
            }
        }
        switch (what) {
            case 4:
                synchronized (bookmarked) {
                    if (isEnable) {
                        // a popup is on screen: remember it and skip the spinner
                        if (PopupState.showing) {
                            exitPending = true;
                            return;
                        } else {
                            Integer flag = (Integer) obj;
                            // With flag 1, the spinner shows only while the view is loading or
                            // turning, or is ready and idle with the gate open. Any other flag
                            // shows it unless the view asks for a refresh. The loading overlay is
                            // used when the view enables it; otherwise the waiting dialog is used.
                            boolean normalWaitingNeeded = false;
                            if (flag != null && flag.intValue() == 1 && textDraw != null) {
                                normalWaitingNeeded = textDraw.getState() == TextDraw.STATE_LOADING
                                        || textDraw.getState() == TextDraw.STATE_TURNING
                                        || bookmarked.booleanValue() && textDraw.isReady() && textDraw.getState() == TextDraw.STATE_IDLE;
                            }
                            if (normalWaitingNeeded || (((Integer) obj).intValue() != 1 && (textDraw == null || !textDraw.needsRefresh))) {
                                if (textDraw != null && textDraw.isLoadingViewEnabled()) {
                                    tryShowLoadingView();
                                } else {
                                    showWaiting(false, 1);
                                }
                            }
                        }
                    }
                    return;
                }
            case 5:
                hideLoadingView();
                hideWaiting();
                break;

            case 6:
                handler.removeMessages(4);
                tryShowLoadingView();
                break;

            // The overlay shows its content layer instead of the progress layer, with the note and
            // close buttons wired. exitPending makes the next BACK leave the reader.
            case 7:
                handler.removeMessages(4);
                synchronized (TextViewerActivity.class) {
                    ensureLoadingView();
                    if (loadingView != null) {
                        loadingView.findViewById(R.id.content_layer).setVisibility(View.VISIBLE);
                        loadingView.findViewById(R.id.loading_layer).setVisibility(View.INVISIBLE);
                        hideBanner();
                        ((TextView) loadingView.findViewById(R.id.note_ok)).setOnClickListener(noteOnClickListener);
                        ((TextView) loadingView.findViewById(R.id.close)).setOnClickListener(new LoadingCloseClickListener(this));
                    }
                    showLoadingView();
                    exitPending = true;
                }
                break;

            case 101:
                refreshPercent();
                break;

            // A search hit: the keyword is highlighted, and the view jumps to the location and
            // index in the bundle. If the search was cancelled in the meantime (bookKey cleared),
            // only the flag is reset.
            case 102:
                long location = bundle.getLong("location");
                int index = bundle.getInt("index");
                if (bookKey == null) {
                    chapterOpened = false;
                    return;
                }
                textDraw.setKeywords(bookKey);
                textDraw.setOffset(location, index, true, false);
                refreshPercent();
                textDraw.setWaiting(false);
                chapterOpened = false;
                searchButton.setEnabled(true);
                break;
            // No hit: the waiting state ends, the search button works again, and a toast is shown
            // whose text depends on currentChapter.
            case 103:
                hideWaiting();
                if (textDraw != null)
                    textDraw.setWaiting(false);
                chapterOpened = false;
                searchButton.setEnabled(true);
                menuShowing = true;
                if (currentChapter != 0) {
                    Toast.makeText(getApplicationContext(), R.string.can_not_prev_chapter, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), R.string.at_first_chapter, Toast.LENGTH_LONG).show();
                    return;
                }
            // Cancels a search only while chapterOpened is set. It drops bookKey, so a 102
            // arriving later returns early.
            case 104:
                if (chapterOpened) {
                    hideWaiting();
                    if (textDraw != null)
                        textDraw.setWaiting(false);
                    searchButton.setEnabled(true);
                    if (currentChapter > 0)
                        releaseBook();
                    bookKey = null;
                }
                break;

            // Sets the reader up; an exception is logged and the activity stays open.
            case 105:
                try {
                    initializeReader();
                } catch (Exception e) {
                    Logger.error(e);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }


    /**
     * Starts background loading once, when there is a file path and no loader yet. It always
     * returns false to the base class.
     */
    @Override
    protected final boolean startBackgroundLoad() {
        if (!TextUtils.isEmpty(filePath) && bookLoader == null)
            new BackgroundLoadTask(this).execute();
        return false;
    }



    /**
     * Sets the reader up after loading. It picks the start position, decides on smart splitting,
     * attaches the text view, places the page, and wires handlers and menu buttons. Then it opens
     * the ready gate, builds the menu and draws. If attaching throws, it finishes the activity and
     * returns false.
     */
    private boolean initializeReader() {
        long location;
        int offset;

        Logger.debug("[initialize]" + filePath);
        // the kept state only applies when it was saved for the same file and chapter
        boolean stateMatches = false;
        if (restoreState != null) {
            String statePath = restoreState.getString("statePath");
            int stateChapterIndex = restoreState.getInt("stateChapterIndex", -100);
            String stateChapterName = restoreState.getString("stateChapterName");
            stateMatches = (TextUtils.isEmpty(statePath) || statePath.equals(getIntent().getStringExtra("absolutePath")))
                    && (TextUtils.isEmpty(stateChapterName) || stateChapterName.equals(currentChapterName))
                    && stateChapterIndex == chapterIndex;
        }
        // Position sources, in order: a matching restore state (used once, then dropped), the
        // saved instance state, then the location and sectOffset extras. A restore state saved
        // with mNoJumpAdjust also cancels the jump.
        if (stateMatches) {
            if (restoreState.getBoolean("mNoJumpAdjust", false))
                jumpState = 0;
            location = restoreState.getLong("offset");
            offset = restoreState.getInt("index");
            actualOffset = restoreState.getInt("actualoffset", actualOffset);
            restoreState = null;
        } else if (savedState != null) {
            location = savedState.getLong("offset");
            offset = savedState.getInt("index");
            actualOffset = savedState.getInt("actualoffset", actualOffset);
        } else {
            location = extras.getLong("location");
            offset = extras.getInt("sectOffset");
        }

        // Smart splitting starts from the setting and stays on only for local txt, htm or html
        // files without a book id. Online or refer-suffixed books, chm, epub and books with an id
        // turn it off. For example, a local a.txt with splitting enabled keeps it, but a.epub does
        // not.
        paused = settings.isSmartSplitEnabled();
        if (!ViewUtils.matchesSuffix(bookPath, R.drawable.refer) && (bookInfo == null || !bookInfo.isOnlineBook())) {
            if (hasExtension(".chm") || hasExtension(".epub") || !TextUtils.isEmpty(bookId))
                paused = false;
        } else
            paused = false;
        if (paused && (hasExtension(".txt") || hasExtension(".htm") || hasExtension(".html")))
            paused = true;
        else
            paused = false;
        // The service started in onCreate is stopped, and the reader binds to it instead.
        if (paused) {
            try {
                Intent splitIntent = new Intent(getApplicationContext(), SmartSplitChapter.class);
                getApplicationContext().stopService(splitIntent);
            } catch (Exception e) {
                Logger.warn(e);
            }
            startSmartSplit();
        }
        try {
            boolean startChapterChanged = useIntentChapter;
            textDraw.attach(this, bookViewer, false);
            // A txt file that the view could not load shows the text-file error dialog.
            if (hasExtension(".txt") && !textDraw.isLoaded())
                showDialog(ERROR_TXTFILE);
            if (!TextUtils.isEmpty(bookKey))
                textDraw.setKeywords(bookKey);
        } catch (Exception e) {
            Logger.error(e);
            finish();
            return false;
        }
        // -1 asks the view for location -1 and -2 for the start; both clear the section and actual
        // offsets.
        if (jumpState == -1) {
            location = -1L;
            actualOffset = 0;
            offset = 0;
        } else if (jumpState == -2) {
            location = 0L;
            actualOffset = 0;
            offset = 0;
        }
        // The view's layout is reset before the offsets are restored; then the handlers it reports
        // through are wired.
        contentReady = true;
        textDraw.resetLayout();
        textDraw.restoreOffset(location, offset, actualOffset);
        textDraw.setId(0);
        textDraw.setDrawFinishHandler(drawFinishHandler);
        textDraw.setToolControlHandler(pageHandler);
        textDraw.setinitFinishHandler(cleanupHandler);
        textDraw.setAdjustScrollHandler(adjustScrollHandler);
        textDraw.invalidate();
        // The chapter and speech buttons share one listener, as do the previous and next chapter
        // buttons.
        findViewById(R.id.menu_chapter).setOnClickListener(chapterClickListener);
        findViewById(R.id.menu_speech).setOnClickListener(chapterClickListener);
        findViewById(R.id.menu_prev_chapter).setOnClickListener(prevClickListener);
        findViewById(R.id.menu_next_chapter).setOnClickListener(prevClickListener);
        // onKeyDown reads these two bars without a null check once firstLoad is cleared below.
        bottomBar = findViewById(R.id.menu_bottom);
        footerView = findViewById(R.id.read_chapter_panel);
        if (textDraw != null)
            textDraw.setWaiting(false);
        firstLoad = false;
        // The reader is set up: keys, page turns and loading the next file are allowed now.
        bookmarked = true;
        initPopMenu();
        updateTitle();
        // With charging on and reading not allowed at actualOffset, only the percent is refreshed;
        // otherwise the page is drawn.
        if (FeeConfig.isChargeEnabled() && !isAllowedToRead(actualOffset))
            refreshPercent();
        else if (textDraw != null)
            textDraw.drawPage();
        // A return message from the caller is shown once. The extra is blanked afterwards, so a
        // later setup does not repeat it; the prefix is empty here.
        String messagePrefix = "";
        int jumpType = jumpState;
        String returnMessage = extras.getString("returnMsg");
        if (!TextUtils.isEmpty(returnMessage)) {
            String prefix = "".length() != 0 ? (new StringBuilder()).append("").append("\n").toString() : messagePrefix;
            Toast.makeText(getApplicationContext(), (new StringBuilder()).append(prefix).append(returnMessage).toString(), Toast.LENGTH_SHORT).show();
            getIntent().putExtra("returnMsg", "");
        }
        ReaderInfo.getInstance().setChapterName(getTitleName());
        ReaderInfo.getInstance().setBookName(getBookNameFromPath());
        return true;
    }


    /**
     * Picks the title. Intent chapters use the intent's chapterName, or defaultTitle; zip and rar
     * use the archive file name; read-online and listen-online URLs use the trimmed book name;
     * otherwise the book file's name is used. getTitleName later cleans the result.
     */
    private void updateTitle() {
        if (useIntentChapter) {
            String intentChapterName = getIntent().getStringExtra("chapterName");
            if (TextUtils.isEmpty(intentChapterName))
                title = TextUtils.isEmpty(defaultTitle) ? "" : defaultTitle;
            else
                title = intentChapterName;
        } else if (hasExtension(".zip") || hasExtension(".rar"))
            title = ViewUtils.cleanFileName(filePath.substring(filePath.lastIndexOf('/') + 1));
        else if (getIntent().getExtras().getString("key_primeval_url") != null && (
                getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline")
                        || getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline")))
            title = ViewUtils.cleanFileName(ViewUtils.trimBookName(bookPath.substring(bookPath.lastIndexOf('/') + 1).trim()));
        else
            title = ViewUtils.cleanFileName(bookPath.substring(bookPath.lastIndexOf('/') + 1));
    }



    /**
     * Volume key releases are always consumed, matching onKeyDown, which turns pages with those
     * keys unless the volume mode is 2.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN)
            return true;
        return super.onKeyUp(keyCode, event);
    }

    public static boolean isFirstOpen = true;

    private View zoomView;

    /**
     * Stopped by MENU or BACK while running, and hidden when the eyestrain reminder finishes.
     */
    PageScroller popupMenuHelper;

    EditText editText = null;

    boolean pendingFavoriteRefresh = false;

    /**
     * Time of the last catalogue open; openChapterCatalog ignores taps within 2 s of it.
     */
    long lastMenuClickTime = 0L;

    /**
     * showMenu refuses to open while this handler has message 0 queued.
     */
    Handler drawHandler = new FirstShowHandler(this);


    /**
     * Handles keys in priority order. First busy MENU, the listen control panel, the listen guide,
     * the waiting dialog, the loading overlay, first load, the jump bars and auto scroll. Then
     * MENU, volume and D-pad page turns, and BACK. Each overlay that is dismissed consumes the
     * key, so one press closes one layer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (textDraw.getBitmap() == null && BookFlipAnimator.instance != null && !BookFlipAnimator.instance.needsRefresh) {
            BookFlipAnimator.instance.markClosing();
        }
        // MENU does nothing while auto play is starting.
        if (keyCode == KeyEvent.KEYCODE_MENU && isBusy) {
            return true;
        } else if (controlPanel != null && controlPanel.onKey(keyCode)) {
            return true;
        } else {

            // A non-volume key pressed before the reader is ready cancels pending auto play and
            // unlocks keys, with a toast.
            if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && !bookmarked && autoPlaybook != 0) {
                Toast.makeText(getApplicationContext(), 2131362200, Toast.LENGTH_SHORT).show();
                autoPlaybook = 0;
                keyLocked = false;
            }

            // The listen guide is dismissed, its four bitmaps are recycled, and listening starts.
            if ((findViewById(R.id.layout_listen_guide) != null) && (findViewById(R.id.layout_listen_guide).getVisibility() == View.VISIBLE)) {
                findViewById(R.id.layout_listen_guide).setVisibility(View.GONE);
                Resources resources = getResources();
                BitmapUtils.recycle((BitmapDrawable) resources.getDrawable(R.drawable.text_listen_guide_bg));
                BitmapUtils.recycle((BitmapDrawable) resources.getDrawable(R.drawable.text_listen_guide_top));
                BitmapUtils.recycle((BitmapDrawable) resources.getDrawable(R.drawable.text_listen_guide_stop));
                BitmapUtils.recycle((BitmapDrawable) resources.getDrawable(R.drawable.text_listen_guide_start));
                hideListenPanel();
                prepareReading(true);
                return true;
            } else if (getWaiting().isShowing()) {
                // While the waiting dialog shows, every key is consumed. If chapterOpened is set,
                // the key also sends 104 to cancel the search.
                if (chapterOpened) {
                    handler.sendEmptyMessage(104);
                }
                return true;
            } else if (exitPending) {
                // With the loading overlay up, only BACK acts, by leaving the reader.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideWaiting();
                    exitReading();
                }
                return true;
            } else if (firstLoad) {
                // Keys are swallowed until the first page is set up.
                return true;
            } else {
                // The bar for the previous chapter: volume up or D-pad up clicks its jump target.
                // Any other key just hides the bar and carries on.
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        View view = findViewById(R.id.jumpi_head);
                        if (view != null) {
                            view.performClick();
                        }
                        hideBottomBar();
                        return true;
                    }

                    hideBottomBar();
                } else if (footerView.getVisibility() == View.VISIBLE) {
                    // The chapter panel: volume down or D-pad down clicks its jump target. Other
                    // keys hide it and carry on.
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View view = findViewById(R.id.jumpi_end);
                        if (view != null) {
                            view.performClick();
                        }
                        hideTopBar();
                        return true;
                    }

                    hideTopBar();
                } else if (loading || autoScroll) {
                    // During auto scroll any other key goes to setLoadingState(true) and is
                    // consumed.
                    setLoadingState(true);
                    return true;
                }

                // MENU closes the topmost layer: the listen toolbar, a running popup helper, the
                // bookmark, note or colour popup, the search panel, the listen panel, or the menu.
                // With none of these open, it shows the menu.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (controlPanel != null && controlPanel.hideToolbar()) {
                        return true;
                    }
                    if (popupMenuHelper != null && popupMenuHelper.isRunning()) {
                        popupMenuHelper.stop();
                    } else if (bookmarkPopup != null && bookmarkPopup.isShowing()) {
                        bookmarkPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        return true;
                    }
                    if (brightnessPopup != null && brightnessPopup.isShowing()) {
                        brightnessPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        textDraw.setShowNote(false);
                        currentNote = null;
                        return true;
                    } else if (colorPopup != null && colorPopup.isShowing()) {
                        colorPopup.dismiss();
                        textDraw.setNoting(false);
                        textDraw.clearNoting();
                        textDraw.redraw();
                        textDraw.invalidate();
                        return true;
                    } else {
                        if (isPanelShown()) {
                            hideSearchPanel();
                        } else if ((findViewById(R.id.LinearLayoutListener) != null) && (findViewById(R.id.LinearLayoutListener).getVisibility() == View.VISIBLE)) {
                            hideListenPanel();
                        } else if ((endDialog != null) && (endDialog.isShowing())) {
                            endDialog.dismiss();
                            if (textDraw != null) {
                                textDraw.setMenuShow(false);
                            }
                        } else {
                            showMenu();
                        }
                        return true;
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && textDraw != null && textDraw.isScrolling()) {
                    // Volume keys while the view scrolls go to the system.
                    return super.onKeyDown(keyCode, event);
                }
                // The volume keys follow their saved mode: 2 leaves them to the sound, 0 swaps them.
                if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && settings.getVolumeKeyMode() == 2) {
                    return super.onKeyDown(keyCode, event);
                } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && settings.getVolumeKeyMode() == 0) {
                    // In mode 0, volume up is handled as volume down and the reverse, so volume up
                    // turns to the next page.
                    keyCode = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? KeyEvent.KEYCODE_VOLUME_DOWN : KeyEvent.KEYCODE_VOLUME_UP;
                }
                // Volume up turns back one page. It does nothing while the view scrolls, the
                // reader is not ready or waiting, keys are locked, or the toolbar was just hidden.
                // An open popup is closed instead of turning. Mode 0 uses the page-turn methods,
                // and other modes the alternate ones.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    if (textDraw != null && textDraw.isScrolling() || !bookmarked || isWaiting() || keyLocked
                            || controlPanel != null && controlPanel.hideToolbar()) {
                        return true;
                    }
                    if (bookmarkPopup != null && bookmarkPopup.isShowing()) {
                        bookmarkPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        return true;
                    }
                    if (brightnessPopup != null && brightnessPopup.isShowing()) {
                        brightnessPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        textDraw.setShowNote(false);
                        currentNote = null;
                        return true;
                    }
                    if (colorPopup != null && colorPopup.isShowing()) {
                        colorPopup.dismiss();
                        textDraw.setNoting(false);
                        textDraw.clearNoting();
                        textDraw.redraw();
                        textDraw.invalidate();
                        return true;
                    }
                    if (!endDialog.isShowing()) {
                        try {
                            long now = System.currentTimeMillis();
                            // A turn at 1000 ms blocks presses until after 1200 ms; the stamp
                            // moves only when a turn happens.
                            if (now - timestamp > 200L) {
                                timestamp = now;
                                if (settings.getMode() == 0) {
                                    textDraw.prevPage();
                                } else {
                                    textDraw.prevPageAlt();
                                }
                            }
                        } catch (IOException ex) {
                            Logger.error(ex);
                        }
                        return true;
                    }
                }
                // Volume down mirrors volume up and turns to the next page; any exception from the
                // turn is logged.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (textDraw != null && textDraw.isScrolling() || !bookmarked || isWaiting() || keyLocked
                            || controlPanel != null && controlPanel.hideToolbar()) {
                        return true;
                    }
                    if (bookmarkPopup != null && bookmarkPopup.isShowing()) {
                        bookmarkPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        return true;
                    }
                    if (brightnessPopup != null && brightnessPopup.isShowing()) {
                        brightnessPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        textDraw.setShowNote(false);
                        currentNote = null;
                        return true;
                    }
                    if (colorPopup != null && colorPopup.isShowing()) {
                        colorPopup.dismiss();
                        textDraw.setNoting(false);
                        textDraw.clearNoting();
                        textDraw.redraw();
                        textDraw.invalidate();
                        return true;
                    }
                    if (!endDialog.isShowing()) {
                        try {
                            long now = System.currentTimeMillis();
                            if (now - timestamp > 200L) {
                                timestamp = now;
                                if (settings.getMode() == 0) {
                                    textDraw.nextPage();
                                } else {
                                    textDraw.nextPageAlt(false);
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                        return true;
                    }
                }

                // D-pad right turns to the next page without consuming the key, so the key also
                // reaches the superclass through the final else.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !endDialog.isShowing()) {
                    if (settings.getMode() == 0) {
                        textDraw.nextPage();
                    } else {
                        textDraw.nextPageAlt(false);
                    }
                }

                // D-pad left turns back one page and consumes the key.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !endDialog.isShowing()) {
                    try {
                        if (settings.getMode() == 0) {
                            textDraw.prevPage();
                        } else {
                            textDraw.prevPageAlt();
                        }
                    } catch (IOException e) {
                        Logger.error(e);
                    }

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // BACK first closes the toolbar or a popup, then a running popup helper, the
                    // search panel or the listen panel. A logged-in user then gets the import
                    // dialog; otherwise canClickBack with 800 ms guards the exit. On one named
                    // device model, the window leaves full screen and the exit is posted to
                    // uiHandler 50 ms later.
                    if (controlPanel != null && controlPanel.hideToolbar()) {
                        return true;
                    } else if (bookmarkPopup != null && bookmarkPopup.isShowing()) {
                        bookmarkPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        return true;
                    } else if (brightnessPopup != null && brightnessPopup.isShowing()) {
                        brightnessPopup.dismiss();
                        textDraw.setPopWndShowing(false);
                        textDraw.setShowNote(false);
                        currentNote = null;
                        return true;
                    } else if (colorPopup != null && colorPopup.isShowing()) {
                        colorPopup.dismiss();
                        textDraw.setNoting(false);
                        textDraw.clearNoting();
                        textDraw.redraw();
                        textDraw.invalidate();
                        return true;
                    } else {
                        if (popupMenuHelper != null && popupMenuHelper.isRunning()) {
                            popupMenuHelper.stop();
                        } else if (isPanelShown()) {
                            hideSearchPanel();
                        } else if ((findViewById(R.id.LinearLayoutListener) != null) && (findViewById(R.id.LinearLayoutListener).getVisibility() == View.VISIBLE)) {
                            hideListenPanel();
                        } else if (UserStatus.isLoggedIn()) {
                            showDialog(460);
                        } else if (canClickBack(800L)) {
                            if (Build.MODEL.equals("HTC One X")) {
                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                                uiHandler.sendEmptyMessageDelayed(0, 50L);
                            } else {
                                exitReading();
                            }
                        }

                        return true;
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
    }


    /**
     * Starts leaving the reader. Under the exiting lock, it marks the exit and drops queued setup,
     * refresh and cleanup messages so none of them runs afterwards. A running book load is stopped
     * first, with a listener to continue. Otherwise hasBookmark is set, which makes onDestroy
     * reset the load controller, and finishReading runs at once.
     */
    final void exitReading() {
        synchronized (exiting) {
            exiting = true;
            handler.removeMessages(105);
            handler.removeMessages(101);
            handler.removeMessages(2);
            cleanupHandler.removeMessages(60634);
            cleanupHandler.removeMessages(60633);
            cleanupHandler.removeMessages(0);
        }
        if (BookLoadController.getInstance().isWorking()) {
            BookLoadController.getInstance().stop(new ExitReadingListener(this));
        } else {
            hasBookmark = true;
            finishReading();
        }
    }


    /**
     * Reports the exit when configured, releases the shared EPUB state and finishes. It then
     * cancels the novel downloader and, for ndz and qdz books, resets the NDZ contents.
     */
    final void finishReading() {
        if (ConfigManager.getInstance().shouldReportExit()) {
            StatisticsLogger.log(38);
        }
        EpubBook.release();
        finish();
        NovelDownloader downloader = NovelDownloader.getInstance();
        if (downloader != null) {
            downloader.cancel();
        }
        if (hasExtension(".ndz") || hasExtension(".qdz")) {
            NDZContents.reset();
        }
    }


    /**
     * Filters touches. While busy, all are eaten. The listen control panel goes next and may pass
     * the event on. Otherwise the views get it, and while no drag, note or popup is active, moves
     * and the gesture's end are watched here for the line-height scale. It returns true only while
     * a scale gesture is active.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isBusy) {
            return true;
        } else if (controlPanel != null && controlPanel.onTouchEvent(event)) {
            if (controlPanel.isTouchConsumed()) {
                controlPanel.clearTouchConsumed();
                super.dispatchTouchEvent(event);
            }
            return true;
        } else {
            super.dispatchTouchEvent(event);
            if (isWaiting()) {
                return true;
            } else if (textDraw != null && !textDraw.isDragging() && !textDraw.isNoteShown() && !textDraw.isPopupShown()) {
                RelativeLayout container = (RelativeLayout) findViewById(R.id.textbrowseview);
                // Masking with 255 keeps the action code without the pointer index, so a second
                // finger's pointer-down is recognised.
                switch (event.getAction() & 255) {

                    case MotionEvent.ACTION_UP:
                        // a scaling gesture has ended: apply the new line height
                        if (fontSize == 2) {
                            // fontSize 2 marks an active scale gesture. The preview's drawing
                            // cache is dropped and the zoom view hidden before the new height is
                            // applied.
                            brightnessValue = 0.0F;
                            container.setDrawingCacheEnabled(false);
                            container.destroyDrawingCache();
                            textDraw.setKeepScreenOn(true);
                            zoomView.setVisibility(View.GONE);
                            // For example, a pending value of 73.4 rounds to 73 and is clamped to
                            // 60, and 8.6 rounds to 9 and is clamped to 12.
                            int padding = Math.round(lastBrightness);
                            if (padding > 60) {
                                padding = 60;
                            } else if (padding < 12) {
                                padding = 12;
                            }

                            lineHeightPadding = padding;
                            // The position is captured first, so after the re-layout the page
                            // shows the same text.
                            switch (settings.getMode()) {
                                case 0:
                                    savedOffset = textDraw.getLocation();
                                    pageIndex = textDraw.getPageIndex();
                                    break;
                                case 1:
                                    savedOffset = textDraw.getLocationAlt();
                                    pageIndex = textDraw.getPageIndexAlt();
                                    break;
                                default:
                                    break;
                            }
                            readPosition = (int) textDraw.getScrollPosition();
                            // The height is stored without the 12 base. The renderer is then
                            // reset, and the view jumps back to the captured position.
                            settings.setLineHeight(lineHeightPadding - 12);
                            TextPanelRenderer.reset();
                            textDraw.prepareRedraw();
                            textDraw.setOffset(savedOffset, pageIndex, true, false);
                            textDraw.setScaleMode(false);
                            textDraw.invalidate();
                            fontSize = 0;
                            container.setVisibility(View.VISIBLE);
                            textDraw.resetAfterTouch();
                            // The status line returns only in mode 0 with the banner on; a timer
                            // task follows after 300 ms.
                            if (settings.getMode() == 0 && settings.isBannerEnabled()) {
                                stateBanner.setVisibility(View.VISIBLE);
                            }
                            refreshPagination();
                            (new Timer()).schedule(new ScrollTimerTask(this), 300L);
                        }

                        // Every ACTION_UP clears the pending height and leaves page-turning mode,
                        // whether or not a gesture ran.
                        lastBrightness = -1.0F;
                        lineSpacing = 0;
                        settings.setPageTurning(false);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        onTouchMoveState();
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        isTouchMoving();
                        break;
                    default:
                        break;
                }

                // After a finished gesture fontSize is 0 here, so the up event itself is not
                // claimed.
                return fontSize == 2;
            } else {
                return false;
            }
        }
    }


    private synchronized boolean isTouchMoving() {

        return false;

    }


    private synchronized void onTouchMoveState() {
        if (fontSize == 2) {
            isTouchMoving();
        }
    }


    /**
     * Trackball events go only to the text view, and only while it is not being dragged; the
     * superclass does not receive them.
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return (textDraw != null && !textDraw.isDragging()) ? (textDraw.onTrackballEvent(event)) : false;
    }


    /**
     * Without a payment record for bookKey, a waiting dialog with a callback is shown; with one,
     * the chapter list opens directly.
     */
    final void openOnlineChapter() {
        resolveBookId();
        if (PaymentChecker.findPayment(bookKey) == null) {
            showWaiting(new WaitingCallback(this));
        } else {
            openChapterList();
        }
    }


    /**
     * Opens the contents for the current book, at most once every 2 s. Magazines go to the NDB
     * online screen with a path built from issue, chapter and position. Chapter-list and online
     * books go through openOnlineChapter. ndz, qdz, ndb, qdb, umd, chm and epub return to their
     * own screens. rar and zip open the archive browser and finish, and other text opens chapter
     * detection for request 989.
     */
    static void openChapterCatalog(TextViewerActivity activity) {
        if (System.currentTimeMillis() - activity.lastMenuClickTime >= 2000L) {
            activity.lastMenuClickTime = System.currentTimeMillis();
            StatisticsHelper.logEvent(activity, 20002, "\u6587\u672c\u9605\u8bfb_\u76ee\u5f55");
            // When the current page matches a stored favourite, a favourites refresh is flagged.
            if (activity.hasFavoriteRecord()) {
                activity.pendingFavoriteRefresh = true;
            }
            if (activity.isMagazine) {
                Bundle bundle = new Bundle(activity.getIntent().getExtras());
                long location;
                // Location and section come from the page-turn methods in mode 0 and the alternate
                // ones otherwise, as in the key handling.
                if (activity.settings.getMode() == 0) {
                    location = activity.textDraw.getLocation();
                } else {
                    location = activity.textDraw.getLocationAlt();
                }
                String magazineName = activity.getIntent().getStringExtra("magazineName");
                long magazineId = activity.getIntent().getLongExtra("magazineId", -1L);
                int chapterIndex = activity.getIntent().getIntExtra("chapterIndex", 0);
                String path = activity.settings.getMode() == 0
                        ? NdbMagazinePath.build(magazineId, chapterIndex, location, activity.textDraw.getPageIndex(), magazineName)
                        : NdbMagazinePath.build(magazineId, chapterIndex, location, activity.textDraw.getPageIndexAlt(), magazineName);
                bundle.putString("from", "TextViewer");
                bundle.putString("filepath", path);
                bundle.putString("markBookId", String.valueOf(magazineId));
                bundle.putInt("chapterIndex", chapterIndex);
                bundle.putString("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));
                bundle.putLong("read_location", activity.settings.getMode() == 0 ? activity.textDraw.getLocation() : activity.textDraw.getLocationAlt());
                bundle.putFloat("percent", ReadProgress.getInstance().getPercent());
                bundle.putInt("_index", activity.settings.getMode() == 0 ? activity.textDraw.getPageIndex() : activity.textDraw.getPageIndexAlt());
                bundle.remove("key_auto_scroll");
                bundle.remove("key_auto_playbook");
                NdbType1OnlineActivity.start(activity, bundle);
                activity.endDialog.dismiss();
            } else if (activity.fromTag != null && activity.fromTag.equals("chapteractivity")) {
                String primevalUrl = activity.getIntent().getStringExtra("key_primeval_url");
                if (primevalUrl != null && (primevalUrl.contains("ndaction:readonline")
                        || primevalUrl.contains("ndaction:listenonline"))) {
                    activity.openOnlineChapter();
                }
                activity.endDialog.dismiss();
            } else if (activity.fromTag != null && activity.fromTag.equals("online") || activity.getIntent().getExtras()
                    .getString("key_primeval_url") != null && (activity.getIntent().getExtras()
                    .getString("key_primeval_url").contains("ndaction:readonline")
                    || activity.getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline"))) {
                activity.openOnlineChapter();
                activity.endDialog.dismiss();
            } else if (!activity.hasExtension(".ndz") && !activity.hasExtension(".qdz")) {
                if (!activity.hasExtension(".ndb") && !activity.hasExtension(".qdb")) {
                    if (activity.hasExtension(".umd")) {
                        activity.launchReaderForFile();
                    } else if (activity.hasExtension(".chm")) {
                        activity.launchReaderForFile();
                    } else if (activity.hasExtension(".epub")) {
                        activity.launchReaderForFile();
                    } else if (!activity.hasExtension(".rar") && !activity.hasExtension(".zip")) {
                        StatisticsLogger.log(36);
                        String absolutePath;
                        // HTML books pass the view's real text path; other text passes the book
                        // file. The chosen chapter comes back as request 989 with result 45.
                        if (activity.isFileFormat(R.array.fileEndingHTML)) {
                            absolutePath = activity.textDraw.getRealFilePath();
                        } else {
                            absolutePath = activity.filePath;
                        }
                        Intent intent = new Intent(activity, ChapterIdentify.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("absolutePath", absolutePath);
                        if (activity.chapterName != null) {
                            bundle.putString("chapterName", activity.chapterName);
                        }
                        bundle.putInt("code", FileCodeHelper.getCode(absolutePath));
                        intent.putExtras(bundle);
                        String markBookId = parseBookId(activity.getIntent().getStringExtra("key_primeval_url"));
                        intent.putExtra("filepath", activity.filePath);
                        intent.putExtra("bookName", activity.filePath);
                        intent.putExtra("markBookId", markBookId);
                        intent.putExtra("chapterIndex", activity.chapterIndex);
                        intent.putExtra("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));
                        intent.putExtra("chapterName", activity.chapterName);
                        intent.putExtra("read_location", activity.settings.getMode() == 0 ? activity.textDraw.getLocation() : activity.textDraw.getLocationAlt());
                        intent.putExtra("percent", ReadProgress.getInstance().getPercent());
                        intent.putExtra("_index", activity.settings.getMode() == 0 ? activity.textDraw.getPageIndex() : activity.textDraw.getPageIndexAlt());
                        activity.startActivityForResult(intent, 989);
                    } else {
                        Intent intent = new Intent(activity, CompressFileActivity.class);
                        intent.putExtra("compressfilepath", activity.filePath);
                        String markBookId = parseBookId(activity.getIntent().getStringExtra("key_primeval_url"));
                        intent.putExtra("filepath", activity.filePath);
                        intent.putExtra("markBookId", markBookId);
                        intent.putExtra("chapterIndex", activity.chapterIndex);
                        intent.putExtra("key_primeval_url", activity.getIntent().getStringExtra("key_primeval_url"));
                        intent.putExtra("chapterName", activity.chapterName);
                        intent.putExtra("read_location", activity.settings.getMode() == 0 ? activity.textDraw.getLocation() : activity.textDraw.getLocationAlt());
                        intent.putExtra("percent", ReadProgress.getInstance().getPercent());
                        intent.putExtra("_index", activity.settings.getMode() == 0 ? activity.textDraw.getPageIndex() : activity.textDraw.getPageIndexAlt());
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    activity.launchReaderForFile();
                }
            } else {
                activity.launchReaderForFile();
            }
        }
    }


    /**
     * Opens the menu when the reader is idle and loaded, nothing queued blocks it, and the menu is
     * not already showing or locked. The presence of a flip animator lets it through regardless.
     * While the listen panel's play state is not 3, it toggles the listen controls instead. The
     * bookmark icon follows hasFavoriteRecord.
     */
    final void showMenu() {
        int visible = 0;
        if (!isBusy && (textDraw == null || textDraw.isLoaded()) && !drawHandler.hasMessages(0) && !endDialog.isShowing()
                && !ViewUtils.isLocked(endDialog.hashCode()) || BookFlipAnimator.instance != null) {
            if (getPageStyle() != 3) {
                toggleListenMode();
            } else {
                if (nightModeSwitcher == null || !nightModeSwitcher.isShowing()) {
                    endDialog.updateNightModeLabel();
                    // 0 is View.VISIBLE: the download item shows unless the book is paid or has a
                    // channel code.
                    if (hasPayEntry()) {
                        endDialog.findViewById(R.id.txt_download)
                                .setVisibility(isPaid() || CmSmsHelper.isChannelCode(bookKey) ? View.GONE : visible);
                    }

                    endDialog.show();
                    endDialog.setTitle(getTitleName());
                    refreshPopMenu();
                }
                if (hasFavoriteRecord()) {
                    endDialog.updateBookmarkIcon();
                } else {
                    endDialog.setBookmarkedIcon();
                }
            }
        }
    }


    /**
     * Works only when no listen panel exists (style 3). It shows the search panel, focuses its
     * input with the keyboard and tells the view.
     */
    final void showSearchPanel() {
        if (getPageStyle() == 3) {
            searchButton.setEnabled(true);
            waitingView.setVisibility(View.VISIBLE);
            waitingView.setOnTouchListener(new SearchPanelTouchListener(this));
            editText.requestFocus();
            ViewUtils.showKeyboard(editText);
            if (textDraw != null) {
                textDraw.setSearchPanelShow(true);
            }
        }
    }


    /**
     * Hides the panel and also releases any search source, which clears the highlights.
     */
    final void hideSearchPanel() {
        waitingView.setVisibility(View.GONE);
        waitingView.setOnTouchListener(null);
        releaseBook();
        if (textDraw != null) {
            textDraw.setSearchPanelShow(false);
        }
    }

	FloatingPanel floatingPanel;

	public boolean panelShowing;

	public long startReadTime;

	/**
	 * When true, onResume does not reapply a changed orientation setting.
	 */
	boolean ignoreScreenChange = false;

	private boolean keepPositionUnused;

	/**
	 * Receives 1 and 2 after note editing when the share texts fit within 140 characters.
	 */
	private Handler scrollHandler = new ShareHandler(this);

	/**
	 * Speed in the 0..100 range for computeScrollStep. With the default limits, 30 gives step 2
	 * and delay 39.
	 */
	int autoScrollSpeed = 30;

	PlayerListener playerListener = new PlayerCallback(this);


	/**
	 * Adds the text view at the top of the container, filling it, then applies the layer setting.
	 */
	private void addTextView(RelativeLayout lay)
	{
		RelativeLayout.LayoutParams paramsContentView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		paramsContentView.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		if (this.textDraw != null)
		{
			lay.addView(this.textDraw, paramsContentView);

			updateTextDrawLayer();
		}
	}


	/**
	 * Read mode 1 with layer optimisation on adjusts the view's layer type; other cases leave it
	 * unchanged.
	 */
	private void updateTextDrawLayer()
	{
		if ((this.textDraw != null) && (SettingManager.getInstance().getReadMode() == 1)
				&& (SettingManager.getInstance().isLayerOptimized()))
		{
			ViewUtils.adjustLayerType(this.textDraw);
		}
	}


	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}


	/**
	 * Brings the reader back unless keepProperties is set. It rebinds splitting, resumes the
	 * player, and reapplies full screen and the status line. Then it picks one recovery: a changed
	 * orientation setting recreates the screen, changed settings rebuild the text view at the
	 * saved position, a missing view loads again, and otherwise the text is reloaded. It ends with
	 * backgrounds, the layer, the eyestrain reminder and skins.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		if (this.keepProperties)
		{
			return;
		}

		StatisticsHelper.start();

		startSmartSplit();

		if (this.controlPanel != null)
		{
			this.controlPanel.onResume();
		}

		if (this.settings.isFullScreen())
		{
			WindowManager.LayoutParams lp = getWindow().getAttributes();

			// Window attributes are written only when the full-screen flag actually differs from
			// the setting.
			if ((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN)
			{
				lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(lp);
			}
		}
		else
		{
			WindowManager.LayoutParams lp = getWindow().getAttributes();

			if ((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
			{
				lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(lp);
			}

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		if (null != this.stateBanner)
		{
			boolean isTxtLoad = (SettingManager.getInstance().getReadMode() == 0)
					&& (SettingManager.getInstance().isStateBannerShown());
			this.stateBanner.setVisibility(isTxtLoad ? View.VISIBLE : View.GONE);
		}

		if (SettingManager.getInstance().getReadMode() == 1
				&& textDraw != null)
		{
			textDraw.invalidate();
		}

		StatisticsHelper.resume(this);

		if (this.textDraw != null)
		{
			if (this.textDraw.isPlaying())
			{
				hideBanner();
				cancelListenNotification();
			}
		}

		// An orientation setting changed elsewhere clears the cached page states and turns the
		// screen; the rest of resume is skipped.
		if (!this.ignoreScreenChange
				&& screen_set != this.settings.getScreenOrientation())
		{
			cachePageState = false;
			PageStateCache.getInstance().clear();
			setScreen(this.settings.getScreenOrientation());
			this.keepProperties = false;
			return;
		}

		if ((!this.firstLoad)
				&& (textDraw == null || !textDraw.isLoading()))
		{
			// Changed settings: the view is removed, added again and initialised, then sent back
			// to savedOffset and pageIndex before its layout is reset. The flag is cleared
			// afterwards, so the rebuild runs once.
			if (this.settings.isSettingChanged())
			{
				Logger.debug("settingchange:open");
				DisplayInsets.setChanged(true);
				RelativeLayout container = (RelativeLayout) findViewById(R.id.textbrowseview);
				container.removeView(this.textDraw);
				addTextView(container);
				this.textDraw.init(this, bookInfo, false);
				if (null != this.stateBanner)
				{
					boolean isTxtLoad = (SettingManager.getInstance().getReadMode() == 0)
							&& (SettingManager.getInstance().isStateBannerShown());
					this.stateBanner.setVisibility(isTxtLoad ? View.VISIBLE
							: View.GONE);
					if (isTxtLoad)
					{
						this.stateBanner.bringToFront();
						this.stateBanner.setColor(SettingManager.getInstance().getTextColor());
					}
				}

				TextPanelRenderer.reset();
				this.textDraw.jumpTo(savedOffset, pageIndex, actualOffset);

				this.textDraw.resetLayout();

				this.settings.setSettingChanged(false);
				this.textDraw.invalidate();
			}
			else if (this.textDraw == null)
			{
				this.loadHandler.sendEmptyMessage(1);
			}
			else
			{
				// A bitmap count that moved since onPause reloads the text, except right after a
				// chapter jump set autoTurning. Without a stored count, notes are refreshed and
				// the text reloaded.
				if (this.bitmapOpCount != 0
						&& this.bitmapOpCount != BitmapTracker.getInstance().getOperationCount())
				{
					Logger.debug("onResume() reInit because bitmaps changed , mBitmapOperationCount :"
							+ this.bitmapOpCount);
					this.bitmapOpCount = BitmapTracker.getInstance().getOperationCount();

					if (this.autoTurning)
					{
						this.autoTurning = false;
					}
					else
					{
						try
						{
							this.textDraw.reload();
							refreshPercent();
						}
						catch (Exception e)
						{
							Logger.error(e);
						}
					}
				}
				else if (this.textDraw != null)
				{
					this.textDraw.setBookNotes();
					this.textDraw.reload();
					refreshPercent();
				}
			}
		}

		refreshPagination();

		updateTextDrawLayer();

		// When the eyestrain reminder has finished, any selection, colour, note and popup menus
		// are closed, reading aloud is toggled, and the flag is cleared.
		if (EyestrainManager.isFinishing())
		{
			if ((this.textDraw != null)
					&& (this.textDraw.isNoteSelected()))
			{
				this.textDraw.cancelSelection();
				this.textDraw.hideSelectionMenu();
			}
			if ((this.colorPopup != null) && (this.colorPopup.isShowing()))
			{
				this.colorPopup.dismiss();
			}

			if ((this.brightnessPopup != null)
					&& (this.brightnessPopup.isShowing()))
			{
				this.brightnessPopup.dismiss();
				this.textDraw.setPopWndShowing(false);
				this.textDraw.setShowNote(false);
				currentNote = null;
			}

			if ((this.popupMenuHelper != null)
					&& (this.popupMenuHelper.isShowing()))
			{
				this.popupMenuHelper.hide();
			}

			toggleReadAloud();

			EyestrainManager.setFinishing(false);
		}

		if (this.autoTurning)
		{
			this.autoTurning = false;
		}

		// Unless the skin has changed, skin listening stops while the bookmark callback is active
		// and starts otherwise.
		if ((!isSkinChanged()) && (this.bookmarkCallback != null))
		{
			if (this.bookmarkCallback.isActive())
			{
				SkinListenerManager.getInstance().stop();
			}
			else
			{
				SkinListenerManager.getInstance().start(this);
			}
		}
	}


	/**
	 * Hides the floating panel unless auto scroll is running.
	 */
	static void hideFloatingPanel(TextViewerActivity activity)
	{
		if (activity.floatingPanel != null && !activity.loading)
		{
			activity.panelShowing = false;
			activity.floatingPanel.setShowing(false);
		}
	}


	@Override
	public void onSkinChanged(boolean isSmall)
	{
		super.onSkinChanged(isSmall);
	}


	/**
	 * Rebuilds page backgrounds for the display size read in onCreate.
	 */
	void refreshPagination()
	{
		PageBackground.getInstance();
		PageBackground.reset();
		PageBackground.getInstance().prepare(this, this.screenWidth, this.screenHeight);
	}


	/**
	 * Stops transient work before the base pause: the load handler gets 104, waiting ends, message
	 * 114 is dropped and auto scroll stops. After super, the position is saved with saveNow set,
	 * and the bitmap count is recorded for onResume to compare.
	 */
	@Override
	protected void onPause()
	{
		if (this.keepProperties)
		{
			super.onPause();
			return;
		}

		StatisticsHelper.pause(this);

		if (this.loadHandler != null)
		{
			this.loadHandler.sendEmptyMessage(104);
		}

		hideWaiting();

		if (this.textDraw != null)
		{
			this.textDraw.setWaiting(false);
		}

		if (this.screenHandler != null)
		{
			this.screenHandler.removeMessages(114);
		}

		setLoadingState(false);

		super.onPause();

		SkinListenerManager.getInstance().stop();

		// The player is stopped only when a phone call came in.
		if ((this.isPhoneCallIn) && (this.controlPanel != null))
		{
			this.controlPanel.stopPlayer();
		}
		this.loading = false;

		saveProgress(true);

		this.bitmapOpCount = BitmapTracker.getInstance().getOperationCount();

		if (this.popupMenuHelper != null)
		{
			this.popupMenuHelper.onPause();
		}

		ViewUtils.hideSoftInput(this.editText);
	}


	/**
	 * Does nothing until the view is ready after the first load. Otherwise it asks the view to
	 * update its position and copies offset and section into the fields: page values in read mode
	 * 0, scroll values in mode 1. It then copies the actual offset and writes the progress.
	 */
	@Override
	protected final void saveProgress(boolean saveNow)
	{
		if ((this.textDraw == null) || (this.firstLoad)
				|| (!this.textDraw.isReady()))
		{
			return;
		}

		this.textDraw.updatePosition();

		switch (this.settings.getReadMode())
		{
			case 0:
				this.savedOffset = this.textDraw.getPageOffset();
				this.pageIndex = this.textDraw.getPageSectOffset();
				break;
			case 1:
				this.savedOffset = this.textDraw.getScrollOffset();
				this.pageIndex = this.textDraw.getScrollSectOffset();
				break;
			default:
				break;
		}

		this.actualOffset = ((int) this.textDraw.getActualOffset());

		// a forced save may skip writing when the position is to be kept
		if ((!saveNow) || (!this.keepPosition))
		{
			saveBookProgress();
		}
	}


	/**
	 * Caches the current page for a quick reopen when caching is on and book info exists. The
	 * cache holds a PageState with the book id, start and end positions, chapter title and URL,
	 * and PageData with the position, chapter offset, index and page content. The content is
	 * detached before it is cached. needDelete also removes the view from its container, as
	 * onDestroy asks.
	 */
	private void savePageState(boolean needDelete)
	{
		if ((this.textDraw != null)
				&& (bookInfo != null)
				&& (cachePageState))
		{
			PageState pagedata = new PageState(
					bookInfo.getBookId(), startPosition, endPosition,
					ReadProgress.getInstance().getChapterTitle(),
					getIntent().getStringExtra("key_primeval_url"));

			PageData pageData = new PageData();
			pageData.setBookPosition(bookPosition);
			pageData.setChapterOffset(ReadProgress.getInstance().getChapterOffset());
			pageData.setChapterIndex(chapterIndex);

			// With shouldRestoreOffset, the view moves to savedOffset first, so the saved page is
			// the one cached.
			if (this.settings.shouldRestoreOffset())
			{
				this.textDraw.setOffset(this.savedOffset, this.pageIndex, true, false);
			}

			PageInfo page = this.textDraw
					.getCurrentPage();
			if ((page != null)
					&& (page.getContent() != null))
			{
				pageData.setHasExtra(page.hasExtra());

				// Extra offset and length are kept only for pages that have the extra part.
				if (page.hasExtra())
				{
					pageData.setExtraOffset(ReadProgress.getInstance().getExtraOffset());
					pageData.setExtraLength(ReadProgress.getInstance().getExtraLength());
				}

				PageContent pageItem = page
						.getContent();
				if (pageItem != null)
				{
					pageItem.detach();
				}

				pageData.setContent(pageItem);
				pagedata.setPageData(pageData);
				PageStateCache.getInstance().put(pagedata);
			}

			if (needDelete)
			{
				RelativeLayout container = (RelativeLayout) this.overlayLayout
						.findViewById(R.id.textbrowseview);
				container.removeView(this.textDraw);
			}
		}
	}


	/**
	 * Tears down in order. The page state is cached while the view is still attached. Then
	 * receivers, splitting, the player, the banner, the current favourite, the split service,
	 * queued messages, the overlay, the text view and popups are released. keepProperties skips
	 * all of it.
	 */
	@Override
	protected void onDestroy()
	{
		if (this.keepProperties)
		{
			super.onDestroy();
			return;
		}

		savePageState(true);

		try
		{
			unregisterReceiver(this.dataReceiver);
		}
		catch (Throwable t)
		{
			Logger.warn(t);
		}

		stopSmartSplit();

		if (this.controlPanel != null)
		{
			this.controlPanel.finishPlayback(true, false);
		}

		hideBanner();

		ApplicationInit.setCurrentFavorite((BookmarkNote) null);

		ServiceManager.getInstance().stopService(getApplicationContext(),
				SmartSplitChapter.class);
		this.loadHandler.removeMessages(103);
		this.cleanupHandler.removeMessages(0);

		// The overlay is detached only if it is still a child of the recorded parent.
		if ((this.parentGroup != null)
				&& (this.parentGroup.indexOfChild(this.overlayLayout) >= 0))
		{
			this.parentGroup.removeView(this.overlayLayout);
		}

		if (this.textDraw != null)
		{
			this.textDraw.release();
			this.textDraw = null;
			Logger.logError("exit textviewer");
		}

		this.noteBuffer = null;
		if (findViewById(R.id.textbrowseview) != null)
		{
			findViewById(R.id.textbrowseview).setBackgroundDrawable(null);
		}

		this.bookSource = null;

		if (this.colorPopup != null)
		{
			this.colorPopup.dismiss();
		}

		if (this.confirmDialog != null)
		{
			this.confirmDialog.dismiss();
		}

		ChmCache.clear();

		if (this.popupMenuHelper != null)
		{
			this.popupMenuHelper.onDestroy();
		}

		if (this.controlPanel != null)
		{
			this.controlPanel.release();
		}

		if (this.hasBookmark)
		{
			BookLoadController.getInstance().reset();
		}

		PageBackground.getInstance();
		PageBackground.reset();

		if (this.localReceiver != null)
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(this.localReceiver);
		}
		try
		{
			HeadsetMonitor.getInstance().unregister(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (this.overlayLayout != null)
		{
			this.overlayLayout.destroyDrawingCache();
			this.overlayLayout = null;
		}

		if (bannerView != null)
		{
			bannerView = null;
		}

		super.onDestroy();
	}


	/**
	 * Sets the window animation for a chapter move. Read mode 0 slides vertically: in from the
	 * bottom when the move was passed as in_from_right, and from the top otherwise. Other modes
	 * release the control panel and use no animation.
	 */
	public final void applyTransition(int direction)
	{
		if (this.textDraw != null)
		{
			this.textDraw.onExit();
		}

		if (this.settings.getReadMode() == 0)
		{
			// animation resources picked by the direction of the page turn
			if (direction == R.anim.in_from_right)
			{
				overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
			}
			else
			{
				overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
			}
		}
		else
		{
			if (this.controlPanel != null)
			{
				this.controlPanel.release();
			}

			overridePendingTransition(0, 0);
		}
	}


	/**
	 * Handles results by request code. Several codes are tested in separate if statements, so the
	 * checks run in sequence. RESULT_OK is -1 on Android, which several codes compare with
	 * directly.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 2010 closes the reader, as do 1654 and 1798 below.
		if (requestCode == 2010)
		{
			finish();
		}

		if (this.controlPanel != null)
		{
			ReaderControlPanel player = this.controlPanel;
		}

		if ((requestCode == 1654
				|| requestCode == 1798))
		{
			finish();
		}

		// Purchase hint result: on OK the book's cache file is deleted. The progress is saved if
		// the view is ready, and the reader closes either way.
		if (requestCode == 4101)
		{
			if (resultCode == RESULT_OK)
			{
				File cacheFile = new File(StoragePaths.getCachePath(this.bookKey));
				if (cacheFile.exists())
				{
					cacheFile.delete();
				}
			}

			if ((this.textDraw != null)
					&& (!this.firstLoad)
					&& (this.textDraw.isReady()))
			{
				saveBookProgress();
			}

			BookLoadController.getInstance().reset();

			finish();
		}

		// Notes may have changed, so they are reloaded along with the text.
		if (requestCode == 101)
		{
			if (this.textDraw != null)
			{
				this.textDraw.setBookNotes();
				this.textDraw.reload();
				refreshPercent();
			}
		}

		// Chapter detection or file list: result codes 0 and 3 with data open the returned file
		// and chapter. A different file or chapter, or no view, reloads through loadHandler 2 with
		// the new extension. The same one only jumps to the returned location and section.
		if (requestCode == 231)
		{
			if (resultCode == 0
					|| resultCode == 3)
			{
				if (data != null)
				{
					String curFile = data.getExtras().getString(
							"absolutePath");
					String chapterName = data.getExtras().getString(
							"chapterName");
					this.resultExtras = data.getExtras();
					if (!this.filePath.equals(curFile)
							|| this.textDraw == null
							|| ((this.currentChapterName != null) && (!this.currentChapterName
									.equals(chapterName))))
					{
						this.filePath = data.getExtras().getString("absolutePath");
						this.currentChapterName = data.getExtras().getString("chapterName");
						// The extension is the text from the last dot, lower-cased: /a/B.TXT gives
						// .txt. A path without a dot keeps the old extension.
						int index = this.filePath.lastIndexOf('.');

						if (index >= 0)
						{
							fileExtension = this.filePath.toLowerCase(Locale.getDefault()).substring(index);
						}

						this.resultExtras = data.getExtras();
						showWaiting(false, 0);
						if (this.textDraw != null)
						{
							this.textDraw.setWaiting(true);
						}

						if (this.textDraw != null)
						{
							this.textDraw.setWaiting(true);
						}

						this.loadHandler.sendEmptyMessage(2);
					}
					else
					{
						long sectOffset = this.resultExtras
								.getLong("location");
						int actualOffset = this.resultExtras.getInt(
								"sectOffset");

						showWaiting(false, 0);
						if (this.textDraw != null)
						{
							this.textDraw.setWaiting(true);
						}

						this.textDraw.setOffset(sectOffset, actualOffset, true, false);
						refreshPercent();
					}
				}
			}
			else if (resultCode == 2
					|| resultCode == 1
					|| resultCode == 5
					|| resultCode == 8
					|| resultCode == 4
					|| resultCode == 6
					|| resultCode == 7)
			{
				// Result codes 1, 2 and 4 to 8 carry an intent for another screen, which is
				// started in place of the reader.
				startActivity(data);
				finish();
			}
		}

		// Chapter list result: a notice flag refreshes the book's notice, and OK reloads at the
		// returned chapter and ends the handling here.
		if (requestCode == 1236)
		{
			if (data != null)
			{
				boolean isNotice = data.getBooleanExtra("isNotice", false);
				if ((isNotice)
						&& (this.bookInfo != null))
				{
					this.bookInfo.refreshNotice();
				}
			}

			if (resultCode == RESULT_OK)
			{
				this.chapterIndex = data.getIntExtra("chapterIndex", 0);

				onReloadIntent(null, data);
				return;
			}
		}

		// 9990: an OK result with data starts the returned intent, and the reader finishes.
		if (requestCode == 9990)
		{
			if ((resultCode == -1)
					&& (data != null))
			{
				startActivity(data);
				finish();
			}
		}
		else if (requestCode == 1655)
		{
			// Settings screen: if something changed, the waiting state shows until the view is
			// rebuilt.
			if (this.settings.isSettingChanged())
			{
				showWaiting(false, 0);
				if (this.textDraw != null)
				{
					this.textDraw.setWaiting(true);
				}
			}
		}
		else if (requestCode == 10000)
		{
			// chm contents: OK opens the returned chapter and -1430 closes the reader. The epub
			// branch below does the same through openChapterWithSource.
			if (resultCode == -1)
			{
				int index = data.getIntExtra("chapterIndex", 0);
				openChapter(index, false, 0, 0);
			}
			else if (resultCode == -1430)
			{
				finish();
			}
		}
		else if (requestCode == 10010)
		{
			if (resultCode == -1)
			{
				int index = data.getIntExtra("chapterIndex", 0);
				openChapterWithSource(index, false, 0, 0);
			}
			else if (resultCode == -1430)
			{
				finish();
			}
		}
		else if (requestCode == 5698)
		{
			// 5698: shows the waiting state and reloads through loadHandler 1.
			showWaiting(false, 0);
			if (this.textDraw != null)
			{
				this.textDraw.setWaiting(true);
			}
			this.loadHandler.sendEmptyMessage(1);
		}
		else if ((requestCode == 989)
				&& (resultCode == 45))
		{
			// Chapter detection jump (989 with result 45): the position goes to the view when it
			// exists. Otherwise it is stored in the saved state or, without one, in resultExtras.
			// autoTurning keeps the next onResume from reloading.
			Bundle bd = data.getExtras();
			long sectionOffset = bd.getLong("location");
			int index = bd.getInt("sectOffset");
			int offset = bd.getInt("actualOffset");
			Logger.debug("chapter jump to:" + sectionOffset);
			this.savedOffset = sectionOffset;
			this.pageIndex = index;
			try
			{
				if (this.textDraw != null)
				{
					this.autoTurning = true;
					this.textDraw.jumpTo(sectionOffset, index, offset);
					refreshPercent();
				}
				else if (this.savedState != null)
				{
					this.savedState.putLong("offset", sectionOffset);
					this.savedState.putInt("index", index);
					this.savedState.putInt("actualOffset", offset);
				}
				else
				{
					this.resultExtras.putLong("location", sectionOffset);
					this.resultExtras.putInt("sectOffset", index);
					this.resultExtras.putInt("actualOffset", offset);
				}
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}

		if ((requestCode == 2)
				&& (resultCode == 0))
		{
			// Login result (request 2, result 0): a Book is built from the id and name, and the
			// login check runs with a relogin callback.
			String bookid = this.bookId;
			String bookname = getBookNameFromPath();
			this.book = new Book();
			this.book.setId(bookid);
			this.book.setName(bookname);
			LoginChecker.getInstance().checkLogin(this,
					new ReloginCallback(this, bookid, bookname));
		}

		if (((requestCode == 1)
				&& (SessionManager.isLoggedIn()) && (resultCode == 0))
				&& (getIntent().getExtras().getString("key_primeval_url") != null)
				&& ((getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline")) || (getIntent()
						.getExtras().getString("key_primeval_url"))
						.contains("ndaction:listenonline")))
		{
			// After login for an online URL, the next chapter loads with the auto scroll and auto
			// play values the result carries.
			int autoPlaybook = 0;
			boolean isAutoScroll = false;
			if (data != null)
			{
				isAutoScroll = data.getBooleanExtra("key_auto_scroll", false);
				autoPlaybook = data.getIntExtra("key_auto_playbook", 0);
			}
			loadChapter(isAutoScroll, autoPlaybook, false, false);
		}

		if (((requestCode == -1)
				&& (SessionManager.isLoggedIn())
				&& (resultCode == 0))
				&& (getIntent().getExtras().getString("key_primeval_url") != null)
				&& ((getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline")) || (getIntent()
				.getExtras().getString("key_primeval_url"))
				.contains("ndaction:listenonline")))
		{
			// Request -1 under the same conditions loads the previous chapter.
			loadPrevChapter(true, false, false);
		}

		if (requestCode == 8100)
		{
			if (resultCode == RESULT_OK)
			{
				// Note editor (8100): a share text over 140 characters shows a toast, and shorter
				// ones go to scrollHandler as 1 and 2. The note then gets its content and is
				// recorded as a favourite, and the view drops the selection and reloads its notes.
				if ((currentNote != null)
						&& (data != null)
						&& (data.getExtras() != null))
				{
					this.chapterTitle = data.getStringExtra("share_sina");

					this.chapterId = data.getStringExtra("share_bookshop");

					if (!TextUtils.isEmpty(this.chapterId))
					{
						if (this.chapterId.length() > 140)
						{
							//字符串截取过长将无法分享，但不影响保存到数据库
							ToastUtil.show(2131362122);
						}
						else
						{
							this.scrollHandler.sendEmptyMessage(1);
						}
					}

					if (!TextUtils.isEmpty(this.chapterTitle))
					{
						if (this.chapterTitle.length() > 140)
						{
							ToastUtil.show(2131362122);
						}
						else
						{
							this.scrollHandler.sendEmptyMessage(2);
						}
					}

					currentNote.setNoteContent(data.getStringExtra("note_createorupdata"));
					recordFavorite(currentNote);
				}
				this.textDraw.setNoting(false);
				this.textDraw.clearNoteSelection();
				this.textDraw.setBookNotes();
				this.textDraw.updateNotes();
				this.textDraw.invalidate();
				if ((this.colorPopup != null)
						&& (this.colorPopup.isShowing()))
				{
					this.colorPopup.dismiss();
					this.textDraw.setPopWndShowing(false);
				}
			}
			currentNote = null;
		}
		else if (requestCode == 8200)
		{
			if (resultCode == RESULT_OK)
			{
				// 8200 stores the edited note in the chapter database instead of the favourites,
				// with the same share handling.
				if ((currentNote != null)
						&& (data != null)
						&& (data.getExtras() != null))
				{

					this.chapterTitle = data.getStringExtra("share_sina");

					this.chapterId = data.getStringExtra("share_bookshop");

					if (!TextUtils.isEmpty(this.chapterId))
					{
						if (this.chapterId.length() > 140)
						{
							ToastUtil.show(2131362122);
						}
						else
						{
							this.scrollHandler.sendEmptyMessage(1);
						}
					}

					if (!TextUtils.isEmpty(this.chapterTitle))
					{
						if (this.chapterTitle.length() > 140)
						{
							ToastUtil.show(2131362122);
						}
						else
						{
							this.scrollHandler.sendEmptyMessage(2);
						}

					}
					currentNote.setNoteContent(data.getStringExtra("note_createorupdata"));
					BookmarkNote note = currentNote;
					ChapterDatabase chapterDb = new ChapterDatabase();
					chapterDb.open();
					try
					{
						chapterDb.insertNote(note);
					}
					catch (Exception e)
					{
						Logger.error(e);
					}
					finally
					{
						chapterDb.close();
					}
				}
				System.gc();
			}
			else
			{
				System.gc();
			}

			currentNote = null;
		}
		else if (requestCode == 1237)
		{
			// 1237 only marks the settings as changed, so the next onResume rebuilds the view.
			this.settings.setSettingChanged(true);
		}
	}


	/**
	 * The search key presses the search button when the panel is open and opens the panel
	 * otherwise; it always reports the request as handled.
	 */
	@Override
	public boolean onSearchRequested()
	{
		if (isPanelShown())
		{
			if (this.searchButton != null)
			{
				this.searchButton.performClick();
			}
		}
		else
		{
			showSearchPanel();
		}

		return true;
	}

	/**
	 * Seek bar panel that setLoadingState keeps in step with auto scroll.
	 */
	SeekBarPanel pageListener;

	boolean chapterLoaded;

	
	/**
	 * Last percent target of jumpToPercent, from 0 to 1.
	 */
	float progressRatio = 0;


	/**
	 * Dialog ids for onCreateDialog. 460 is also shown by BACK for logged-in users, 461 by
	 * initializeReader for an unloadable txt, and 457 by prepareReading when music plays.
	 */
	private static final int 
		JUMP_GLOBAL = 457,
		JUMP_SELF = 458, 
		IMPORT = 460, 
		ERROR_TXTFILE = 461, 
		DELETE_OLDINDEX = 462;


	static void markChapterLoaded(TextViewerActivity activity) {
		activity.chapterLoaded = true;
	}


	/**
	 * Starts a new BookLoadThread on each call.
	 */
	final synchronized void startLoadThread() {
		Thread loadThread = new BookLoadThread(this);
		loadThread.start();
	}


	ProgressListener eventHandler = new ProgressListener(this);


	/**
	 * Maps a speed value (0-100) to the scroll step in pixels and the delay between steps.
	 */
	static int[] computeScrollStep(TextViewerActivity activity, int speed) {
		// Step: speed 100 gives 1; otherwise (100 - speed) / 100 * (max - 1) + 1 rounded, capped
		// at max. Delay: base * (1 + speed / 100). With max 3 and base 30, speed 0 gives step 3
		// and delay 30, 50 gives 2 and 45, and 100 gives 1 and 60. A speed of -50 hits the cap
		// with step 3 and delay 15.
		int baseTime = activity.defaultLines;
		int maxStep = activity.maxRetry;
		int[] result = new int[2];
		result[0] = 1;
		result[0] = (int) (speed == 100 ? 1.0 : Math.rint((100 - speed) * 0.01 * (maxStep - 1) + 1.0));
		result[0] = Math.min(result[0], maxStep);
		result[1] = (int) (baseTime * (1.0 + speed * 0.01));
		Logger.error("scroll time " + result[1] + " scroll pilex state[0] " + result[0]);
		return result;
	}


	/**
	 * Keeps the auto-scroll flag and the seek bar panel in step.
	 */
	private void setLoadingState(boolean isLoading) {
		loading = isLoading;

		if (pageListener != null) {
			pageListener.setLoading(isLoading);
		}
	}


	/**
	 * Jumps to a fraction of the book's length. If the view is still initialising a page, one
	 * caller at a time polls every 100 ms, up to 17 times, blocking its own thread; more than 12
	 * polls counts as too slow, and the jump is dropped. The position before the jump is recorded
	 * for the progress listener.
	 */
	static void jumpToPercent(TextViewerActivity activity, float percent) {
		if (activity.textDraw != null) {
			activity.progressRatio = percent;
			if (activity.textDraw.isPageInitializing()) {
				if (!activity.pageBitmapReady) {
					return;
				}
				activity.pageBitmapReady = false;
				// wait up to about 1.7 s for the page bitmap to be ready
				int tries;
				for (tries = 0; tries <= 16 && activity.textDraw.isPageInitializing(); tries++) {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						Logger.error(e);
					}
				}
				activity.pageBitmapReady = true;
				if (tries > 12) {
					Logger.debug("Page bitmap init too long ...");
					return;
				}
			}
			long offset = 0L;
			try {
				// The target is length times percent, moved 40 back at exactly 100%: a length of
				// 10000 gives 9960. An IOException leaves it at 0, the start of the book.
				offset = (long) (activity.bookLoader.length() * activity.progressRatio);
				if (activity.progressRatio == 1.0F && offset > 40L) {
					offset -= 40L;
				}
			} catch (IOException e) {
				Logger.error(e);
			}
			activity.eventHandler.position = new ReadPosition();
			activity.applyReadPosition(activity.eventHandler.position);
			activity.eventHandler.jumping = true;
			activity.textDraw.setOffset(offset, 0, false, true);
			Logger.debug("jump to" + offset + "," + activity.progressRatio);
			activity.updateReadProgress();
		}
	}


	/**
	 * Ends a search: releases its source, clears the keyword, buffer and flag, and removes
	 * highlights and selection from the view. Without a source it does nothing.
	 */
	final void releaseBook(){
		if(bookSource!=null){
			bookSource.release();
			bookSource = null;
			bookKey = null;
			noteBuffer = null;
			chapterOpened = false;
			if(textDraw != null){
				textDraw.clearSearch();
				textDraw.clearSelection();
				textDraw.invalidate();
			}			
		}
	}


	/**
	 * Hides the keyboard from the search input and moves focus to a placeholder view, so the input
	 * loses focus.
	 */
	static void hideKeyboard(TextViewerActivity activity) {
		if (activity.editText != null && activity.editText.isFocusable()) {
			KeyboardUtil.hideSoftInput(activity.editText);
			View view = activity.findViewById(R.id.view_focus);
			if (view != null) {
				view.requestFocus();
				view.requestFocusFromTouch();
			}
			activity.editText.clearFocus();
			if (activity.textDraw != null) {
				activity.textDraw.setKeyWorkRequest(false);
			}
		}
	}


	/**
	 * Shows the panel for jumping to the next (direction 1) or previous chapter or file.
	 */
	static void showJumpPanel(TextViewerActivity activity, int direction) {
		// Fills the end-of-chapter panels. A call while one is being set up is ignored, and a next
		// request during auto scroll reloads the chapter instead. Online chapters read the
		// neighbour titles from the intent or fetch them. Local books name the next or previous
		// file, chm entry, epub chapter or catalogue title, and zip and rar use the archive list.
		// Next panels finish through resetJumpState, and previous ones slide in the bottom bar.
		try {
			int loadAdjacent = 0;
			if (!activity.jumpInProgress) {
				if (activity.loading && direction == 1) {
					activity.setLoadingState(false);
					activity.reloadChapter(true, false, 0, true, false);
				} else {
					activity.jumpInProgress = true;
					if (activity.isOnlineChapter) {
						Intent intent = activity.getIntent();
						if (direction == 1) {
							// With no next title, isLast (true by default) shows the end text.
							// Otherwise a blank title is shown and the next chapter is fetched.
							String stringExtra = intent.getStringExtra("next_chapter");
							if (StringUtil.isEmpty(stringExtra)) {
								if (intent.getBooleanExtra("isLast", true)) {
									stringExtra = activity.getString(2131361816);
								} else {
									activity.nextChapterPending = true;
									stringExtra = " ";
									loadAdjacent = 1;
								}
							}
							((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(stringExtra);
							if (activity.hideNextTitle) {
								((TextView) activity.findViewById(R.id.jumplabel_end)).setVisibility(View.GONE);
							} else {
								((TextView) activity.findViewById(R.id.jumplabel_end)).setVisibility(View.VISIBLE);
							}
							activity.resetJumpState();
						} else {
							String stringExtra = intent.getStringExtra("previous_chapter");
							if (StringUtil.isEmpty(stringExtra)) {
								// At chapter 0 the previous title is the end text. Otherwise a
								// blank title is shown and the previous chapter is fetched.
								if (intent.getIntExtra("chapterIndex", 0) == 0) {
									stringExtra = activity.getString(2131361816);
								} else {
									activity.nextChapterPending = false;
									stringExtra = " ";
									loadAdjacent = 1;
								}
							}
							((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(stringExtra);
							activity.showBottomBar();
							activity.showHeader();
						}
						// The adjacent-chapter request goes one index up or down from the intent's
						// chapterIndex.
						if (loadAdjacent != 0) {
							int chapterIndex = activity.getIntent().getIntExtra("chapterIndex", 0);
							ChapterTask task = new AdjacentChapterTask(activity);
							if (activity.nextChapterPending) {
								chapterIndex++;
								task.setChapterIndex(chapterIndex);
							} else {
								chapterIndex--;
								task.setChapterIndex(chapterIndex);
							}
							task.setBookId(activity.bookId);
							task.setUrl(activity.getIntent().getStringExtra("key_primeval_url"));
							task.request(activity, 0);
						}
					} else if (!activity.hasExtension(".zip") && !activity.hasExtension(".rar")) {
						if (direction == 1) {
							// Next panel: the percent becomes 100% for local books, and for online
							// books only at the catalogue's last chapter.
							if (activity.isOnlineBook()) {
								if (activity.catalog != null
										&& activity.chapterIndex >= activity.catalog.getChapterCount() - 1) {
									ReadProgress.getInstance().setPercent(1.0F);
									if (activity.stateBanner != null) {
										activity.stateBanner.setPercent(1.0F);
									}
								}
							} else {
								ReadProgress.getInstance().setPercent(1.0F);
								if (activity.stateBanner != null) {
									activity.stateBanner.setPercent(1.0F);
								}
							}
							Logger.debug("show Jump_end");
							// ndb, qdb, ndz and qdz hide the second end item; other formats show
							// it.
							if (!activity.hasExtension(".txt") && (activity.hasExtension(".ndb")
									|| activity.hasExtension(".qdb") || activity.hasExtension(".ndz")
									|| activity.hasExtension(".qdz"))) {
								activity.findViewById(R.id.di_end2).setVisibility(View.GONE);
							} else {
								activity.findViewById(R.id.di_end2).setVisibility(View.VISIBLE);
							}
							if (activity.fromSource != null && activity.fromSource.equals("RARBrowser")) {
								activity.findViewById(R.id.jumpgoal_end).setVisibility(View.GONE);
								((TextView) activity.findViewById(R.id.jumplabel_end)).setTextSize(20.0F);
								((TextView) activity.findViewById(R.id.jumplabel_end))
										.setText(activity.resources.getString(2131361913));
								((TextView) activity.findViewById(R.id.setting_jump))
										.setText(activity.resources.getString(2131362709));
							} else if (activity.isOnlineBook()
									&& activity.getIntent().getExtras().getString("key_primeval_url") != null
									&& (activity.getIntent().getExtras().getString("key_primeval_url")
									.contains("ndaction:readonline") || activity.getIntent().getExtras()
									.getString("key_primeval_url").contains("ndaction:listenonline"))) {
								String name = getChapterName(activity.chapterSource, activity.chapterIndex + 1);
								if (name != null && !name.equals("")) {
									((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(name);
								} else if (NetworkState.isAvailable()) {
									// the chapter list is loaded in pages of 20 titles
									int page = (activity.chapterIndex + 1) / 20 + 1;
									if (activity.catalog != null) {
										if (activity.catalog.getCurrentPage() != page) {
											activity.loadChapterPage(-2, false, true, activity.isAutoLoad(), false);
										}
									} else {
										activity.loadChapterPage(-2, false, true, activity.isAutoLoad(), false);
									}
									// Past the catalogue's last chapter, the end text is shown.
									if (activity.chapterIndex + 1 > activity.catalog.getChapterCount() - 1) {
										((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(2131361816);
									} else if (activity.chapterSource != null && !activity.chapterSource.isEmpty()) {
										int position = (activity.chapterIndex + 1) % 20;
										if (position <= activity.chapterSource.size() - 1) {
											((TextView) activity.findViewById(R.id.jumpgoal_end))
													.setText(activity.chapterSource.get(position));
										} else {
											((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(2131361816);
										}
									} else {
										((TextView) activity.findViewById(R.id.jumpgoal_end)).setText("");
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_end)).setText("");
								}
								((TextView) activity.findViewById(R.id.jumplabel_end)).setTextSize(20.0F);
								((TextView) activity.findViewById(R.id.jumplabel_end))
										.setText(activity.resources.getString(2131361913));
								((TextView) activity.findViewById(R.id.setting_jump))
										.setText(activity.resources.getString(2131362709));
							} else {
								activity.findViewById(R.id.jumplabel_end).setVisibility(View.VISIBLE);
								// The next local file becomes bookFile, which loadBookContent
								// opens.
								activity.bookFile = activity.nextFile;
								((TextView) activity.findViewById(R.id.setting_jump))
										.setText(activity.resources.getString(2131362709));
								((TextView) activity.findViewById(R.id.jumplabel_end))
										.setText(activity.resources.getString(2131361913));
								if (activity.getIntent().getStringExtra("nextName") != null) {
									((TextView) activity.findViewById(R.id.jumpgoal_end))
											.setText(activity.getIntent().getStringExtra("nextName"));
								} else if (activity.nextFile != null) {
									if (!activity.hasExtension(".ndz") && !activity.hasExtension(".qdz")) {
										if (activity.hasExtension(".chm")) {
											// chm shows the next entry's title and epub the next
											// chapter's title. ndz and qdz show the file name
											// without extension, and other formats the file name.
											String name = activity.chmBook.getEntry(activity.nextChmIndex).getTitle();
											((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(name);
										} else if (activity.hasExtension(".epub")) {
											int next = activity.epubBook.nextChapter(activity.chapterIndex);
											String name = activity.epubBook.getChapter(next).getTitle();
											((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(name);
										} else {
											((TextView) activity.findViewById(R.id.jumpgoal_end))
													.setText(activity.nextFile.getName());
										}
									} else {
										((TextView) activity.findViewById(R.id.jumpgoal_end))
												.setText(activity.nextFile.getName()
												.substring(0, activity.nextFile.getName().lastIndexOf('.')));
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(2131361816);
								}
							}
							activity.resetJumpState();
						} else {
							Logger.debug("show Jump_pre");
							// Previous panel: the previous file becomes bookFile, and its title is
							// chosen the same way as for the next one.
							activity.bookFile = activity.prevFile;
							((TextView) activity.findViewById(R.id.reader_baddownload))
									.setText(activity.resources.getString(2131362709));
							((TextView) activity.findViewById(R.id.jumplabel_head))
									.setText(activity.resources.getString(2131361912));
							((TextView) activity.findViewById(R.id.jumplabel_head)).setTextSize(20.0F);
							if (activity.getIntent().getStringExtra("preName") != null) {
								((TextView) activity.findViewById(R.id.jumpgoal_head))
										.setText(activity.getIntent().getStringExtra("preName"));
							} else if (activity.prevFile != null) {
								if (!activity.hasExtension(".ndz") && !activity.hasExtension(".qdz")) {
									if (activity.hasExtension(".chm")) {
										String name = activity.chmBook.getEntry(activity.prevChmIndex).getTitle();
										((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(name);
									} else if (activity.hasExtension(".epub")) {
										int previous = activity.epubBook.prevChapter(activity.chapterIndex);
										String name = activity.epubBook.getChapter(previous).getTitle();
										((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(name);
									} else {
										((TextView) activity.findViewById(R.id.jumpgoal_head))
												.setText(activity.prevFile.getName());
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_head))
											.setText(activity.prevFile.getName()
											.substring(0, activity.prevFile.getName().lastIndexOf('.')));
								}
							} else {
								((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(2131361816);
							}
							if (activity.isOnlineBook()
									&& activity.getIntent().getExtras().getString("key_primeval_url") != null
									&& (activity.getIntent().getExtras().getString("key_primeval_url")
									.contains("ndaction:readonline") || activity.getIntent().getExtras()
									.getString("key_primeval_url").contains("ndaction:listenonline"))) {
								String name = getChapterName(activity.chapterSource, activity.chapterIndex - 1);
								if (name != null && !name.equals("")) {
									((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(name);
								} else if (NetworkState.isAvailable()) {
									if (activity.chapterIndex - 1 < 0) {
										((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(2131361816);
									} else {
										// For example, chapterIndex 20 looks up chapter 19, on
										// page 19 / 20 + 1 = 1 at position 19.
										int page = (activity.chapterIndex - 1) / 20 + 1;
										if (activity.catalog != null) {
											if (activity.catalog.getCurrentPage() != page) {
												activity.loadChapterPage(-1, false, true, activity.isAutoLoad(), false);
											}
										} else {
											activity.loadChapterPage(-1, false, true, activity.isAutoLoad(), false);
										}
										if (activity.chapterSource != null && !activity.chapterSource.isEmpty()) {
											int position = (activity.chapterIndex - 1) % 20;
											if (position <= activity.chapterSource.size() - 1) {
												((TextView) activity.findViewById(R.id.jumpgoal_head))
														.setText(activity.chapterSource.get(position));
											} else {
												((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(2131361816);
											}
										} else {
											((TextView) activity.findViewById(R.id.jumpgoal_head)).setText("");
										}
									}
								} else {
									((TextView) activity.findViewById(R.id.jumpgoal_head)).setText("");
								}
							}
							if (activity.fromSource != null && activity.fromSource.equals("RARBrowser")) {
								((TextView) activity.findViewById(R.id.jumpgoal_head)).setVisibility(View.GONE);
							}
							activity.showBottomBar();
							activity.showHeader();
						}
					} else if (direction == 1) {
						// Archives: the next entry's bare name is shown, taking what follows the
						// last backslash or slash, so dir\a.txt gives a.txt. bookPath is null past
						// the last entry.
						ReadProgress.getInstance().setPercent(1.0F);
						if (activity.rarPosition + 1 < activity.rarList.size()) {
							String entry = activity.rarList.get(activity.rarPosition + 1);
							if (entry.contains("\\")) {
								activity.bookPath = entry.substring(entry.lastIndexOf("\\") + 1);
							} else {
								activity.bookPath = entry.substring(entry.lastIndexOf("/") + 1);
							}
						} else {
							activity.bookPath = null;
						}
						((TextView) activity.findViewById(R.id.setting_jump))
								.setText(activity.resources.getString(2131361849));
						((TextView) activity.findViewById(R.id.jumplabel_end))
								.setText(activity.resources.getString(2131361913));
						if (activity.bookPath != null) {
							((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(activity.bookPath);
						} else {
							((TextView) activity.findViewById(R.id.jumpgoal_end)).setText(2131361816);
						}
						activity.resetJumpState();
					} else {
						// Previous archive entry: there is none before position 0.
						if (activity.rarPosition <= 0) {
							activity.bookPath = null;
						} else {
							String entry = activity.rarList.get(activity.rarPosition - 1);
							if (entry.contains("\\")) {
								activity.bookPath = entry.substring(entry.lastIndexOf("\\") + 1);
							} else {
								activity.bookPath = entry.substring(entry.lastIndexOf("/") + 1);
							}
						}
						((TextView) activity.findViewById(R.id.reader_baddownload))
								.setText(activity.resources.getString(2131361849));
						((TextView) activity.findViewById(R.id.jumplabel_head))
								.setText(activity.resources.getString(2131361912));
						if (activity.bookPath != null) {
							((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(activity.bookPath);
						} else {
							((TextView) activity.findViewById(R.id.jumpgoal_head)).setText(2131361816);
						}
						activity.showBottomBar();
						activity.showHeader();
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}


	final void showHeader() {
		textDraw.setHEshow(true);
	}


	/**
	 * Shows the bottom bar once: enables its two buttons, and slides the text down by 70 times the
	 * density over 300 ms while the bar zooms in. The text stays in its moved place afterwards.
	 */
	final void showBottomBar() {
		if (bottomBar.getVisibility() != View.VISIBLE) {
			bottomBar.setVisibility(View.VISIBLE);
			findViewById(R.id.reader_baddownload).setEnabled(true);
		    findViewById(R.id.reader_addto_bookshelf).setEnabled(true);
			Animation barAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin2);
			float slideDistance = settings.getDensity() * 70;
			Animation textAnimation = new TranslateAnimation(0, 0, 0, slideDistance);
			textAnimation.setDuration(300L);
			textAnimation.setFillAfter(true);
			textDraw.startAnimation(textAnimation);
			bottomBar.startAnimation(barAnimation);

		}
	}


	/**
	 * Reverse of showBottomBar: hides and disables the bar, slides the text back, and runs a
	 * listener when the slide ends.
	 */
	final void hideBottomBar() {
		if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
			Animation barAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout2);
			float slideDistance = settings.getDensity() * 70;
			Animation textAnimation = new TranslateAnimation(0, 0, slideDistance, 0);
			textAnimation.setDuration(300L);
			textAnimation.setFillAfter(true);
			bottomBar.setVisibility(View.GONE);
			findViewById(R.id.reader_baddownload).setEnabled(false);
		    findViewById(R.id.reader_addto_bookshelf).setEnabled(false);
			bottomBar.startAnimation(barAnimation);
			textDraw.startAnimation(textAnimation);
			textAnimation.setAnimationListener(new BottomBarHideListener(this));
		}
	}


	
	/**
	 * Clears the jump guard and opens the end screen.
	 */
	final void resetJumpState(){
		jumpInProgress = false;
		openEndActivity();
	}

	
	/**
	 * Hides the chapter panel, disables its buttons, and animates the text with a listener at the
	 * end.
	 */
	final void hideTopBar() {
		if (footerView.getVisibility() == View.VISIBLE) {
			Animation barAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout1);
			Animation textAnimation = AnimationUtils.loadAnimation(this, R.anim.hide);
			textAnimation.setFillAfter(true);
			footerView.setVisibility(View.GONE);
			findViewById(R.id.setting_jump).setEnabled(false);
			findViewById(R.id.setting_gather).setEnabled(false);
			footerView.startAnimation(barAnimation);
			textDraw.startAnimation(textAnimation);
			textAnimation.setAnimationListener(new TopBarHideListener(this));
		}
	}


	/**
	 * Builds dialogs by id. Both jump ids share a scrolling hint with OK and Cancel; 460 is the
	 * import question, 461 the text-file error and 462 the old-index deletion. Any other id gives
	 * a loading dialog that cannot be cancelled.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case JUMP_GLOBAL:
		case JUMP_SELF:
		    DialogBuilder jumpBuilder = new DialogBuilder(this);
		    jumpBuilder.setTitle(R.string.jumptext);
		    ScrollView scrollView = new ScrollView(this);
		    TextView tv = new TextView(this);
		    tv.setTextColor(getResources().getColor(R.color.funcface));
		    tv.setTextSize(20);
		    tv.setPadding(10, 10, 10, 10);
		    tv.setText(getString(R.string.global_search_jump_hint));
		    tv.setScrollContainer(true);
		    scrollView.addView(tv);
		    jumpBuilder.setView(scrollView);
		    jumpBuilder.setPositiveButton(R.string.okbtn, new JumpConfirmListener(this, id));
		    jumpBuilder.setNegativeButton(R.string.cancelbtn, new JumpCancelListener(this));

		    AlertDialog2 dialog = jumpBuilder.create();
			return dialog;
			
		case IMPORT:
			DialogBuilder importBuilder = new DialogBuilder(this).setTitle(R.string.tishi)
					.setMessage(R.string.importing)
					.setPositiveButton(R.string.okbtn, new ImportConfirmListener(this))
					.setNegativeButton(R.string.cancelbtn, new ImportCancelListener(this));
			return importBuilder.create();

		case ERROR_TXTFILE:
			DialogBuilder txtErrorBuilder = new DialogBuilder(this).setTitle(R.string.tishi).setMessage(2131363130)
					.setPositiveButton(R.string.okbtn, new TxtErrorConfirmListener(this))
					.setNegativeButton(R.string.cancelbtn, new TxtErrorCancelListener(this));
			return txtErrorBuilder.create();

		case DELETE_OLDINDEX:
			DialogBuilder deleteIndexBuilder = new DialogBuilder(this).setTitle(R.string.tishi).setMessage(2131363131)
					.setPositiveButton(R.string.okbtn, new DeleteIndexConfirmListener(this))
					.setNegativeButton(R.string.cancelbtn, new DeleteIndexCancelListener(this));
			return deleteIndexBuilder.create();

		default:
			LoadingDialog dialogLodingTip = new LoadingDialog(this);
			dialogLodingTip.setMessage(resources.getString(R.string.loading_tips));
			dialogLodingTip.setIndeterminate(true);
			dialogLodingTip.setCancelable(false);
			return  dialogLodingTip;
		}
	}



	/**
	 * Returns to the contents screen of the book's format with the current position. txt opened
	 * from the file browser or chapter list just finishes; other txt opens the file browser at the
	 * book's folder. zip finishes, ndz and qdz go through the NDZ launcher, and ndb, qdb and umd
	 * open their screens. chm and epub wait for a chapter pick (requests 10000 and 10010).
	 */
	final void launchReaderForFile() {
		Intent intent;
		Bundle b;
		int position;
		if (hasExtension(".txt")) {
			if(fromTag!=null && fromTag.equals("filebrowser")){
				finish();
			}else if(fromTag!=null && fromTag.endsWith("chapteractivity")){
				finish();
			}else{
				// The parent folder is everything before the last slash: /sd/books/a.txt gives
				// /sd/books.
				position = bookPath.lastIndexOf('/');
				String parentPath = bookPath.substring(0, position);
				intent = new Intent(TextViewerActivity.this, FileBrowser.class);
				b = new Bundle();
				b.putString("Path", parentPath);
				intent.putExtras(b);
				String markBookId = getMarkBookId(getIntent()
						.getStringExtra("key_primeval_url"));
				intent.putExtra("filepath", bookPath);
				intent.putExtra("markBookId", markBookId);
				intent.putExtra("chapterIndex", chapterIndex);
				intent.putExtra("key_primeval_url", getIntent()
						.getStringExtra("key_primeval_url"));
				intent.putExtra("chapterName", chapterName);
				// read_location and _index are scroll values in read mode 0 and page values
				// otherwise.
				intent.putExtra("read_location", (settings.getReadMode() == 0) ? textDraw
						.getScrollLocation() : textDraw.getPageLocation());
				intent.putExtra("percent", ReadProgress.getInstance().getPercent());
				intent.putExtra("_index", (settings.getReadMode() == 0) ? textDraw
						.getScrollOffset() : textDraw.getPageOffset());
				startActivity(intent);
				finish();
			}
			
		} else if (hasExtension(".zip")) {			
			finish();
		} else if (hasExtension(".ndz") || hasExtension(".qdz")) {
			
			NDZContents.reset();
			b = new Bundle();
			String markBookId = getMarkBookId(getIntent()
					.getStringExtra("key_primeval_url"));
			b.putString("filepath", bookPath);
			b.putString("markBookId", markBookId);
			b.putInt("chapterIndex", chapterIndex);
			b.putString("key_primeval_url", getIntent()
					.getStringExtra("key_primeval_url"));
			b.putString("chapterName", chapterName);
			b.putLong("read_location", (settings.getReadMode() == 0) ? textDraw
					.getScrollLocation() : textDraw.getPageLocation());
			b.putFloat("percent", ReadProgress.getInstance().getPercent());
			b.putInt("_index", (settings.getReadMode() == 0) ? textDraw.getScrollOffset()
					: textDraw.getPageOffset());
			NdzBookLauncher.launch(this, bookPath);
		} else if (hasExtension(".ndb") || hasExtension(".qdb")) {
			b = new Bundle();
			// totalOffset and offset take page values in read mode 1 and scroll values otherwise.
			if (settings.getReadMode() == 1) {
				b.putLong("totalOffset", textDraw.getPageLocation());
				b.putInt("offset", textDraw.getPageOffset());
			} else {
				b.putLong("totalOffset", textDraw.getScrollLocation());
				b.putInt("offset", textDraw.getScrollOffset());
			}

			intent = new Intent(TextViewerActivity.this,
					NdbType1Activity.class);
			intent.putExtra("ndbtype1filepath", bookPath);
			intent.putExtras(b);
			String markBookId = getMarkBookId(getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", markBookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", (settings.getReadMode() == 0) ? textDraw
					.getScrollLocation() : textDraw.getPageLocation());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", (settings.getReadMode() == 0) ? textDraw.getScrollOffset()
					: textDraw.getPageOffset());
			startActivity(intent);
		} else if (hasExtension(".umd")) {
			b = new Bundle();
			if (settings.getReadMode() == 1) {
				b.putLong("totalOffset", textDraw.getPageLocation());
				b.putInt("offset", textDraw.getPageOffset());
			} else {
				b.putLong("totalOffset", textDraw.getScrollLocation());
				b.putInt("offset", textDraw.getScrollOffset());
			}
			intent = new Intent(TextViewerActivity.this, UMDContents.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtras(b);
			String markBookId = getMarkBookId(getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", markBookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", (settings.getReadMode() == 0) ? textDraw
					.getScrollLocation() : textDraw.getPageLocation());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", (settings.getReadMode() == 0) ? textDraw.getScrollOffset()
					: textDraw.getPageOffset());
			startActivity(intent);
		} else if (hasExtension(".chm")) {
			position = chapterNumber;
			intent = new Intent(TextViewerActivity.this.getBaseContext(),
					CHMIndex2Activity.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtra("chapterIndex", position);
			intent.putExtra("key_end_content_list", 0);
			String markBookId = getMarkBookId(getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", markBookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", (settings.getReadMode() == 0) ? textDraw
					.getScrollLocation() : textDraw.getPageLocation());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", (settings.getReadMode() == 0) ? textDraw.getScrollOffset()
					: textDraw.getPageOffset());
			startActivityForResult(intent, 10000);
		} else if (hasExtension(".epub")) {
			position = chapterNumber;
			intent = new Intent(TextViewerActivity.this, EpubInfoActivity.class);
			intent.putExtra("absolutePath", bookPath);
			intent.putExtra("chapterIndex", position);
			intent.putExtra("code_request_info_content", 1);
			intent.putExtra("key_end_content_list", 0);
			String markBookId = getMarkBookId(getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("filepath", bookPath);
			intent.putExtra("markBookId", markBookId);
			intent.putExtra("chapterIndex", chapterIndex);
			intent.putExtra("key_primeval_url", getIntent()
					.getStringExtra("key_primeval_url"));
			intent.putExtra("chapterName", chapterName);
			intent.putExtra("read_location", (settings.getReadMode() == 0) ? textDraw
					.getScrollLocation() : textDraw.getPageLocation());
			intent.putExtra("percent", ReadProgress.getInstance().getPercent());
			intent.putExtra("_index", (settings.getReadMode() == 0) ? textDraw.getScrollOffset()
					: textDraw.getPageOffset());
			startActivityForResult(intent, 10010);
		}
	}


	/**
	 * Copies the view's position into the record: page values in read mode 1, and scroll values in
	 * mode 0 and any other mode, plus the line offset.
	 */
	void applyReadPosition(ReadPosition record) {
		switch (this.settings.getReadMode()) {
		case 1:
			record.setLocation(this.textDraw.getPageLocation());
			record.setOffset(this.textDraw.getPageOffset());
			break;
		case 0:
			record.setLocation(this.textDraw.getScrollLocation());
			record.setOffset(this.textDraw.getScrollOffset());
			break;
		default:
			record.setLocation(this.textDraw.getScrollLocation());
			record.setOffset(this.textDraw.getScrollOffset());
		}
		
		record.setLineOffset(this.textDraw.getLineOffset());
	}



	/**
	 * The listen panel's play state, or 3 when there is no panel. showMenu and showSearchPanel
	 * treat 3 as no listening session.
	 */
	private int getPageStyle() {
		return this.controlPanel != null ? this.controlPanel.getPlayState() : 3;
	}


	
	public final void onSearchClicked() {
		StatisticsHelper.logEvent(this, 20010,
				"文本阅读_搜索");
		StatisticsLogger.record(32);
		showSearchPanel();
	}

	
	/**
	 * Switches between the day and night schemes unless the view is turning a page or the app is
	 * busy. It then refreshes the layout and marks the flip animator and insets for refresh.
	 */
	public final void toggleNightMode() {
		if (((this.textDraw == null) || (!this.textDraw.isTurning())) && (!AppConfig.getInstance().isBusy())) {
			StatisticsHelper.logEvent(this, 20006, "文本阅读_白天夜间模式");
			if (this.settings.isNightMode()) {
				this.settings.setNightMode(false);
				AssetCopier.selectScheme(this.settings.getSchemeName());
				if (null == this.nightModeSwitcher) {
					this.nightModeSwitcher = new BrightnessPanel(this,
							this.eventHandler);
				}
				refreshViewerLayout();
			} else {
				this.settings.setNightMode(true);
				AssetCopier.selectScheme(this.settings.getNightSchemeName());
				refreshViewerLayout();
			}
			BookFlipAnimator.setFlipping(true);
			DisplayInsets.setNeedsRefresh(true);
		}
	}


	/**
	 * Starts reading aloud; it returns early only when the panel is in play state 1 and waiting
	 * shows. It hides the search panel, creates and shows the control panel once, starts playback,
	 * and switches to portrait. If the screen is not portrait yet, it requests portrait and stops
	 * here.
	 */
	public final void toggleReadAloud() {

				if ((controlPanel == null || controlPanel.getPlayState() != 1)
						|| !isWaiting()) {
					StatisticsHelper.logEvent(this,
							20011, "文本阅读_朗读");
				} else {
					return;
				}
				if (isPanelShown()) {
					waitingView.setVisibility(View.GONE);
				}

				if (controlPanel == null) {
					controlPanel = new ReaderControlPanel(this, textDraw,
							listenCallback);
					controlPanel.show();
					if (null != this.bookmarkCallback) {
						ReaderCallback callback = this.bookmarkCallback;
						SettingManager.getInstance().isNightMode();
						callback.onListenStarted();
					}
				}
				controlPanel.startPlayback();

				if (this.settings.getOrientation() != 0) {
					int desiredOrientation = this.getResources()
							.getConfiguration().orientation;
					if (desiredOrientation != 1) {
						this.isLandscapeRequested = true;
						setScreen(0);
						return;
					}
					this.settings
							.setOrientation(0);
					this.setScreen(0);
				}
				prepareReading(true);
			
	}


	// Moves to the previous page or chapter, depending on the kind of book.
	void navigatePrevious(boolean turnPage, boolean allowDefer, boolean local) {
		// Moves back after any drawing has finished, and only once the reader is ready. With atEnd
		// set, the previous chapter opens through the NDB online screen with jump state -1. Online
		// URLs load the previous chapter, archive entries step back one, plain local files load
		// the previous part, and umd and ndb look up the previous chapter offset. When a turn
		// animation is possible and allowed, it runs instead of the move.
		waitForDrawing();
		if (bookmarked) {
			if (atEnd) {
				Intent intent = new Intent(getIntent());
				intent.putExtra("key_auto_scroll", false);
				intent.putExtra("key_jump_state", -1);
				NdbType1OnlineActivity.openChapter(this, intent, 3,
						allowDefer ? -1 : 0);
			} else if ((isOnlineBook()) && (getIntent().getExtras().getString("key_primeval_url") != null) && (
					(getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline")) || (getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline")))) {
				loadPrevChapter(true, allowDefer, local);
			} else if ((fromTag != null) && (fromTag.equals("RARBrowser"))) {
				// At the first archive entry there is nothing before it.
				if (rarPosition <= 0) {
					ToastUtil.showNoPrevious();
				} else if ((textDraw != null) && (textDraw.canAnimateTurn()) && (allowDefer)) {
					textDraw.startTurnAnimation(1);
				} else {
					rarPosition -= 1;
					if (null != rarIndexes)
						chapterIndex = Integer
								.parseInt((String) rarIndexes.get(rarPosition));

					rarName = ((String) this.rarList.get(rarPosition));

					openCompressEntry(false, (allowDefer) ? -1 : 0, 0);
				}
			} else if (!hasExtension(".umd") && !hasExtension(".ndb") && !hasExtension(".qdb")) {
				// canTurnBack plus an allowed animation starts the backward turn. Otherwise
				// splitting stops, and loadPreviousContent runs with -1 for a page turn or -3
				// otherwise.
				if ((canTurnBack()) && (textDraw != null) && (textDraw.canAnimateTurn()) && (allowDefer)) {
					textDraw.startTurnAnimation(1);
				} else {
					StatisticsLogger.record(30);
					stopSmartSplit();
					stopSmartSplit();
					if (splitService != null) {
						try {
							splitService.stopSplit();
						} catch (Exception e) {
							Logger.error(e);
						}
					}
					if (loadPreviousContent(turnPage ? -1 : -3)) {
						applyTransition(R.anim.in_from_left);
					} else {
						textDraw.cancelWaiting();
					}
				}
			} else {
				// umd, ndb and qdb: the absolute position is location plus offset. The chapter
				// lookup with 1 returns the earlier chapter's start, or -1 when there is none.
				int position;
				if (settings.getReadMode() == 1) {
					position = (int) (textDraw.getPageLocation() + textDraw
							.getPageOffset());
				} else {
					position = (int) (textDraw.getScrollLocation() + textDraw
							.getScrollOffset());
				}
				if (hasExtension(".umd")) {
					position = UMDContents.findChapterOffset(position, 1);
				} else {
					if (!NdbType1Activity.isLoaded(bookPath)) {
						NdbType1Activity.load(bookPath);
					}
					position = NdbType1Activity.findChapterOffset(position, 1);
				}

				if (position == -1) {
					ToastUtil.showNoPrevious();
				} else {
					showWaiting(false, 0);
					if (textDraw != null) {
						textDraw.setWaiting(true);
					}
					textDraw.setOffset(position, 0, true,
							false);
					refreshPercent();
				}
			}
		}
	}


	// Moves to the next page or chapter; a stored PendingJump overrides the arguments.
	void navigateNext(boolean autoPlay, boolean playbookFlag, int offset, boolean allowDefer,
			boolean local) {
		// Moves forward. A PendingJump stored when a turn animation started replaces the
		// arguments, so the move uses the values from before the animation. At the end it offers
		// purchase or the end screen, or opens the next online chapter. Online URLs load the next
		// chapter, archives step to the next entry, ndb, qdb and umd find the next chapter offset,
		// and other files load the next file.
		if (loading) {
			setLoadingState(false);
		}
		waitForDrawing();
		if (pageInfo != null) {
			autoPlay = pageInfo.isAutoScroll();
			playbookFlag = pageInfo.hasPlaybookFlag();
			offset = pageInfo.getPlaybook();
		}
		if (atEnd) {
			// A chapter that needs buying opens the purchase hint; its result (4101) closes the
			// reader.
			if (needsPurchase) {
				Intent intent = new Intent(this, PurchaseHintActivity.class);
				intent.putExtra("code_from", "TextViewerActivity");
				intent.putExtra("code_des", purchaseCode);
				intent.putExtra("code_payment_entity", paymentEntity);
				intent.putExtra("code_destine_relative_directory",
						relativeDirectory);
				startActivityForResult(intent, 4101);
			} else {
				if (getIntent().getBooleanExtra("isLast", true)) {
					openEndActivity();
				} else {
					Intent intent = new Intent(getIntent());
					intent.putExtra("key_auto_scroll", autoPlay);
					intent.putExtra("key_auto_playbook", offset);
					intent.putExtra("key_jump_state", -2);
					NdbType1OnlineActivity.openChapter(this, intent,
							2, -2);
				}
			}
		} else if ((isOnlineBook()) && (getIntent().getExtras().getString("key_primeval_url") != null) && (
				(getIntent().getExtras().getString("key_primeval_url").contains("ndaction:readonline")) || (getIntent().getExtras().getString("key_primeval_url").contains("ndaction:listenonline")))) {
			loadChapter(autoPlay, offset, allowDefer, local);
		} else if ((fromTag!=null)&& (fromTag.equals("RARBrowser"))) {
			// The last archive entry leads to the end screen.
			if (rarPosition == rarList.size() - 1) {
				openEndActivity();
			} else if ((isAllowedToRead(offset)) && 
					(textDraw != null) && 
					(textDraw.canAnimateTurn()) && (allowDefer)) {
				pageInfo = new PendingJump(null);
				pageInfo.setPlaybook(offset);
				pageInfo.setAutoScroll(autoPlay);
				pageInfo.setPlaybookFlag(playbookFlag);
				textDraw.startTurnAnimation(2);
			} else {
				rarPosition += 1;
				if (null != rarIndexes)
					chapterIndex = Integer
							.parseInt((String) rarIndexes.get(rarPosition));
				
				rarName = ((String) this.rarList.get(rarPosition));
				
				openCompressEntry(autoPlay,(allowDefer)?-2:0, offset);
				// When reading is not allowed, the base class handles the entry and the reader
				// closes with the forward animation.
				if (!isAllowedToRead(offset)) {
					finish();
					applyTransition(R.anim.in_from_right);
				}
			}
		}
		else if ((hasExtension(".ndb"))||(hasExtension(".qdb"))||(hasExtension(".umd"))) {
			int position;
			if (settings.getReadMode() == 1) {
				position = (int) (textDraw.getPageLocation() + textDraw
						.getPageOffset());
			} else {
				position = (int) (textDraw.getScrollLocation() + textDraw
						.getScrollOffset());
			}
			if (hasExtension(".umd")) {
				position = UMDContents.findChapterOffset(position, 2);
			} else {
				if (!NdbType1Activity.isLoaded(bookPath)) {
					NdbType1Activity.load(bookPath);
				}
				position = NdbType1Activity.findChapterOffset(position, 2);
			}

			if (position == -1) {
				openEndActivity();
			} else {
				showWaiting(false, 0);
				if (textDraw != null) {
					textDraw.setWaiting(true);
				}
				textDraw.setOffset(position, 0, true,
						false);
				refreshPercent();
			}
		} else {
			StatisticsLogger.record(31);
			String stringExtra = getIntent().getStringExtra(
					"key_primeval_url");
			// A URL that starts with the read-online or listen-online action, compared in lower
			// case, loads the next chapter.
			if ((stringExtra != null)
					&& ((stringExtra
							.toLowerCase(Locale.getDefault())
							.startsWith("ndaction:readonline")) || (stringExtra
							.toLowerCase(Locale.getDefault())
							.startsWith("ndaction:listenonline")))) {
				loadChapter(autoPlay, offset, allowDefer, false);
            }else if ((isPageable())&&(textDraw != null)&&(textDraw
                    .canAnimateTurn()) && (allowDefer)){
                pageInfo = new PendingJump(null);
                pageInfo.setPlaybook(offset);
                pageInfo.setAutoScroll(autoPlay);
                pageInfo.setPlaybookFlag(playbookFlag);
                textDraw.startTurnAnimation(2);
            } 
				else {
				stopSmartSplit();
				stopSmartSplit();
				if (splitService != null) {
					try {
						splitService.stopSplit();
					} catch (Exception e) {
						Logger.error(e);
					}
				}
				if (loadBookContent(autoPlay, offset)) {
					applyTransition(R.anim.in_from_right);
				} else {
					textDraw.cancelWaiting();
				}
			}
		}
	}


	/**
	 * True for local books. For online books, it is true for reason 1 or 2 while the activity
	 * stack is not locked, or whenever a network is available. For example, an online book offline
	 * with reason 0 is refused, but with reason 1 and no lock it is allowed.
	 */
	public final boolean isAllowedToRead(int reason) {
		return (!isOnlineBook())
				|| ((reason == 1 || reason == 2)
						&& !ActivityStack.isLocked()) || ViewUtils.hasNetwork(this);
	}


	/**
	 * Opens the next file after the current one; it returns false when the reader is not ready.
	 * With reading allowed and no next file or archive entry, the end is reached. Otherwise the
	 * file's cache is cleared, progress is saved and the target opens by format, returning true.
	 * When reading is not allowed, the base class decides.
	 */
	@Override
	protected final boolean loadBookContent(boolean autoPlay, int offset) {
		boolean result = false;
		if (!this.bookmarked) {
			return result;
		}
		
			if ((isAllowedToRead(offset))) {
				if (bookFile == null && archiveName == null) {
					onReachEnd();
					return result;
				} else {
					BookCacheRegistry.clear(bookFile);
					saveProgress(false);
					if (hasExtension(".zip")) {
						// A zip entry opens as text, as HTML, or finishes with the image entry.
						if(archiveName==null){
							return result;
						}
						if (ViewUtils.matchesExtension(archiveName,
								R.array.fileEndingText)) {
							openArchiveEntry(bookPath, archiveName, autoPlay, 0, offset);
						} else if (ViewUtils.matchesExtension(archiveName,
								R.array.fileEndingHTML)) {
							openFileWithExtras(bookPath, archiveName, autoPlay, 0, offset);
						} else if (ViewUtils.matchesExtension(archiveName,
								R.array.fileEndingImage)) {
							finishWithResult(bookPath,
									archiveName);
						}
					} else if (hasExtension(".epub")) {
						// The EPUB is opened on first use; a failure returns false.
						if (epubBook == null) {
							try {
								epubBook = EpubBook.open(bookPath);
							} catch (IOException e) {
								Logger.error(e);
								return result;
							}
						}
						openChapterWithSource(epubBook
								.getSpineIndex(chapterIndex),
								autoPlay, -2, offset);
					} else if (hasExtension(".chm")) {
						openChapter(chmIndex, autoPlay, -2, offset);
					} else if (hasExtension(".ndz")||hasExtension(".qdz")) {
						openNdzEntry(bookFile, autoPlay, -2, offset);
					} else {
						if (ViewUtils.matchesExtension(bookFile.getAbsolutePath(),
								R.array.fileEndingText)) {
							openArchiveEntry(bookFile.getAbsolutePath(), null,
									autoPlay, 0, offset);
						} else if (ViewUtils.matchesExtension(bookFile.getAbsolutePath(),
								R.array.fileEndingHTML)) {
							openFileWithExtras(bookFile.getAbsolutePath(), null,
									autoPlay, 0, offset);
						}
					}
					result = true;
				}
			} else {
				result = super
						.loadBookContent(autoPlay, offset);
			} 
		
		return result;
	}

	
	/**
	 * Reopens the reader on an NDZ entry. Type 1 opens as text with the auto scroll, auto play and
	 * jump values. Other types go to an image at a temp path with .zip changed to .gif, so
	 * temp/p1.zip becomes temp/p1.gif. Both reload through onReloadIntent with the chapter list,
	 * the name and zero position. When reading is not allowed, the base class takes over and the
	 * reader closes.
	 */
	@Override
	protected final void openNdzEntry(File f, boolean autoPlay, int jumpState, int offset){
        if (isAllowedToRead(offset)) {
			chapterName = f.getAbsolutePath().substring(
					f.getAbsolutePath().lastIndexOf("/") + 1);
			int mediaType = NdzEntryTypes.getType(
					bookPath, chapterName);
			Intent intent = new Intent();
			Bundle bnd = new Bundle();
			if (mediaType == 1) {
				 intent = new Intent(TextViewerActivity.this,
						 TextViewerActivity.class); 
				bnd.putString("absolutePath", bookPath);
				bnd.putBoolean("key_auto_scroll", autoPlay);
				bnd.putInt("key_auto_playbook", offset);
				bnd.putInt("key_jump_state", jumpState);
			} else {
				intent = new Intent(TextViewerActivity.this,
						VipImage.class);
				String tempFileName = StoragePaths
						.resolve("/temp/" + chapterName);
				if (tempFileName.endsWith(".zip")) {
					tempFileName = tempFileName.replace(
							".zip", ".gif");
				}

				bnd.putString("absolutePath", tempFileName);
				bnd.putString("ndzpath", bookPath);
				bnd.putString("from", "NDZ");
			}
			bnd.putStringArrayList("chaptersList",
					this.extras
							.getStringArrayList("chaptersList"));
			bnd.putString("chapterName", chapterName);
			bnd.putLong("location", 0);
			bnd.putInt("sectOffset", 0);
			intent.putExtras(bnd);
			onReloadIntent(null, intent);
            } else {
                super.openNdzEntry(f, autoPlay, jumpState, offset);
                finish();
                }
		}


	/**
	 * Reopens the reader on an archive entry with the built extras and flags when reading is
	 * allowed. Otherwise the base class handles it and the reader closes.
	 */
	@Override
	protected final void openArchiveEntry(String path, String archiveName, boolean autoPlay, int jumpState, int offset) {
		  if (isAllowedToRead(offset)) {
		Intent i = new Intent(this, TextViewerActivity.class);
		Bundle b = buildExtras(path, archiveName);
		i.putExtras(b);
		i.putExtra("key_auto_scroll", autoPlay);
		i.putExtra("key_auto_playbook", offset);
		i.putExtra("key_jump_state", jumpState);
		onReloadIntent(null, i);
		  }else {
              super.openArchiveEntry(path, archiveName, autoPlay, jumpState, offset);
              finish();
              }
	}

    View promptView = null;

    Button actionButton = null;

    int iconHeight = -1;

    public ReadSession readSession = null;


    // -------------------------------------------------------------------------
    // Open chapter by index — overrides base for text-specific reload flow.
    // -------------------------------------------------------------------------

    @Override
    protected final void openChapter(
            int chapterIndex, boolean autoScroll, int jumpState, int playbookMode) {
        // When reading is allowed, the viewer reloads itself at section offset 0 of the target
        // chapter; otherwise the base class handles the request. With no chapter file (a sold
        // chapter that a guest's record named, not fetched) there is none to reopen.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (isAllowedToRead(playbookMode)) {
            Intent reloadIntent = new Intent(this, TextViewerActivity.class);
            Bundle extras = new Bundle();
            extras.putString("from", "filebrowser");
            extras.putString("absolutePath", filePath);
            extras.putInt("sectOffset", 0);
            extras.putInt("chapterIndex", chapterIndex);
            extras.putBoolean("key_auto_scroll", autoScroll);
            extras.putInt("key_auto_playbook", playbookMode);
            extras.putInt("key_jump_state", jumpState);
            reloadIntent.putExtras(extras);
            onReloadIntent(null, reloadIntent);
        } else {
            super.openChapter(chapterIndex, autoScroll, jumpState, playbookMode);
        }
    }


    /**
     * Like openChapter, but keeps the caller's from value instead of filebrowser.
     */
    @Override
    protected final void openChapterWithSource(
            int chapterIndex, boolean autoScroll, int jumpState, int playbookMode) {
        if (isAllowedToRead(playbookMode)) {
            Intent reloadIntent = new Intent(this, TextViewerActivity.class);
            Bundle extras = new Bundle();
            extras.putString("from", fromTag);
            extras.putString("absolutePath", filePath);
            extras.putInt("sectOffset", 0);
            extras.putInt("chapterIndex", chapterIndex);
            extras.putBoolean("key_auto_scroll", autoScroll);
            extras.putInt("key_auto_playbook", playbookMode);
            extras.putInt("key_jump_state", jumpState);
            reloadIntent.putExtras(extras);
            onReloadIntent(null, reloadIntent);
        } else {
            super.openChapterWithSource(chapterIndex, autoScroll, jumpState, playbookMode);
        }
    }


    /**
     * Reloads on the file with its built extras when reading is allowed; otherwise the base class
     * handles it and the reader stays open.
     */
    @Override
    protected final void openFileWithExtras(String filePath2, String filePathList2,
            boolean autoScroll, int jumpState, int playbookMode) {
        if (isAllowedToRead(playbookMode)) {
            Intent reloadIntent = new Intent(this, TextViewerActivity.class);
            reloadIntent.putExtras(buildExtras(filePath2, filePathList2));
            reloadIntent.putExtra("key_auto_scroll", autoScroll);
            reloadIntent.putExtra("key_auto_playbook", playbookMode);
            reloadIntent.putExtra("key_jump_state", jumpState);
            onReloadIntent(null, reloadIntent);
        } else {
            super.openFileWithExtras(filePath2, filePathList2, autoScroll, jumpState, playbookMode);
        }
    }


    /**
     * Closes the reader after the base class hands back the result.
     */
    @Override
    protected final void finishWithResult(String key, String value) {
        super.finishWithResult(key, value);
        finish();
    }


    // -------------------------------------------------------------------------
    // Open the current entry of a compressed file.
    // -------------------------------------------------------------------------

    @Override
    protected final void openCompressEntry(boolean autoScroll, int jumpState, int playbookMode) {
        // navigateNext and navigatePrevious name the entry by its place in the list.
        entryName = rarName;
        // filePosition follows rarPosition; without an archive path nothing opens.
        filePosition = rarPosition;
        if (compressFilePath == null) {
            return;
        }

        if (!isAllowedToRead(playbookMode)) {
            super.openCompressEntry(autoScroll, jumpState, playbookMode);
            return;
        }

        if (entryName != null) {
            chapterName = entryName;
            if (ViewUtils.matchesResource(entryName, R.array.fileEndingText)) {
                // Reopen the viewer on the archive entry, restoring its saved position.
                Intent reloadIntent = new Intent(this, TextViewerActivity.class);
                Bundle extras = new Bundle();
                extras.putString("from", "RARBrowser");
                extras.putBoolean("key_auto_scroll", autoScroll);
                extras.putInt("key_auto_playbook", playbookMode);
                extras.putInt("key_jump_state", jumpState);
                extras.putString("absolutePath", compressFilePath);
                extras.putString("chapterName", chapterName);

                // A bookmark stored for this archive and entry supplies the location and section
                // offset; otherwise the entry opens without them.
                if (chapterName != null) {
                    ChapterDatabase db = new ChapterDatabase();
                    db.open();
                    Cursor cursor = db.queryBookmark(compressFilePath, chapterName);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        extras.putLong("location", cursor.getLong(2));
                        extras.putInt("sectOffset", cursor.getInt(3));
                        cursor.close();
                    } else if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                }
                extras.putStringArrayList("filePathList", filePathList);
                extras.putInt("filePosition", filePosition);
                extras.putString("compressFileAbsolutePath", compressFilePath);
                extras.putStringArrayList("fileList", fileList);
                extras.putInt("chapterIndex", chapterIndex);
                extras.putStringArrayList("compressEntryIdList", compressEntryIdList);

                reloadIntent.putExtras(extras);
                onReloadIntent(null, reloadIntent);
            } else if (ViewUtils.matchesResource(entryName, R.array.fileEndingHTML)) {
                Intent reloadIntent = new Intent(this, TextViewerActivity.class);
                Bundle extras = new Bundle();
                extras.putString("from", "RARBrowser");
                extras.putBoolean("key_auto_scroll", autoScroll);
                extras.putInt("key_auto_playbook", playbookMode);
                extras.putInt("key_jump_state", jumpState);
                extras.putString("absolutePath", compressFilePath);
                extras.putString("chapterName", chapterName);

                // HTML entries first record an empty position for the entry.
                if (chapterName != null) {
                    try {
                        recordDb.open();
                        recordDb.saveRecord(compressFilePath, "", 0, chapterName);
                    } catch (Exception e) {
                        Logger.e(e);
                    } finally {
                        recordDb.close();
                    }
                }
                extras.putStringArrayList("filePathList", filePathList);
                extras.putInt("filePosition", filePosition);
                extras.putString("compressFileAbsolutePath", compressFilePath);
                extras.putStringArrayList("fileList", fileList);
                extras.putInt("chapterIndex", chapterIndex);
                extras.putStringArrayList("compressEntryIdList", compressEntryIdList);

                reloadIntent.putExtras(extras);
                onReloadIntent(null, reloadIntent);
            } else if (ViewUtils.matchesResource(entryName, R.array.fileEndingImage)) {
                // Image entries are extracted and shown in the image viewer.
                String entryPath = filePathList.get(filePosition);
                int entryIndex = -1;
                String localFilePath;
                // zip entries are extracted by the index in compressEntryIdList into the temp
                // folder. rar entries are extracted by path, and a failure shows a toast and
                // closes the reader.
                if (compressFilePath.endsWith(".zip")) {
                    entryIndex = Integer.parseInt(compressEntryIdList.get(filePosition));
                    CompressFileExtractor extractor =
                        (CompressFileExtractor) archiveManager.getArchive(compressFilePath);
                    try {
                        extractor.extractEntryAt(entryPath, entryIndex);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    localFilePath = StoragePaths.getTempPath(
                        "/temp/" + filePathList.get(filePosition));
                } else {
                    try {
                        archiveManager.getArchive(compressFilePath).extract(entryPath, 0);
                    } catch (Exception e) {
                        Toast.makeText(TextViewerActivity.this,
                            getString(2131361839), Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    localFilePath = StoragePaths.getTempFilePath(
                        "/temp/" + entryPath.replace("\\", File.separator));
                }

                Intent imageIntent = new Intent(getBaseContext(), VipImage.class);
                Bundle extras = new Bundle();
                extras.putString("absolutePath", localFilePath);
                extras.putString("from", "RARBrowser");
                extras.putStringArrayList("filePathList", filePathList);
                extras.putInt("filePosition", filePosition);
                extras.putInt("chapterIndex", entryIndex);
                extras.putString("chapterName", entryName);
                extras.putString("compressFileAbsolutePath", compressFilePath);
                extras.putStringArrayList("compressEntryIdList", compressEntryIdList);
                extras.putStringArrayList("fileList", fileList);

                imageIntent.putExtras(extras);
                startActivityForResult(imageIntent, 1000);
            }
        }
        // The waiting dialog is hidden whichever kind of entry was opened.
        hideWaiting();
    }


    // -------------------------------------------------------------------------
    // Small utility — show toast for current display mode.
    // -------------------------------------------------------------------------

    public final void showSettingToast() {
        // Shows the toast for the page style. Flip mode 1 forces style 2, which shares its toast
        // with 3; other styles show nothing.
        int mode = settings.getPageStyle();
        if (settings.getFlipMode() == 1) {
            mode = 2;
        }
        switch (mode) {
            case 0:
                ToastUtil.showToast(2131361863);
                break;
            case 1:
                ToastUtil.showToast(2131361865);
                break;
            case 2:
            case 3:
                ToastUtil.showToast(2131361864);
                break;
        }
    }


    /**
     * Disables the action button, shows waiting and runs a RefreshThread; in simplified mode the
     * prompt is hidden first.
     */
    static void startRefresh(TextViewerActivity activity) {
        if (AppConfig.getInstance().isSimplified() && activity.promptView != null) {
            activity.promptView.setVisibility(View.GONE);
        }
        activity.actionButton.setEnabled(false);
        activity.showWaiting(false, 0);
        if (activity.textDraw != null) {
            activity.textDraw.setWaiting(true);
        }
        new RefreshThread(activity).start();
    }


    // Height of the drawable scaled by screen density, computed once and cached.
    static int getIconHeight(TextViewerActivity activity) {
        if (activity.iconHeight == -1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(activity.getResources(), R.drawable.note_btn_leftup, options);
            float density = activity.getResources().getDisplayMetrics().density;
            activity.iconHeight = Float.valueOf(options.outHeight * density).intValue();
        }
        return activity.iconHeight;
    }


    // -------------------------------------------------------------------------
    // Refresh progress display percentage.
    // -------------------------------------------------------------------------

    final void refreshPercent() {
        // Marks the view's percent for redraw; it needs the view to exist.
        textDraw.setPercentInvalidate();
        textDraw.invalidate();
    }


    // -------------------------------------------------------------------------
    // Open chapter list view.
    // -------------------------------------------------------------------------

    final void openChapterList() {
        // Opens the online chapter list for request 1236 with the current position, reading the
        // catalogue first if needed. If no payment is known for the book, a payment push is sent
        // first. Any error is logged and nothing opens.
        try {
            Intent catalogIntent = new Intent(this, ROChapterActivity.class);

            // Ensure catalog is loaded.
            if (catalog == null) {
                loadCatalog();
            }

            long currentLocation = 0L;
            int currentIndex = 0;

            // Flip mode 0 uses the page-turn location and 1 the alternate one; other modes send 0.
            switch (settings.getFlipMode()) {
                case 0:
                    currentLocation = textDraw.getLocation();
                    currentIndex = textDraw.getSectOffset();
                    break;
                case 1:
                    currentLocation = textDraw.getAltLocation();
                    currentIndex = textDraw.getAltSectOffset();
                    break;
            }

            resolveBookId();
            if (PaymentChecker.queryPayment(bookId) == null) {
                try {
                    String url = getIntent().getStringExtra("key_primeval_url");
                    PushSender.pushPayment(bookId, ZoneUtil.parseUrl(url), false);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }

            String resType = String.valueOf(
                BookManager.getBookInfo(
                    NdActionUrl.parse(getIntent().getStringExtra("key_primeval_url"))
                        .getUrl()).getResType());

            Bundle extras = new Bundle();
            extras.putInt("chapterIndex", chapterIndex);
            extras.putLong("location", currentLocation);
            extras.putInt("sectOffset", currentIndex);
            extras.putString("siteid", siteId);
            extras.putString("bookid", bookId);
            extras.putString("restype", resType);
            extras.putString("chaptersurl", catalog.getChaptersUrl());
            extras.putString("bookname", catalog.getBookName());
            extras.putInt("siteFlag", 1);
            extras.putString("from", "TextViewer");
            extras.putString("key_primeval_url",
                getIntent().getStringExtra("key_primeval_url"));
            catalogIntent.putExtras(extras);

            String markBookId = getMarkBookId(getIntent().getStringExtra("key_primeval_url"));
            catalogIntent.putExtra("filepath", filePath);
            catalogIntent.putExtra("markBookId", markBookId);
            catalogIntent.putExtra("chapterIndex", chapterIndex);
            catalogIntent.putExtra("key_primeval_url",
                getIntent().getStringExtra("key_primeval_url"));
            catalogIntent.putExtra("chapterName", chapterName);
            catalogIntent.putExtra("read_location", currentLocation);
            catalogIntent.putExtra("percent", ReadProgress.getInstance().getPercent());
            catalogIntent.putExtra("_index", currentIndex);

            startActivityForResult(catalogIntent, 1236);

        } catch (Exception e) {
            Logger.e(e);
        }
    }


    // -------------------------------------------------------------------------
    // Load next chapter.
    // -------------------------------------------------------------------------

    private void loadChapter(
            boolean keepPage, int position, boolean updateProgress, boolean lockAutoScroll) {
        // Shorthand for loadChapterAsync with sync set.
        loadChapterAsync(true, keepPage, position, updateProgress, lockAutoScroll);
    }


    static void loadNextChapter(TextViewerActivity activity, boolean sync, boolean keepPage,
            int position, boolean updateProgress, boolean lockAutoScroll) {
        activity.loadChapterAsync(sync, keepPage, position, updateProgress, lockAutoScroll);
    }


    /**
     * Loads the next chapter on a ChapterLoadAsyncThread, and does nothing while waiting. The
     * index is advanced before the thread starts, with the old value kept in previousChapterIndex.
     * reloadChapter steps back one before calling, so index 5 goes to 4 and back to 5.
     */
    void loadChapterAsync(boolean sync, boolean keepPage,
            int position, boolean updateProgress, boolean lockAutoScroll) {
        if (!isWaiting()) {
            previousChapterIndex = chapterIndex;
            chapterIndex++;
            if (textDraw != null) {
                textDraw.setWaiting(true);
            }
            new ChapterLoadAsyncThread(this, sync, lockAutoScroll,
                keepPage, position, updateProgress).start();
        }
    }


    // -------------------------------------------------------------------------
    // Download a paid chapter described by the sale info.
    // -------------------------------------------------------------------------

    static void downloadSaleChapter(TextViewerActivity activity, NdSaleData.SaleInfo info,
            SaleChapterInfo chapterInfo) {
        // Downloads a bought chapter quietly when the sale info has a link, the chapter info
        // exists and the intent has a parsable URL. When downloads are unavailable it shows a
        // toast; errors are logged.
        try {
            if (info != null && !TextUtils.isEmpty(info.href) && chapterInfo != null) {
                String primevalUrl = activity.getIntent().getStringExtra("key_primeval_url");
                if (!TextUtils.isEmpty(primevalUrl)) {
                    NdActionUrl actionUrl = NdActionUrl.parse(primevalUrl);
                    if (actionUrl != null && !TextUtils.isEmpty(actionUrl.getUrl())) {
                        if (DownloadState.isAvailable()) {
                            String bookPath = getBookPath(primevalUrl);
                            String activityBookId = activity.bookId;
                            String markBookId = TextUtils.isEmpty(activityBookId)
                                ? getMarkBookId(bookPath) : activityBookId;
                            String fileName = ViewUtils.getFileName(bookPath);
                            ChapterDownloader downloader = new ChapterDownloader(markBookId, fileName);
                            downloader.setActivity(activity);
                            downloader.setQuiet(true);
                            downloader.setHref(info.href);
                            String sourceKey = ZoneParams.fromUrl(actionUrl.getUrl());
                            downloader.setSource(actionUrl.getUrl(), activity.siteId, sourceKey);
                            com.pelnevex.book.zone.novelzone.PageInfo pageInfo = chapterInfo.getPageInfo();
                            int currentPage = pageInfo.getCurrentPage();
                            // Index of the chapter within its page of the chapter list.
                            int indexInPage = chapterInfo.getChapter().getChapterIndex()
                                - pageInfo.getPageSize() * (currentPage - 1);
                            int itemCount = pageInfo.getItemCount();
                            pageInfo.getPageCount();
                            // For example, chapter 45 with 20 per page, on page 3, is item 45 - 40
                            // = 5 of that page.
                            downloader.setPosition(indexInPage, currentPage, itemCount);
                            downloader.downloadType = 3;
                            downloader.setListener(activity.downloadListener);
                            downloader.setChapterInfo(chapterInfo.getChapterId(), pageInfo.getListUrl());
                            try {
                                // When the downloader cannot be prepared, the waiting state ends.
                                if (downloader.prepare(ZoneParams.current())) {
                                    downloader.start();
                                } else {
                                    activity.hideWaiting();
                                }
                            } catch (Exception e) {
                                Logger.e(e);
                            }
                        } else {
                            ToastUtil.showToast(2131361821);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }


    // -------------------------------------------------------------------------
    // Load previous chapter.
    // -------------------------------------------------------------------------

    static void loadPreviousChapter(TextViewerActivity activity, boolean updateProgress,
            boolean animate) {
        activity.loadPrevChapter(false, updateProgress, animate);
    }


    /**
     * Steps back one chapter. At index 0 the index is restored, the view shows its start and a
     * toast says there is none. Otherwise a ChapterLoadThread loads the chapter.
     */
    void loadPrevChapter(boolean keepPage, boolean updateProgress, boolean animate) {
        previousChapterIndex = chapterIndex;
        chapterIndex--;
        if (chapterIndex < 0) {
            chapterIndex++;
            textDraw.showStart();
            ToastUtil.showNoPreviousToast();
        } else {
            if (textDraw != null) {
                textDraw.setWaiting(true);
            }
            new ChapterLoadThread(this, keepPage, animate, updateProgress).start();
        }
    }


    // -------------------------------------------------------------------------
    // Whether the text view exists and is not paginating.
    // -------------------------------------------------------------------------

    final boolean isTextDrawReady() {
        return textDraw != null && !textDraw.isPaginating();
    }


    // -------------------------------------------------------------------------
    // Instance state — save reading position.
    // -------------------------------------------------------------------------

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Saves auto scroll (true while either flag is set), the listen orientation request and
        // the position. The position is read from the view only when it has changed; otherwise the
        // last stored fields go out. The page state is cached without removing the view.
        super.onSaveInstanceState(state);
        state.putBoolean("key_auto_scroll", loading || autoScroll);
        state.putBoolean("isListenScreen", isLandscapeRequested);

        if (textDraw != null && !firstLoad && textDraw.isChanged()) {
            textDraw.flush();
            switch (settings.getFlipMode()) {
                case 0:
                    savedOffset = textDraw.getLocation();
                    pageIndex = textDraw.getSectOffset();
                    break;
                case 1:
                    savedOffset = textDraw.getAltLocation();
                    pageIndex = textDraw.getAltSectOffset();
                    break;
            }
            actualOffset = (int) textDraw.getActualOffset();
        }
        state.putLong("offset", savedOffset);
        state.putInt("index", pageIndex);
        state.putInt("actualoffset", actualOffset);
        savePageState(false);
    }


    // -------------------------------------------------------------------------
    // Get book title — joins up to five bookmark texts, else uses the file name.
    // -------------------------------------------------------------------------

    final String getBookTitle() {
        // With a bookmark count of 2, joins the text of up to five rows, each followed by CR LF.
        // With 10 or more rows it takes every other row (0, 2, 4, 6, 8); otherwise it takes
        // consecutive rows until the cursor ends. Otherwise, or with no rows, the title is the
        // file or chapter name between the last / and the last . (47 and 46 are their character
        // codes): /sd/Book.txt gives Book.
        bookmarkDb.open(this);
        String bookTitle;
        int count = bookmarkDb.countBookmarks(filePath, chapterName);

        if (count == 2) {
            Cursor cursor = bookmarkDb.queryBookmarks(filePath, chapterName);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.getCount() >= 10) {
                    cursor.move(1);
                    bookTitle = "";
                    for (int i = 0; i < 5; i++) {
                        bookTitle = String.valueOf(bookTitle) + cursor.getString(1)
                            + '\r' + '\n';
                        cursor.moveToNext();
                        cursor.moveToNext();
                    }
                } else {
                    cursor.move(1);
                    bookTitle = "";
                    for (int i = 0; i < 5; i++) {
                        bookTitle = String.valueOf(bookTitle) + cursor.getString(1)
                            + '\r' + '\n';
                        if (!cursor.moveToNext())
                            break;
                    }
                }
                cursor.close();
                bookmarkDb.close();
                return bookTitle;
            }
            if (cursor != null) {
                cursor.close();
            }
            bookmarkDb.close();
            if (chapterName == null) {
                bookTitle = filePath.substring(
                    filePath.lastIndexOf(47) + 1,
                    filePath.lastIndexOf(46));
            } else {
                bookTitle = chapterName.substring(
                    chapterName.lastIndexOf(47) + 1,
                    chapterName.lastIndexOf(46));
            }
        } else {
            bookmarkDb.close();
            if (chapterName == null) {
                bookTitle = filePath.substring(
                    filePath.lastIndexOf(47) + 1,
                    filePath.lastIndexOf(46));
            } else if (chapterName.lastIndexOf(46) > 0) {
                bookTitle = chapterName.substring(
                    chapterName.lastIndexOf(47) + 1,
                    chapterName.lastIndexOf(46));
            } else {
                // A chapter name whose only dot is at position 0, or that has none, is used as it
                // is.
                bookTitle = chapterName;
            }
        }
        return bookTitle;
    }


    // -------------------------------------------------------------------------
    // Load content.
    // -------------------------------------------------------------------------

    @Override
    protected final void loadContent() {
        // Loads the chapter to show, while finishRequested is false; null also skips. When
        // isLocalSource is true, the listen helper and a URL loader are prepared. Otherwise the
        // base loading and initReader run, and a file loader is built from the archive, file and
        // title. Then chapter-end recommendations are fetched if needed, and message 1 goes out
        // with pageReady set.
        if (finishRequested != null && !finishRequested) {
            // A null or empty extension is logged and becomes an empty string.
            if (TextUtils.isEmpty(extension)) {
                Logger.e("extension is empty or null may be has bug");
                extension = "";
            }

            if (isLocalSource()) {
                if (ListenOnlineHelper.enabled) {
                    if (ndAction == null || !ndAction.isAvailable()) {
                        finish();
                        return;
                    }
                    ndAction.init(getIntent().getBooleanExtra("byHistorData", false));
                    if (finishRequested == null || finishRequested) {
                        return;
                    }
                    if (ndAction == null || !ndAction.isAvailable()) {
                        if (finishRequested != null) {
                            finishRequested = true;
                        }
                        finish();
                        return;
                    }
                    Intent radioIntent = ndAction.buildIntent();
                    if (radioIntent == null && ndAction.getSoldChapter() >= 0) {
                        // a sold chapter not on the phone: fetched again if bought, else offered, as the key does
                        chapterIndex = ndAction.getSoldChapter();
                        bookId = ndAction.getBookId(); // as the helper's reader intent names the book
                        getIntent().putExtra("key_primeval_url", getIntent().getSerializableExtra("key_entity").toString()); // the store link it comes with
                        // the keys and BACK work while it loads, is offered and after Cancel: the views
                        // they use, which a chapter's first showing sets up, are set here
                        firstLoad = false;
                        bottomBar = findViewById(R.id.menu_bottom);
                        footerView = findViewById(R.id.read_chapter_panel);
                        initPopMenu();
                        // the header names the record's chapter, as a chapter's first showing sets it
                        title = ndAction.getChapterTitle();
                        ReaderInfo.getInstance().setChapterName(getTitleName());
                        new ChapterLoadAsyncThread(this, false, false, false, 0, true).start();
                        return;
                    }
                    // No intent and no sold chapter: message 7 shows the overlay's content layer.
                    if (radioIntent == null) {
                        firstLoad = false;
                        messageHandler.sendEmptyMessage(7);
                        return;
                    }
                    radioIntent.putExtra("returnMsg", getIntent().getStringExtra("returnMsg"));
                    radioIntent.putExtra("key_auto_playbook", autoPlaybook);
                    pendingIntent = radioIntent;
                    super.loadContent();
                    initReader();
                }

                // The URL loader starts from the intent URL, book and site ids, chapter titles and
                // index. A saved chapter index replaces the current one, and the current chapter's
                // path becomes filePath.
                pageLoader = new UrlChapterLoader(this,
                    getIntent().getStringExtra("key_primeval_url"),
                    bookId, siteId, chapterSource, chapterIndex);

                pageLoader.load();

                if (pageLoader.hasSavedChapter()) {
                    previousChapterIndex = pageLoader.getSavedChapterIndex();
                    chapterIndex = pageLoader.getSavedChapterIndex();
                }

                if (pageLoader.getCurrentChapter() != null) {
                    resolvedPath = pageLoader.getCurrentChapter().getPath();
                }
                filePath = resolvedPath;

            } else {
                super.loadContent();
                initReader();

                if (bookLoader != null) {
                    bookLoader = pageLoader.getCurrentChapter().getBookSource();
                }

                // The archive path is the compressed file if there is one, else the file itself
                // for epub and chm. The title is the folder name for ndz and qdz, the entry's base
                // name for epub and chm, and the cleaned title otherwise.
                ChapterLoadConfig loadConfig = new ChapterLoadConfig();
                loadConfig.setChapterIndex(chapterIndex);
                loadConfig.setExtraInfo("");

                String activeFile = null;
                if (!TextUtils.isEmpty(compressFilePath)) {
                    activeFile = compressFilePath;
                } else if (hasExtension(".epub")) {
                    activeFile = filePath;
                } else if (hasExtension(".chm")) {
                    activeFile = filePath;
                }
                loadConfig.setArchivePath(activeFile);
                loadConfig.setPath(resolvedPath);
                loadConfig.setChapterName(chapterName);

                if (hasExtension(".ndz") || hasExtension(".qdz")) {
                    loadConfig.setTitle(ViewUtils.getBaseName(
                        ViewUtils.getParentPath(chapterName)));
                } else if (hasExtension(".epub") || hasExtension(".ndz")
                        || hasExtension(".qdz") || hasExtension(".chm")) {
                    loadConfig.setTitle(ViewUtils.getBaseName(chapterName));
                } else {
                    loadConfig.setTitle(getTitleName());
                }

                loadConfig.setBookSource(bookLoader);
                pageLoader = new FileChapterLoader(TextViewerActivity.this, chapterIndex, loadConfig);
                pageLoader.setFilePath(filePath);
                pageLoader.load();
            }

            // Fetch the chapter-end list once when the current chapter needs it.
            if (pageLoader != null && pageLoader.isChapterEnd(chapterIndex)) {
                if (chapterList == null || chapterList.isEmpty()) {
                    RecommendTask task = new RecommendTask(
                        new ChapterEndCallback(TextViewerActivity.this));
                    task.prepare();
                    task.execute(new String[] {bookId});
                }
            }

            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(1);
                pageReady = true;
            }
        }
    }


    // -------------------------------------------------------------------------
    // Look up a favorite by path and index; returns a value only if its file exists.
    // -------------------------------------------------------------------------

    private static String findFavoriteValue(String filePath, int fav) {
        // Returns column 8 of the first favourite row for the path and index, but only when the
        // file named in column 0 exists; otherwise null.
        String result = null;
        ChapterDatabase db = new ChapterDatabase();
        db.open();
        Cursor cursor = db.queryFavorite(filePath, fav);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String path = cursor.getString(0);
            if (new File(path).exists()) {
                result = cursor.getString(8);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return result;
    }


    /**
     * Loads NDB chapter data and continues in NdbChapterCallback with the given flags and index.
     */
    static void openNdbChapter(TextViewerActivity activity, int index, boolean withSource, int from, int to) {
        NdbChapterLoader.load(activity, new NdbChapterCallback(activity, withSource, to, from, index));
    }


    /**
     * After the base class, records the page start: flip mode 0 from the page-turn methods and 1
     * from the alternate ones. Other modes keep the old values.
     */
    @Override
    protected final void savePosition() {
        super.savePosition();
        switch (settings.getFlipMode()) {
            case 0:
                this.savedOffset = this.textDraw.getPageStart();
                this.pageIndex = this.textDraw.getPageStartIndex();
                return;
            case 1:
                this.savedOffset = this.textDraw.getFlipStart();
                this.pageIndex = this.textDraw.getFlipStartIndex();
                return;
            default:
        }
    }


    /**
     * Stores a favourite with the note range and the current reading progress. Magazines build
     * their path from key and issue and go to the chapter database with offset 0. Other books go
     * to the favourites store with path, chapter, offset and a chapter name chosen by format. The
     * percent is stored times 100 and truncated, so 0.4567 gives 45; errors are logged or
     * reported.
     */
    void recordFavorite(BookmarkNote bookmark) {
        try {
            long startOffset = bookmark.getStartOffset();
            long endOffset = bookmark.getEndOffset();
            ReadProgress progress;
            String chapterName;
            long offset;
            float progressPercent;
            int sjdbh;
            savePosition();
            progress = getReadProgress();
            if (isMagazine) {
                chapterName = progress.title;
                offset = progress.offset;
                progressPercent = progress.percent;
                sjdbh = progress.section;
                ChapterDatabase db = new ChapterDatabase();
                try {
                    db.open();
                    int pageIndex = (int) this.textDraw.computePage(TextDraw.pageUnit, this.textDraw.getCurrentLine(), this.textDraw.getCurrentLine());
                    FavoriteEntry FavoriteEntry = new FavoriteEntry();
                    String magazineName = getIntent().getStringExtra("chapterName");
                    int index = getIntent().getIntExtra("chapterIndex", 0);

                    FavoriteEntry.setPath(NdbLocationParser.buildPath(201, magazineKey, magazineIssue));
                    FavoriteEntry.setChapterIndex(index);
                    FavoriteEntry.setChapterName(magazineName);
                    FavoriteEntry.setOffset(0l);
                    FavoriteEntry.setTitle(chapterName);
                    FavoriteEntry.setPercent((int) (progressPercent * 100));
                    FavoriteEntry.setTime(System.currentTimeMillis());
                    FavoriteEntry.setSection(sjdbh);
                    FavoriteEntry.setPageIndex(pageIndex);
                    String primevalUrl = getIntent().getStringExtra("key_primeval_url");

                    // The lower-cased URL picks the resource type, checked in order: restype=5
                    // gives 0, readcomic 1, restype=8 2, readmag 3, and anything else -1.
                    int resourceType = -1;
                    if (primevalUrl != null && !primevalUrl.equals("")) {
                        primevalUrl = primevalUrl.toLowerCase(Locale.getDefault());
                        if (primevalUrl.contains("restype=5"))
                            resourceType = 0;
                        else if (primevalUrl.contains("ndaction:readcomic"))
                            resourceType = 1;
                        else if (primevalUrl.contains("restype=8"))
                            resourceType = 2;
                        else if (primevalUrl.contains("ndaction:readmag"))
                            resourceType = 3;
                    }
                    FavoriteEntry.setUrl(primevalUrl);
                    FavoriteEntry.setResourceKey(resolvePath(primevalUrl));
                    FavoriteEntry.setResourceType(resourceType);
                    FavoriteEntry.setNoteStart(startOffset);
                    FavoriteEntry.setNoteEnd(endOffset);
                    FavoriteEntry.setOwnerId(ApplicationInit.getSignator().getOwnerId());
                    FavoriteEntry.setOwnerName(ApplicationInit.getSignator().getOwnerName());
                    db.save(FavoriteEntry);
                } catch (Exception e) {
                    Logger.error(e);
                } finally {
                    db.close();
                }
                return;
            }
            if (progress == null) {
                return;
            }
            chapterName = progress.title;
            offset = progress.offset;
            progressPercent = progress.percent;
            sjdbh = progress.section;
            favoriteDb.open();
            try {
                int pageIndex = (int) this.textDraw.computePage(TextDraw.pageUnit, this.textDraw.getCurrentLine(), this.textDraw.getCurrentLine());
                FavoriteEntry FavoriteEntry = new FavoriteEntry();
                FavoriteEntry.setPath(bookPath);
                FavoriteEntry.setChapterIndex(chapterNumber);
                FavoriteEntry.setOffset(offset);
                FavoriteEntry.setTitle(chapterName);
                FavoriteEntry.setPercent((int) (progressPercent * 100));
                FavoriteEntry.setTime(System.currentTimeMillis());
                FavoriteEntry.setSection(sjdbh);
                FavoriteEntry.setResourceKey(resourceKey);
                FavoriteEntry.setOwnerId(ownerId);
                FavoriteEntry.setChapterName(chapterTitle);

                String primevalUrl = getIntent().getStringExtra("key_primeval_url");
                // Here read-online or listen-online gives 0, readcomic 1, restype=8 or listenbook
                // 2, readmag 3, and anything else -1; the URL is stored lower-cased.
                int resourceType = -1;
                if (primevalUrl != null && !primevalUrl.equals("")) {
                    primevalUrl = primevalUrl.toLowerCase(Locale.getDefault());
                    if (primevalUrl.contains("ndaction:readonline") || primevalUrl.contains("ndaction:listenonline")) {
                        resourceType = 0;
                    } else if (primevalUrl.contains("ndaction:readcomic"))
                        resourceType = 1;
                    else if (primevalUrl.contains("restype=8") || primevalUrl.contains("ndaction:listenbook")) {
                        resourceType = 2;
                    } else if (primevalUrl.contains("ndaction:readmag"))
                        resourceType = 3;
                }
                FavoriteEntry.setUrl(primevalUrl);
                FavoriteEntry.setResourceType(resourceType);
                FavoriteEntry.setPageIndex(pageIndex);
                FavoriteEntry.setNoteStart(startOffset);
                FavoriteEntry.setNoteEnd(endOffset);
                FavoriteEntry.setColor(bookmark.getColor());
                FavoriteEntry.setContent(bookmark.getNoteContent());
                FavoriteEntry.setOwnerId(ApplicationInit.getSignator().getOwnerId());
                FavoriteEntry.setOwnerName(ApplicationInit.getSignator().getOwnerName());
                // Chapter name: the file name for text and HTML, the UMD chapter at section plus
                // offset, or the NDB chapter after its index is loaded; otherwise the current
                // chapter name.
                if (isFormat(R.array.fileEndingText) || isFormat(R.array.fileEndingHTML)) {
                    FavoriteEntry.setChapterName(bookPath.substring(bookPath.lastIndexOf('/') + 1));
                } else if (hasExtension(".umd"))
                    FavoriteEntry.setChapterName(UMDContents.getChapterName(sjdbh + offset));
                else if (hasExtension(".ndb") || hasExtension(".qdb")) {
                    long sjdb = sjdbh + offset;
                    if (!NdbType1Activity.isLoaded(bookPath))
                        NdbType1Activity.load(bookPath);
                    FavoriteEntry.setChapterName(NdbType1Activity.getChapterName(sjdb));
                } else {
                    FavoriteEntry.setChapterName(currentChapterName);
                }

                favoriteDb.save(FavoriteEntry);
                if (!isListenActive() && sourceActivity != null) {
                    sourceActivity.equals("chapteractivity");
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                favoriteDb.close();
            }
        } catch (Exception e) {
            Logger.report(e);
        }
    }


    /**
     * Deletes the note from the chapter database, which is closed even after an error.
     */
    static void deleteBookmarkNote(BookmarkNote note) {
        ChapterDatabase db = new ChapterDatabase();
        db.open();
        try {
            db.delete(note);
        } catch (Exception e) {
            Logger.error(e);
            return;
        } finally {
            db.close();
        }
    }


    /**
     * Book name without extension. For txt, it is the name in the primeval URL if there is one,
     * else the file name; other known formats use the file name, and unknown formats give null.
     * Only the last dot is cut: a.b.txt gives a.b.
     */
    final String getBookNameFromPath() {
        String bookChapterName = null;
        if (hasExtension(".txt")) {
            String primevalUrl = getIntent().getStringExtra("key_primeval_url");

            if (primevalUrl != null && !primevalUrl.equals(""))
                bookChapterName = ViewUtils.extractName(primevalUrl);
            else
                bookChapterName = bookPath.substring(displayPath.lastIndexOf('/') + 1);
        } else if (isFormat(R.array.fileEndingHTML)) {
            bookChapterName = bookPath.substring(bookPath.lastIndexOf('/') + 1);
        } else if (hasExtension(".ndb") || hasExtension(".qdb"))
            bookChapterName = bookPath.substring(bookPath.lastIndexOf('/') + 1);
        else if (hasExtension(".umd")) {
            bookChapterName = bookPath.substring(bookPath.lastIndexOf('/') + 1);
        } else if (hasExtension(".ndz") || hasExtension(".qdz"))
            bookChapterName = bookPath.substring(bookPath.lastIndexOf('/') + 1);
        else if (hasExtension(".chm") || hasExtension(".epub") || hasExtension(".zip") || hasExtension(".rar"))
            bookChapterName = bookPath.substring(bookPath.lastIndexOf('/') + 1);

        if (bookChapterName != null) {
            int end = bookChapterName.lastIndexOf('.');
            if (end != -1) {
                bookChapterName = bookChapterName.substring(0, end);
            }
        }

        return bookChapterName;
    }


    /**
     * The book name between the two escaped bracket characters, used as share content by
     * showShareList.
     */
    static String getQuotedTitle(TextViewerActivity activity) {
        return "\u300a" + activity.getBookNameFromPath() + "\u300b";
    }


    /**
     * Whether a favourite matches the visible page. Start and end (offset and section) come from
     * the page-turn or alternate methods by flip mode, and go with the book's height and width to
     * the store's query. The query uses the book path, or the magazine path for magazines. True
     * when at least one row comes back; errors give false.
     */
    final boolean hasFavoriteRecord() {
        long offset;
        int sjdbh;
        long keshu;
        int keshuh;
        int bookHeight;
        int bookWidth;
        if (settings.getFlipMode() == 0) {
            offset = this.textDraw.getPageStart();
        } else {
            offset = this.textDraw.getFlipStart();
        }
        if (settings.getFlipMode() == 0) {
            sjdbh = this.textDraw.getPageStartIndex();
        } else {
            sjdbh = this.textDraw.getFlipStartIndex();
        }
        if (settings.getFlipMode() == 0) {
            keshu = this.textDraw.getPageEnd();
        } else {
            keshu = this.textDraw.getFlipEnd();
        }
        if (settings.getFlipMode() == 0) {
            keshuh = this.textDraw.getPageEndIndex();
        } else {
            keshuh = this.textDraw.getFlipEndIndex();
        }
        bookHeight = (int) this.textDraw.getBookHeight();
        bookWidth = (int) this.textDraw.getBookWidth();

        FavoriteStore store = new FavoriteStore();
        Cursor c = null;
        store.open();
        try {
            if (isMagazine) {
                String magazineName = getIntent().getStringExtra("magazineName");
                long magazineId = getIntent().getLongExtra("magazineId", -1L);
                int parentPos = getIntent().getIntExtra("chapterIndex", 0);
                settings.getFlipMode();
                c = store.query(NdbLocationParser.buildPath(magazineId, parentPos, offset, sjdbh, magazineName), String.valueOf(magazineId)
                        , getIntent().getStringExtra("key_primeval_url")
                        , parentPos, currentChapterName, offset, sjdbh, keshu, keshuh, bookHeight, bookWidth);

            } else {
                String path = resolvePath(getIntent().getStringExtra("key_primeval_url"));
                c = store.query(bookPath, path
                        , getIntent().getStringExtra("key_primeval_url"), chapterIndex, currentChapterName, offset, sjdbh, keshu, keshuh, bookHeight, bookWidth);
            }
            // True when at least one matching row exists.
            boolean found = c != null && c.getCount() > 0;
            return found;
        } catch (Exception e) {
            Logger.trace();
        } finally {
            FavoriteStore.closeCursor(c);
            store.close();
        }
        return false;
    }


    /**
     * Sends the same page bounds to the store's update and returns its result. It also records the
     * book size and hides the selection unless the setting keeps it. Errors give false.
     */
    final boolean updateFavoriteRecord() {
        long offset = settings.getFlipMode() == 0 ? this.textDraw.getPageStart()
                : this.textDraw.getFlipStart();
        int sjdbh = settings.getFlipMode() == 0 ? this.textDraw.getPageStartIndex()
                : this.textDraw.getFlipStartIndex();
        long keshu = settings.getFlipMode() == 0 ? this.textDraw.getPageEnd()
                : this.textDraw.getFlipEnd();
        int keshuh = settings.getFlipMode() == 0 ? this.textDraw.getPageEndIndex()
                : this.textDraw.getFlipEndIndex();
        int bookHeight = (int) this.textDraw.getBookHeight();
        int bookWidth = (int) this.textDraw.getBookWidth();
        BookSizeCache.update(bookHeight, bookWidth);
        if (textDraw != null && !settings.isSelectionKept()) {
            textDraw.getSelection().setVisible(false);
            textDraw.invalidate();
        }
        FavoriteStore fs = new FavoriteStore();
        fs.open();
        try {
            if (isMagazine) {
                String magazineName = getIntent().getStringExtra("magazineName");
                long magazineId = getIntent().getLongExtra("magazineId", -1L);
                int parentPos = getIntent().getIntExtra("chapterIndex", 0);
                settings.getFlipMode();
                boolean updated = fs.update(NdbLocationParser.buildPath(magazineId, parentPos, offset, sjdbh, magazineName), String.valueOf(magazineId)
                        , getIntent().getStringExtra("key_primeval_url")
                        , parentPos, currentChapterName, offset, sjdbh, keshu, keshuh, bookHeight, bookWidth);
                return updated;
            } else {
                String path = resolvePath(getIntent().getStringExtra("key_primeval_url"));
                boolean updated = fs.update(this.bookPath, path, getIntent().getStringExtra("key_primeval_url")
                        , this.chapterIndex, currentChapterName, offset, sjdbh, keshu, keshuh, bookHeight, bookWidth);
                return updated;
            }
        } catch (Exception e) {
            Logger.trace();
        } finally {
            fs.close();
        }

        return false;
    }


    /**
     * 刷新阅读视图
     */
    final void refreshViewerLayout() {
        // Re-lays out the view with new backgrounds, recolours the status line and clears the
        // layout-changed flag.
        if (textDraw != null) {
            refreshPagination();
            textDraw.relayout();
        }
        if (stateBanner != null)
            stateBanner.setColor(settings.getBannerColor());
        settings.setLayoutChanged(false);
        textDraw.invalidate();
    }


    /**
     * Has two exits. Normally, or once the flip path has run, exit tasks start on new threads.
     * With a flip animator and a selection, the page view is hidden, snapshotted and released
     * first, and inReaderMode is set. Both then recycle the book view's background and finish.
     */
    @Override
    public void finish() {

        if (inReaderMode || textDraw.getSelection() == null || BookFlipAnimator.instance == null) {
            if (BookFlipAnimator.isFlipping()) {
                Thread exitFinish = new Thread(new ViewerCloseTask(this));
                exitFinish.start();
            }

            Thread exitFinish = new Thread(new ViewerExitTask(this));
            exitFinish.start();
        } else {
            BookFlipAnimator.instance.hidePageView();
            BookFlipAnimator.instance.captureSnapshot(this);
            BookFlipAnimator.instance.releaseIfIdle();
            inReaderMode = true;
        }

        if (bookHelper != null) {
            bookHelper.recycleBackground();
        }

        super.finish();
        currentNote = null;
    }


    /**
     * Bitmap of the whole window for the flip animator; null when memory runs out.
     */
    final Bitmap captureScreen() {
        Bitmap bitmap = null;
        try {
            final View decorView = getWindow().getDecorView();
            if (decorView != null) {
                bitmap = BookFlipAnimator.captureView(decorView);
            }
        } catch (OutOfMemoryError ex) {
            Logger.error(ex);
        }
        return bitmap;
    }


    /**
     * Blocks the calling thread in 100 ms steps while the view draws, showing the waiting state,
     * then clears it.
     */
    final void waitForDrawing() {
        while (textDraw != null && textDraw.isDrawing()) {
            showWaiting(0);
            if (textDraw != null) textDraw.setWaiting(true);
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
        hideWaiting();
        if (textDraw != null) textDraw.setWaiting(false);
    }


    /**
     * Hides the listen settings and leaves forced non-full-screen mode.
     */
    final void hideListenPanel() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        View panel = findViewById(R.id.listen_setting);
        if (panel != null) panel.setVisibility(View.GONE);
        textDraw.setListenSettingShow(false);
    }


    /**
     * In landscape it asks for portrait and stops. Otherwise it creates and starts the control
     * panel once, forces non-full-screen mode, shows the listen settings and passes the reading
     * progress to the panel.
     */
    final void toggleListenMode() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscapeRequested = true;
            setScreen(0);
        } else {
            if (controlPanel == null) {
                controlPanel = new ReaderControlPanel(this, textDraw, listenCallback);
                controlPanel.startPlayback();
                if (this.bookmarkCallback != null) {
                    SettingManager.getInstance().getListenSpeed();
                    this.bookmarkCallback.refresh();
                }
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            textDraw.setListenSettingShow(true);
            controlPanel.setProgressRatio(textDraw.getReadingProgress());
            controlPanel.show();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Keys are swallowed while the listen panel is up or the reader guide is still pending
        if (controlPanel != null && controlPanel.isShowing() || !GuideManager.isFinished(GuidePage.text_viewer)) {
            return true;
        }
        return super.dispatchKeyEvent(e);
    }


    /**
     * Posts notification 1, which reopens this activity on top with action listen_book;
     * cancelListenNotification removes the same id. The title comes from the URL, else the book
     * title for text and HTML, else the chapter name. Errors are logged.
     */
    final void showListenNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
            Notification notification = new Notification(R.drawable.icon, getString(2131361792), System.currentTimeMillis());
            Intent notificationIntent = new Intent(this, Class.forName("com.pelnevex.book.bookread.text.TextViewerActivity"));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.setAction("listen_book");
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            String title = null;

            String key_primeval_url = getIntent().getStringExtra("key_primeval_url");

            if (!TextUtils.isEmpty(key_primeval_url)) {
                title = ViewUtils.extractName(decodeUrl(key_primeval_url));
            }

            if (TextUtils.isEmpty(title)) {
                if (isFormat(R.array.fileEndingText) || isFormat(R.array.fileEndingHTML)) {
                    title = bookTitle;
                } else {
                    title = currentChapterName;
                }
            }

            notification.setLatestEventInfo(this, getString(2131361792), getString(2131362209) + title, contentIntent);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(1, notification);
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }


    final void cancelListenNotification() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
        notificationManager.cancel(1);
    }


    /**
     * Binds to the split service for the book, using the real text path for HTML. It acts only
     * when initializeReader chose splitting and the stored state for this file and chapter is not
     * 2. Errors are reported, and the state table is closed either way.
     */
    private void startSmartSplit() {
        if (paused) {
            try {
                bookmarkDb.open(this);
                if (bookmarkDb.getState(getIntent().getStringExtra("absolutePath")
                        , getIntent().getStringExtra("chapterName")) != 2) {
                    String path;
                    if (isFormat(R.array.fileEndingHTML)) {
                        path = textDraw.getTextPath();
                    } else {
                        path = bookPath;
                    }

                    Intent svc = new Intent(TextViewerActivity.this, SmartSplitChapter.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("absolutePath", path);
                    bundle.putString("chapterName", currentChapterName);
                    bundle.putInt("code", FileCodeHelper.getCode(path));
                    svc.putExtras(bundle);
                    bindService(svc, serviceConnection,
                            Context.BIND_AUTO_CREATE);
                }
            } catch (Throwable ex) {
                Logger.report(ex);
            } finally {
                bookmarkDb.close();
            }
        }
    }


    final void stopSmartSplit() {
        // Unbinding happens only when splitService is set. If unbindService throws, for example
        // when the connection is not bound, it is reported instead of raised.
        if (splitService != null) {
            try {
                unbindService(serviceConnection);
            } catch (Exception ex) {
                Logger.report(ex);
            }
        }
    }


    /**
     * Gets ready to read aloud. If music plays and no auto play was asked for, it waits 200 ms and
     * checks again; if music still plays it shows dialog 457 and stops. A non-zero screen mode is
     * turned to portrait, stopping if the screen is not portrait yet. Then an existing listen
     * session resumes or a control panel starts, and isBusy is cleared.
     */
    final void prepareReading(boolean addOn) {
        @SuppressWarnings("static-access") AudioManager am = (AudioManager) this.getSystemService(this.AUDIO_SERVICE);
        if ((am.isMusicActive() || MusicUtils.isPlaying())
                && getPageStyle() != 1
                && getPageStyle() != 2
                && getIntent().getIntExtra("key_auto_playbook", 0) == 0) {

            try {
                Thread.sleep(200l);
            } catch (InterruptedException e) {
                Logger.error(e);
                isBusy = false;
            }
            if (am.isMusicActive() || MusicUtils.isPlaying()) {
                showDialog(457);
                isBusy = false;
                return;
            }
        }
        if (this.settings.getScreenMode() != 0) {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                isLandscapeRequested = true;
                setScreen(0);
                isBusy = false;
                return;
            }
            this.settings.setScreenMode(0);
            setScreen(0);
        }

        if (textDraw != null && textDraw.isInListenMode()) {
            this.listenCallback.resume();
        } else {
            if (this.settings.getFlipMode() == 0 && !textDraw.isPageAligned()) {
                // Flip mode 0 with the page not aligned scrolls to the current offset first.
                textDraw.scrollTo((int) textDraw.getScrollOffset());
            }
            if (controlPanel == null) {
                controlPanel = new ReaderControlPanel(this, textDraw, listenCallback);
                controlPanel.startPlayback();
                if (this.bookmarkCallback != null) {
                    SettingManager.getInstance().getListenSpeed();
                    this.bookmarkCallback.refresh();
                }
            } else
                controlPanel.setTextDraw(textDraw);

            isBusy = false;
            controlPanel.onBackPressed(addOn);
        }
    }


	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


	/**
	 * Opens the sidebar by book id, taken from the field or from the URL, with the name and
	 * resource type: 5 or 8 from the URL, else -1. Without an id, it passes the book path instead.
	 */
	static void openSidebar(TextViewerActivity activity) {
		String url = normalizeUrl(activity.getIntent().getStringExtra("key_primeval_url"));
		String sidebarBookId = activity.bookId;
		if (TextUtils.isEmpty(sidebarBookId)) {
			sidebarBookId = parseBookId(url);
		}
		String bookName = ViewUtils.getBookNameFromUrl(url);
		int resType = -1;
		if (url != null && !url.equals("")) {
			String lowerUrl = url.toLowerCase(Locale.getDefault());
			if (lowerUrl.contains("restype=5")) {
				resType = 5;
			} else if (lowerUrl.contains("restype=8")) {
				resType = 8;
			}
		}
		if (!TextUtils.isEmpty(sidebarBookId)) {
			Intent intent = new Intent(activity, SidebarActivity.class);
			intent.putExtra("bookID", sidebarBookId);
			intent.putExtra("bookName", bookName);
			intent.putExtra("resType", resType);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, SidebarActivity.class);
			intent.putExtra("path", activity.bookPath);
			intent.putExtra("chapters", "");
			intent.putExtra("summary", "");
			activity.startActivity(intent);
		}
	}


	/**
	 * After the base class, the end screen opens.
	 */
	@Override
	protected final void onReachEnd() {
		super.onReachEnd();
		openEndActivity();
	}


	/**
	 * Slides in from the right, or uses no animation when a flip animator exists; exitAnimation
	 * mirrors this.
	 */
	@Override
	protected void enterAnimation() {
		if (BookFlipAnimator.instance == null) {
			overridePendingTransition(R.anim.in_from_right, R.anim.hold);
		} else {
			overridePendingTransition(0, 0);
		}
	}


	@Override
	protected void exitAnimation() {
		if (BookFlipAnimator.instance == null) {
			overridePendingTransition(R.anim.hold, R.anim.out_to_right);
		} else {
			overridePendingTransition(0, 0);
		}
	}


	/**
	 * Opens the share menu with the content as URL, the book name as title, and the cover path.
	 */
	static void shareBook(TextViewerActivity activity, String content) {
		ShareData shareData = new ShareData();
		shareData.markDone();
		shareData.setUrl(content);
		shareData.setTitle(activity.getBookNameFromPath());
		shareData.setImagePath(activity.getCoverPath());
		Bundle bundle = new Bundle();
		bundle.putSerializable("shareData", shareData);
		Intent intent = new Intent(activity, ShareMenuActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}


	/**
	 * Prefers a cover file for the book's cached entry or path, and falls back to the default
	 * cover.
	 */
	final String getCoverPath() {
		String fileName = this.getDefaultCoverPath();
		String bp = bookPath;
		if (!TextUtils.isEmpty(bookId)) {
			ArrayList<BookCacheEntry> bookCaches = new BookCacheStore().queryByBookId(bookId);
			if (bookCaches != null && !bookCaches.isEmpty()) {
				bp = bookCaches.get(0).filePath;
			}
		}
		if (!TextUtils.isEmpty(bp)) {
			String coverName = BookFileUtils.getBookFilePath(bp);
			if (!TextUtils.isEmpty(coverName)) {
				File file = new File(coverName);
				if (file.exists() && file.isFile()) {
					fileName = coverName;
				}
			}
		}
		return fileName;
	}


	/**
	 * Writes the built-in cover to the cache when the file is missing, and returns its path even
	 * if the write failed.
	 */
	private String getDefaultCoverPath() {
		String defaultCoverPath = BookFileUtils.getCachePath("defaultCover");
		File defaultCoverImage = new File(defaultCoverPath);
		if (!defaultCoverImage.exists() || !defaultCoverImage.isFile()) {
			Drawable defaultCover = getResources().getDrawable(R.drawable.shelf_default_cover);
			if (defaultCover != null && (defaultCover instanceof BitmapDrawable)) {
				Bitmap defaultCoverBitmap = ((BitmapDrawable) defaultCover).getBitmap();
				try {
					BookFileUtils.saveBitmap(defaultCoverBitmap, "defaultCover");
				} catch (IOException e) {
					Logger.warn(e);
				}
			}
		}
		return defaultCoverPath;
	}


	@Override
	public boolean isNeedExcuteFlingExit() {
		return endDialog != null && endDialog.isShowing();
	}


	/**
	 * A download report with exactly 16 items toggles reading aloud; others go to the base class.
	 */
	@Override
	public void onDownloadComplete(final DownloadData data) {
		if (data.getDownloadedCount() == 16) {
			toggleReadAloud();
		} else {
			super.onDownloadComplete(data);
		}
	}


	/**
	 * Inflates the overlay once, hiding the cover image, unless it is already attached.
	 */
	private void ensureLoadingView() {
		if (!exitPending && loadingView == null) {
			if (coverImage != null) {
				coverImage.setVisibility(View.GONE);
			}
			loadingView = LayoutInflater.from(TextViewerActivity.this).inflate(2130903298, null);
		}
	}


	/**
	 * Adds the loading view to the window as a full-screen overlay.
	 */
	private void showLoadingView() {
		if (loadingView != null && !exitPending) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);

			ViewUtils.prepareView(loadingView);
			loadingView.setVisibility(View.VISIBLE);
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(loadingView, params);
		}
	}


	/**
	 * Under the class lock, and only while not destroyed and in the foreground: inflates and
	 * attaches the overlay, and sends an empty message to bookmarkHandler after 2 s. Failures are
	 * logged.
	 */
	private void tryShowLoadingView() {
		synchronized (TextViewerActivity.class) {
			if (!destroyed && ActivityStack.isAppInForeground()) {
				try {
					ensureLoadingView();
					bookmarkHandler.sendMessageDelayed(new Message(), 2000L);
					showLoadingView();
					exitPending = true;
				} catch (Throwable e) {
					Logger.error(e);
				}
			}
		}
	}


	/**
	 * Under the class lock, detaches the overlay if it is attached, resets the flip animator by
	 * the fail view's visibility and hides the banner. exitPending is cleared whenever an overlay
	 * exists.
	 */
	public final void hideLoadingView() {
		try {
			synchronized (TextViewerActivity.class) {
				if (loadingView != null) {
					try {
						final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						if (exitPending && loadingView != null) {
							loadingView.setVisibility(View.INVISIBLE);
							if (BookFlipAnimator.instance != null) {
								BookFlipAnimator.instance.resetIfZero(loadingView.findViewById(R.id.load_fail).getVisibility());
							}
							hideBanner();
							wm.removeView(loadingView);
						}
						exitPending = false;
					} catch (final Exception e) {
						Logger.warn(e);
					}
				}
			}
		} catch (Throwable e) {
			Logger.error(e);
		}
	}


	public ActionMessageHandler getNdActionHandler() {
		return null;
	}


	/**
	 * Closes the reader only if it never became ready.
	 */
	public final void finishIfNotFinished() {
		if (!bookmarked) {
			finish();
		}
	}


	/**
	 * Opens the TRO chapter list with the saved position when reading progress exists.
	 */
	static void openChapterList(TextViewerActivity activity) {
		activity.savePosition();
		if (activity.readProgress != null) {
			Intent intent = new Intent(activity, TROChapterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("chapterIndex", activity.chapterIndex);
			bundle.putString("siteid", activity.siteId);
			bundle.putString("bookid", activity.bookId);
			bundle.putString("chaptersurl", activity.readProgress.getChaptersUrl());
			bundle.putString("bookname", activity.readProgress.getBookName());
			bundle.putInt("siteFlag", 1);
			bundle.putString("key_primeval_url", normalizeUrl(activity.getIntent().getStringExtra("key_primeval_url")));
			intent.putExtras(bundle);
			intent.putExtra("markBookId", activity.bookId);
			intent.putExtra("chapterIndex", activity.chapterIndex);
			intent.putExtra("is_read_online", true);
			intent.putExtra("show_Content_Menu", true);
			intent.putExtra("isFromReadTop", true);
			activity.startActivity(intent);
		}
	}


	/**
	 * Posts a progress update on the main thread, once the menu exists.
	 */
	public final void scheduleUpdate(final int percent, final long time) {
		if (endDialog != null) {
			new LoadingProgressHandler(this, getMainLooper(), percent, time).sendEmptyMessage(0);
		}
	}


	/**
	 * Opens the comments and stores the visit time under the book id, then hides the new-comments
	 * hint.
	 */
	static void openComments(TextViewerActivity activity) {
		String commentUrl = activity.getCommentUrl();
		if (!TextUtils.isEmpty(commentUrl)) {
			ViewUtils.openUrl(activity, commentUrl);
			if (!TextUtils.isEmpty(activity.bookId)) {
				// remember when the comments were last read
				SharedPreferences.Editor editor = activity.getSharedPreferences("Read_comment_time", 0).edit();
				editor.putString(activity.bookId, activity.timeFormat.format(new Date()));
				editor.commit();
			}
			if (activity.endDialog != null) {
				activity.endDialog.findViewById(R.id.comment_hint).setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Fills the menu header the first time. That covers the cover (hidden when missing or out of
	 * memory), the name, and a subtitle from book info or the extension. For online books it also
	 * loads comments, sets the push item for paid books and updates the chat badge. Finally it
	 * wires the shortcut to the cached file.
	 */
	final void updateEndView(boolean isRefreshChapterList) {
		if (!coverLoaded && endDialog != null) {
			try {
				DrawableLoader drawableLoader = new DrawableLoader();
				final Drawable drawable = drawableLoader.loadFromFile(getCoverPath());

				if (drawable != null) {
					endDialog.findViewById(R.id.menu_cover).setBackgroundResource(R.drawable.bookcover_bg);
					((ImageView) endDialog.findViewById(R.id.menu_cover)).setImageDrawable(drawable);
				} else {
					endDialog.findViewById(R.id.menu_cover).setVisibility(View.GONE);
				}
			} catch (OutOfMemoryError error) {
				Logger.error(error);
				endDialog.findViewById(R.id.menu_cover).setVisibility(View.GONE);
			}

			String bookName = getBookNameFromPath();
			((TextView) endDialog.findViewById(R.id.menu_title)).setText(bookName);

			String bFilePath = null;
			BookCacheEntry bookCache = new BookCacheStore().queryByBookAndTitle(bookId, getBookNameFromPath());
			if (bookCache != null) {
				bFilePath = bookCache.filePath;
			}

			if (isOnline()) {
				loadComments(isRefreshChapterList);

				BookInfo bookInfo = BookFormatChecker.readBookInfo(bFilePath);
				if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getTitle())) {
					((TextView) endDialog.findViewById(R.id.menu_subtitle)).setText(getString(2131362661, bookInfo.getTitle()));
				}

				if (isFree()) {
					endDialog.findViewById(R.id.menu_push_line).setVisibility(View.GONE);
					endDialog.findViewById(R.id.menu_push).setVisibility(View.GONE);
				} else {
					endDialog.findViewById(R.id.menu_push_line).setVisibility(View.VISIBLE);
					endDialog.findViewById(R.id.menu_push).setVisibility(View.VISIBLE);
					endDialog.findViewById(R.id.menu_push_select).setSelected(PushBookManager.isPushEnabled(bookId));
					endDialog.findViewById(R.id.menu_push).setOnClickListener(new PushToggleClickListener(this));
				}

				if (!TextUtils.isEmpty(bookId)) {
					updateChatBadge(bookId);
					ChatSocket.getInstance().sendRequestFlagged(bookId);
				}
			} else {
				if (!TextUtils.isEmpty(extension)) {
					String extName = extension;
					// The extension's dot is dropped, so .txt shows txt.
					if (extName.startsWith(".") && extName.length() > 1) {
						extName = extName.substring(1);
					}
					((TextView) endDialog.findViewById(R.id.menu_subtitle)).setText(getString(2131363117, extName));
				}
			}

			endDialog.findViewById(R.id.menu_shortcut).setOnClickListener(new OpenFileClickListener(this, bFilePath));
		}

		if (!TextUtils.isEmpty(bookId) || !TextUtils.isEmpty(bookPath) || !TextUtils.isEmpty(extension)) {
			coverLoaded = true;
		}
	}


	/**
	 * Fetches comments with lastdate set to the last visit time, or empty when it is unknown.
	 */
	public final void loadComments(final boolean isRefreshChapterList) {
		final String commentUrl = getCommentUrl();
		if (!TextUtils.isEmpty(commentUrl) && perfMonitor != null) {
			String lastDate = "";
			if (!TextUtils.isEmpty(bookId)) {
				lastDate = getSharedPreferences("Read_comment_time", 0).getString(bookId, "");
			}
			final String realUrl = commentUrl + "&lastdate=" + lastDate;
			final String msgKey = DataPullover.buildKey(
					RequestType.ACT, 1022, null, null, ReadCommentData.class);

			perfMonitor.pullData(RequestType.ACT, UrlUtil.encodeUrl(realUrl), ReadCommentData.class,
					msgKey, new CommentTimeCallback(this, lastDate),
					isRefreshChapterList);
		}
	}


	// shows the "new comments" mark when comments are newer than the last visit
	static void updateCommentFlag(TextViewerActivity activity, String lastReadTime, String latestCommentTime) {
		// Shows the hint when the last visit is before the latest comment (Date.compareTo returns
		// -1), or when there is a comment time but no visit time. It hides the hint when there is
		// no comment time. Unparsable times are logged and leave it unchanged.
		if (activity.endDialog != null) {
			try {
				if (!TextUtils.isEmpty(lastReadTime) && !TextUtils.isEmpty(latestCommentTime)) {
					if (activity.timeFormat.parse(lastReadTime).compareTo(activity.timeFormat.parse(latestCommentTime)) == -1) {
						activity.endDialog.findViewById(R.id.comment_hint).setVisibility(View.VISIBLE);
					} else {
						activity.endDialog.findViewById(R.id.comment_hint).setVisibility(View.GONE);
					}
				} else if (TextUtils.isEmpty(latestCommentTime)) {
					activity.endDialog.findViewById(R.id.comment_hint).setVisibility(View.GONE);
				} else if (TextUtils.isEmpty(lastReadTime) && !TextUtils.isEmpty(latestCommentTime)) {
					activity.endDialog.findViewById(R.id.comment_hint).setVisibility(View.VISIBLE);
				}
			} catch (ParseException e) {
				Logger.error(e);
			}
		}
	}


	/**
	 * For the current book only: shows the chat row with the user count or a default text, the
	 * unread mark when there are unread messages, and a click listener.
	 */
	public final void updateChatBadge(final String bookId) {
		if (endDialog != null && (this.bookId != null && this.bookId.equals(bookId))) {
			final View roomView = endDialog.findViewById(R.id.chat_hint_layout);
			if (roomView != null) {
				roomView.setVisibility(View.VISIBLE);

				int userCount = 0;
				String usersCountTip = null;
				ChatSocket.getInstance();
				final RoomInfo roomInfo = ChatSocket.queryMessage(bookId);
				if (null != roomInfo && roomInfo.getUserCount() > 0) {
					userCount = roomInfo.getUserCount();
					usersCountTip = getString(2131363144, userCount + "");
				} else {
					usersCountTip = getString(2131363141);
				}

				boolean hasFlagMsg = (null != roomInfo && roomInfo.getUnreadCount() > 0);

				final TextView usersCountView = (TextView) roomView.findViewById(R.id.chat_user_count);
				if (null != usersCountView && !TextUtils.isEmpty(usersCountTip)) {
					usersCountView.setText(usersCountTip);
				}

				final View flagIconView = roomView.findViewById(R.id.chat_hint);
				if (null != flagIconView) {
					flagIconView.setVisibility(hasFlagMsg ? View.VISIBLE : View.GONE);
				}

				roomView.setOnClickListener(new ChatRoomClickListener(this, flagIconView, bookId));
			}
		}
	}


	/**
	 * Starts the end screen with the id, name, extension, online flag, chapter count (0 without
	 * progress data), recommendations and full-book flag.
	 */
	final void openEndActivity() {
		Intent endIntent = new Intent(TextViewerActivity.this, TextViewerEndActivity.class);
		endIntent.putExtra("book_id", bookId);
		endIntent.putExtra("book_name", getBookNameFromPath());
		endIntent.putExtra("extension", extension);
		endIntent.putExtra("isOnline", isOnline());
		endIntent.putExtra("totalChapterNum", readProgress != null ? readProgress.getChapterCount() : 0);
		endIntent.putExtra("recommend_list", chapterList);
		endIntent.putExtra("isFull", isFullBook);
		startActivity(endIntent);
	}


	/**
	 * Completes the read task for network or online books.
	 */
	static void reportReadTask(TextViewerActivity activity) {
		if (activity.isNetBook || activity.isOnline()) {
			TaskLevelManager.getInstance();
			TaskLevelManager.completeTask(TaskLevelManager.READ_TASK);
		}
	}


	/**
	 * Opens the listen controls when a listen panel exists.
	 */
	public final void ensureContentLoaded() {
		if (getPageStyle() != 3) {
			toggleListenMode();
		}
	}


	public final void showOverlay() {
		if (overlayLayout != null) {
			overlayLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Starts payment for a chapter that needs buying. Without a book and chapter in the result, it
	 * steps the index back and sends 3 to chapterHandler2; payForNextChapter steps forward
	 * instead.
	 */
	static void payForPreviousChapter(TextViewerActivity activity, DownloadResult dr, boolean flag, int index,
			boolean flag2) {
		if (dr != null && dr.getBook() != null && dr.getChapter() != null) {
			PaymentEntity entity = dr.getBook().buildEntity(dr.getChapter(), dr.getFileName(),
					ZoneUrlUtil.buildUrl(activity.getIntent().getStringExtra("key_primeval_url")), false);
			PaymentFlowHandler paymentHandler = new PurchaseCallback(activity, activity, entity,
					Looper.getMainLooper(), dr, flag, index, flag2);
			try {
				final String fileName = activity.getBookNameFromPath();
				paymentHandler.setExtraInfo("/download/" +
						ViewUtils.encodeFileName(!TextUtils.isEmpty(fileName) ? fileName : activity.bookId));
			} catch (final Exception e) {
				Logger.error(e);
			}
			paymentHandler.startPayment();
		} else {
			activity.chapterIndex--;
			activity.targetChapterIndex = activity.chapterIndex;
			activity.chapterHandler2.sendEmptyMessage(3);
		}
	}


	static void payForNextChapter(TextViewerActivity activity, DownloadResult dr, boolean flag) {
		if (dr != null && dr.getBook() != null && dr.getChapter() != null) {
			PaymentEntity entity = dr.getBook().buildEntity(dr.getChapter(), dr.getFileName(),
					ZoneUrlUtil.buildUrl(activity.getIntent().getStringExtra("key_primeval_url")), false);
			PaymentFlowHandler paymentHandler = new PaymentRetryCallback(activity, activity, entity,
					Looper.getMainLooper(), dr, flag);
			try {
				final String fileName = activity.getBookNameFromPath();
				paymentHandler.setExtraInfo("/download/" +
						ViewUtils.encodeFileName(!TextUtils.isEmpty(fileName) ? fileName : activity.bookId));
			} catch (final Exception e) {
				Logger.error(e);
			}
			paymentHandler.startPayment();
		} else {
			activity.chapterIndex++;
			activity.targetChapterIndex = activity.chapterIndex;
			activity.chapterHandler2.sendEmptyMessage(3);
		}
	}


	/**
	 * For channel-code books whose chapter file is missing and that have a download task, while
	 * payment is awaited: it pays for the task's result, or, if the result has nothing to pay,
	 * clears the wait and sends 1. It returns false for other books.
	 */
	@Override
	protected final boolean startPaymentDownload() {
		boolean isPayed = true;
		resolveBookId();
		if (CmSmsHelper.isChannelCode(bookId) && !TextUtils.isEmpty(filePath) && !new File(filePath).exists()
				&& downloadTask != null && downloadTask.getTask() != null) {
			if (awaitingPayment) {
				DownloadResult dr = downloadTask.getTask().getResult();
				if (dr != null && dr.getBook() != null && dr.getChapter() != null) {
					PaymentEntity entity = dr.getBook().buildEntity(dr.getChapter(), dr.getFileName(),
							ZoneUrlUtil.buildUrl(getIntent().getStringExtra("key_primeval_url")), false);
					PaymentFlowHandler paymentHandler = new PaymentListener(this, this, entity, Looper.getMainLooper());
					try {
						final String fileName = getBookNameFromPath();
						paymentHandler.setExtraInfo("/download/" +
								ViewUtils.encodeFileName(!TextUtils.isEmpty(fileName) ? fileName : bookId));
					} catch (final Exception e) {
						Logger.error(e);
					}
					paymentHandler.startPayment();
				} else if (awaitingPayment) {
					awaitingPayment = false;
					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
				}
			}
		} else {
			isPayed = false;
		}
		return isPayed;
	}


	final void hideBanner() {
		if (bannerView != null) {
			bannerView.setVisibility(View.GONE);
		}
	}


    // -------------------------------------------------------------------------
    // Members the reader's helpers use.
    // -------------------------------------------------------------------------

    static final int DOWNLOAD_CHAPTERS = 463;

    /** The chapter range the split service reported last. */
    static final class SplitResult {
        /**
         * First and last chapter of that range.
         */
        int firstIndex;
        int lastIndex;

        SplitResult getBookInfo() {
            return this;
        }

        int getFirstIndex() {
            return firstIndex;
        }

        int getLastIndex() {
            return lastIndex;
        }
    }

    final SplitResult bookData = new SplitResult();
    int savedChapterIndex;
    int currentPosition;
    int currentLength;
    boolean chapterMode;
    boolean scrollPending;
    boolean nightMode;
    boolean needRestore;
    long restoreOffset;
    boolean paymentPending;
    boolean dialogShowing;

    /** The pay flow tells the reader when a payment starts and ends. */
    public void setPaying(boolean paying) {
        paymentPending = paying;
    }

    /** A sale dialog tells the reader that it is on screen. */
    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }
    /**
     * The same handler object as loadHandler, which is assigned earlier in field order.
     */
    Handler flowHandler = loadHandler;
    int pendingCount;
    int lastPendingCount;
    String loadedPath;
    int targetChapterIndex;
    int errorState;
    /**
     * Extras of the last chapter-detection result; the chapter-jump result writes into it when
     * there is neither a view nor a saved state.
     */
    Bundle resultExtras = new Bundle();
    DownloadResult lastFetched;
    File startFile;
    FontSizePopup settingDialog;
    BookLoadController controller = BookLoadController.getInstance();
    /**
     * Step and delay from computeScrollStep, starting as step 1 and delay 30.
     */
    private int[] scrollStep = {1, 30};

    /** A bookmark with the typed note at the page start. */
    final void saveBookmarkNote(String note) {
        // Adds a bookmark at the page start with the typed note, or the page text when the note is
        // empty, and hides the input panel.
        if (textDraw == null)
            return;
        addBookmark(TextUtils.isEmpty(note) ? textDraw.getPageText() : note, textDraw.getLocation(), textDraw.getScale(),
                textDraw.getPageIndex());
        if (bookmarkDialog != null)
            bookmarkDialog.setVisibility(View.GONE);
    }

    /**
     * A bookmark of the excerpt at the offset, kept by the book's path and chapter as
     * hasFavoriteRecord and the bookmarks tab look it up; true when it was stored.
     */
    final boolean addBookmark(String excerpt, long offset, float scale, int index) {
        // The percent is stored times 100; a store error gives false.
        String url = getIntent().getStringExtra("key_primeval_url");
        FavoriteEntry entry = new FavoriteEntry();
        entry.setPath(bookPath);
        entry.setResourceKey(resolvePath(url));
        entry.setUrl(url);
        entry.setChapterIndex(chapterIndex);
        entry.setChapterName(currentChapterName);
        entry.setTitle(getTitleName());
        entry.setContent(excerpt);
        entry.setOffset(offset);
        entry.setSection(index);
        entry.setPercent((int) (ReadProgress.getInstance().getPercent() * 100));
        entry.setTime(System.currentTimeMillis());
        try {
            favoriteDb.open();
            return favoriteDb.save(entry);
        } catch (Exception e) {
            Logger.error(e);
            return false;
        } finally {
            favoriteDb.close();
        }
    }

    /** Fetches the online chapter the reader is on from the catalog. */
    final DownloadResult fetchChapter(int offset, boolean async, boolean reload, boolean ready, boolean position) {
        if (!isOnlineBook()) {
            // A local book has no chapter to fetch: going back (the chapter load that
            // loadPrevChapter starts) is the reader's own navigation, run on the main thread, and
            // the result shows nothing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (textDraw != null)
                        textDraw.setWaiting(false);
                    navigatePrevious(true, false, true);
                }
            });
            lastFetched = new DownloadResult();
            lastFetched.setResultCode(2);
            return lastFetched;
        }
        // The chapter at chapterIndex plus offset is loaded from the catalogue, which is read
        // first if missing.
        if (catalog == null)
            loadCatalog();
        lastFetched = catalog == null ? null
                : catalog.loadChapter(this, chapterIndex + offset, async, true, false, reload, false, null);
        // Past the book's last chapter (the catalogue, read anew, has none there) the end screen
        // opens, as at a local book's end, and the reader stays at the last chapter.
        if (lastFetched == null && catalog != null && catalog.getChapterCount() > 0
                && chapterIndex + offset >= catalog.getChapterCount()) {
            // For example, with 30 chapters and target 30, chapterIndex becomes 29, 5 is sent and
            // result code 2 returned.
            chapterIndex = catalog.getChapterCount() - 1;
            chapterHandler2.sendEmptyMessage(5);
            lastFetched = new DownloadResult();
            lastFetched.setResultCode(2);
        }
        return lastFetched;
    }

    /** A chapter that needs buying goes to the payment flow. */
    final void handleSpecialResult(DownloadResult result, boolean autoScroll) {
        payForNextChapter(this, result, autoScroll);
    }

    final void onSaleInfoClick(NdSaleData.SaleInfo info, DownloadResult chapter) {
        payForNextChapter(this, chapter, false);
    }

    /** Next (1) or previous (5) chapter while reading aloud. */
    final void handleListenAction(int action) {
        if (action == 1)
            loadNextChapter(this, false, false, 0, false, true);
        else if (action == 5)
            loadPrevChapter(false, false, true);
    }

    final boolean isListenMode() {
        return controlPanel != null && textDraw != null && textDraw.isInListenMode();
    }

    /**
     * Checks the catalogue, else the EPUB, else the archive list; false when none of them exists.
     */
    final boolean hasNextChapter() {
        if (catalog != null)
            return chapterIndex < catalog.getChapterCount() - 1;
        if (epubBook != null)
            return chapterIndex < epubBook.getChapterCount() - 1;
        return rarList != null && rarPosition < rarList.size() - 1;
    }

    final boolean hasPendingTurn() {
        return pageInfo != null;
    }

    /**
     * 100 or more counts as loaded, as does a loaded view.
     */
    final boolean isChapterLoaded(int progress) {
        return progress >= 100 || (textDraw != null && textDraw.isLoaded());
    }

    final boolean isAutoLoad() {
        return catalog != null && catalog.isAutoBuy();
    }

    /** Loads the catalog page that holds the chapter about to be read. */
    final void loadChapterPage(int position, boolean sync, boolean keepPage, boolean autoLoad, boolean lockAutoScroll) {
        if (catalog == null)
            loadCatalog();
        if (catalog != null)
            catalog.setCurrentIndex(chapterIndex);
    }

    final void setErrorState(int state) {
        errorState = state;
    }

    final boolean shouldShowEmpty(boolean force, int state) {
        return force || textDraw == null || !textDraw.isLoaded();
    }

    final void showEmptyView(int animationId) {
        showLoadingView();
    }

    final void onPositionChanged() {
        refreshPercent();
    }

    final void seekToProgress(float progress) {
        jumpToPercent(this, progress);
    }

    final void refreshTextDraw() {
        if (textDraw != null)
            textDraw.relayout(true);
    }

    final void refreshDisplay() {
        refreshPercent();
        if (textDraw != null)
            textDraw.redraw();
    }

    final void updateReadProgress() {
        refreshPercent();
    }

    /**
     * Clears the listen orientation request and fixes the screen to portrait.
     */
    final void lockOrientation() {
        isLandscapeRequested = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Reloads the current chapter. */
    final void reloadChapter(boolean autoScroll, boolean paid) {
        // Steps back one, so loadChapterAsync, which advances first, loads the same chapter again.
        chapterIndex--;
        loadChapterAsync(false, true, 0, autoScroll, paid);
    }

    final void reloadChapter(boolean sync, boolean keepPage, int position, boolean updateProgress, boolean lockAutoScroll) {
        chapterIndex--;
        loadChapterAsync(sync, keepPage, position, updateProgress, lockAutoScroll);
    }

    final void showComment() {
        openComments(this);
    }

    final void showShareList() {
        shareBook(this, getQuotedTitle(this));
    }

    /** Switches buying the next chapters without asking, per book. */
    final void toggleAutoBuy() {
        // Flips the per-book flag in the auto_buy preferences, keyed by the book id or, without
        // one, the file path; String.valueOf turns a null path into "null".
        android.content.SharedPreferences prefs = getSharedPreferences("auto_buy", 0);
        String key = TextUtils.isEmpty(bookId) ? String.valueOf(filePath) : bookId;
        prefs.edit().putBoolean(key, !prefs.getBoolean(key, false)).apply();
    }

    final void recordCommentTime(String chapter, String time) {
        getSharedPreferences("Read_comment_time", 0).edit().putString(bookId, time).apply();
    }

    /** The split service finished a chapter (60634 to the cleanup handler) or failed. */
    final void onSplitResult(boolean done, int chapter) {
        if (done)
            cleanupHandler.obtainMessage(60634, chapter, 0).sendToTarget();
        else
            handler.sendEmptyMessage(5);
    }

    /** Drops the smart split index of the book and splits it again. */
    final void rebuildChapterIndex() {
        // Unbinds, deletes the .idx file next to the book and binds again: /sd/a.txt uses
        // /sd/a.txt.idx.
        stopSmartSplit();
        if (filePath != null)
            new File(filePath + ".idx").delete();
        startSmartSplit();
    }

    /** The auto scroll speed changed: the step is computed again. */
    final void onRollingSpeedChanged() {
        scrollStep = computeScrollStep(this, autoScrollSpeed);
        if (textDraw != null)
            textDraw.redraw();
    }

    /** Searches the book for bookKey from the page end on; 102 gives the hit, 103 none. */
    final void refreshLocalBook() {
        // Searches on a new thread from the page end, with the offset cast to int for indexOf. For
        // example, the key at character 5120 sends 102 with location 5120 and index 0.
        final String key = bookKey;
        final BookLoader loader = bookViewer.getBookLoader();
        if (TextUtils.isEmpty(key) || loader == null || textDraw == null) {
            handler.sendEmptyMessage(103);
            return;
        }
        final long from = textDraw.getPageEnd();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int at = loader.getText().indexOf(key, (int) from);
                if (at < 0) {
                    handler.sendEmptyMessage(103);
                } else {
                    Message msg = handler.obtainMessage(102);
                    Bundle b = new Bundle();
                    b.putLong("location", at);
                    b.putInt("index", 0);
                    msg.setData(b);
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Trims and decodes; null stays null.
     */
    static String normalizeUrl(String url) {
        return url == null ? null : decodeUrl(url.trim());
    }

    /** The URL without its "ndaction:" scheme. */
    static String stripScheme(String url) {
        // For example, ndaction:readonline(x) gives readonline(x); other URLs and null come back
        // unchanged.
        if (url == null)
            return null;
        int colon = url.indexOf(':');
        return url.startsWith("ndaction:") && colon >= 0 ? url.substring(colon + 1) : url;
    }
}
