/*
 * Shows the books and folders of one storage folder as a paged grid of covers in a ViewPager, or
 * as a list, and handles moving between folders, edit mode, search, renaming, deleting and the
 * progress of downloading books. reloadFiles builds fileList from currentFolder, and at the
 * library root it merges the root, an optional backup folder, favourites and download entries into
 * that list. fillTable and bindItem then bind slices of fileList into table pages, and showPage
 * moves the pager. The fields fileList, currentFolder, atLibraryRoot, editMode, moveMode,
 * isListMode and downloadingItems are shared by all these paths and by the listener and handler
 * objects built in the constructor. onResume binds the download service and onPause unbinds it, so
 * the service calls here expect to run between those two.
 */
package com.pelnevex.book.bookshelf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.AppConfig;
import com.pelnevex.book.AppConfig2;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookread.data.BookUpdateDatabase;
import com.pelnevex.book.bookread.ndb.store.NdbHelper;
import com.pelnevex.book.bookread.ndb.data.NdbInitializer;
import com.pelnevex.book.bookread.pdf.view.PdfViewActivity;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.zone.account.AccountHelper;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.book.common.state.BusyState;
import com.pelnevex.book.common.guide.GuideManager;
import com.pelnevex.book.common.guide.GuidePage;
import com.pelnevex.book.common.view.InputLengthWatcher;
import com.pelnevex.book.common.widget.CircleFlowIndicator;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.CustomDialog;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.DownloadCallback;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.DownloadManagerService;
import com.pelnevex.book.download.DownloadService;
import com.pelnevex.book.download.DownloadServiceConnection;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.ClickableWord;
import com.pelnevex.book.favorite.FavoriteStore;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.permission.Tip;
import com.pelnevex.book.permission.TipFactory;
import com.pelnevex.book.permission.TipType;
import com.pelnevex.book.plugin.PlugInFileHelper;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.FileUtils;
import com.pelnevex.book.util.skin.SkinListenerManager;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.ViewLegendSpec;
import com.pelnevex.book.zone.AdManager;
import com.pelnevex.book.zone.TaskRunner;
import com.pelnevex.book.zone.ndaction.NdActionHandler;
import com.pelnevex.book.zone.push.PushManager;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.log.StringUtil;
import com.pelnevex.booklib.util.storage.StoragePaths;

import htds.android.support.v4.view.ViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The static methods take the activity as an explicit argument and read and write its
 * package-private fields directly, so they follow the same state rules as the instance methods.
 */
public class BookShelfActivity extends SuperBookshelfActivity {

	/**
	 * Static, so it outlives one instance. onResume calls ViewUtils.onFirstResume only while it is
	 * false, and onDestroy resets it so the next instance does the same again.
	 */
	private static boolean firstResumed = false;
	public static boolean sActive = false;

	/**
	 * The entry the delete dialog and deleteSelected act on; both cast it to File.
	 */
	Object contextMenuTarget;
	BookShelfPagerAdapter tableAdapter;
	/**
	 * The result of startAndBindService in onResume; onPause unbinds only when it is true.
	 */
	private boolean downloadServiceBound;
	private DownloadServiceConnection downloadListener;
	ViewPager viewPager;
	View searchPanel;
	private BusyState bookListLoader;
	CircleFlowIndicator pageIndicator;
	FileDisplayFilter fileFilter;
	int touchIndex;
	/**
	 * Set true by showSearchBar when the sort panel replaces the search button, and cleared by
	 * showSearchInput; onKeyDown reads it to choose its back-key chain.
	 */
	boolean searchActive;
	View searchView;
	/**
	 * Cancelled in onPause and before the PDF confirm dialog opens, and then set to null.
	 */
	AsyncTask<Object, Object, Boolean> openPdfTask;
	FrameLayout bottomBar;
	private PopupWindow popupMenu;
	ImageView promoIcon;
	ImageView newBadge;
	SyncLabelView syncLabel;
	/**
	 * Two-slot array made in onCreate, the same shape getLocationOnScreen fills and isBodyBelow
	 * compares against.
	 */
	int[] screenLocation;
	private View toolbarView;
	private Tip waitingDialog;
	/**
	 * Holds SettingManager's display mode, not a column count; gridSettingsChanged compares it
	 * with the live value.
	 */
	int settingColumns;
	/**
	 * Holds SettingManager's sort mode, not a row count.
	 */
	int settingRows;
	BookShelfAddGuide selectionManager;
	/**
	 * The width and height setShelfBackground scales and crops a custom bitmap to.
	 */
	ScreenSize thumbnailSize;
	private AddBookPopup syncController;
	Activity hostActivity;
	private BookShelfTableLayout currentTable;
	/**
	 * Entries of the shown folder in display order. A grid page p starts at index p * columnCount
	 * * rowCount (see firstIndexOfPage), and at the library root the download entries take the
	 * leading indexes.
	 */
	ArrayList<File> fileList;
	FileBrowserHelper fileBrowser;
	/**
	 * columnCount and rowCount come from ShelfLayoutHelper in initGridSize; zero in either means
	 * "not computed yet", and several methods call initGridSize lazily before dividing by their
	 * product.
	 */
	int columnCount;
	int rowCount;
	ShelfLayoutHelper layoutHelper;
	File currentFolder;
	BookshelfCallback bookCache;
	FavoriteStore recentBooks;
	private final int noPosition;
	boolean editMode;
	ChapterDatabase favoriteDb;
	int savedPage;
	/**
	 * Filled by appendDownloads from NdbHelper.getDownloads. Because each entry is inserted at the
	 * front in order, download i sits at fileList index i at the library root.
	 */
	List<DownloadData> downloadingItems;
	File listRoot;
	/**
	 * True when currentFolder is the storage root or the second root; reloadFiles recomputes it
	 * from the path on every reload.
	 */
	boolean atLibraryRoot;
	/**
	 * Holds bookCache, favoriteDb, recentBooks and bookListLoader, added in onCreate; the same
	 * list goes to BookFileUtils.renameFile and to listAdapter.setSelectedItems.
	 */
	List<Object> managers;
	/**
	 * Index in fileList of the entry deleteSelected removes; at the library root, a value below
	 * downloadingItems.size() means a download entry.
	 */
	int pendingIndex;
	/** The page shown while the shelf returns from edit mode, else -1. */
	int pendingCount = -1;
	/** The folder FolderChangeListener last moved to. */
	String pendingPath;
	DownloadService downloadService;
	Animation fadeIn;
	FileListController listAdapter;
	/**
	 * Queue of thumbnail tasks. reloadFiles clears it, openFolder pauses and clears it, and
	 * onDestroy pauses it and sets it to null, after which loadThumbnail queues nothing.
	 */
	TaskQueue cacheManager;
	/**
	 * Text put back into the search box; showSearchBar resets it to "" unless moveMode or
	 * touchBlocked is set.
	 */
	String searchText;
	/**
	 * While set, dispatchTouchEvent swallows the next ACTION_DOWN and then clears the flag.
	 */
	boolean touchBlocked;
	boolean moveMode;
	/**
	 * Written to the "setting" preferences under isListMode in finish and read back in onCreate,
	 * so the mode survives a restart.
	 */
	boolean isListMode;
	boolean listNavigating;
	String listPath;
	TaskRunner sessionLoader;
	/**
	 * Filled by loadBookMap: key is the string in column 1 of the update table, value the int in
	 * column 8. updateItemBadge looks it up by the registry's book id.
	 */
	HashMap<String, Integer> unreadCounts;
	/**
	 * At the library root, a folder whose absolute path equals this (case ignored) is left out of
	 * the listing.
	 */
	private String excludedPath;
	BookDragController touchHandler;
	FileDetailPanel sidebar;
	/**
	 * Maps a download's getLastError string to a progress value. applyDownloadProgress copies the
	 * matching values into downloadingItems and then empties the map; onDestroy sets it to null,
	 * which applyDownloadProgress also tolerates.
	 */
	HashMap<String, Integer> pendingProgress;
	/**
	 * Loaded lazily from R.array.book_type; root folders with one of these names get their
	 * thumbnail requeued in updateCells.
	 */
	private String[] specialFolderNames;
	/**
	 * Set by renameItem; exitEditMode reloads the files and redraws the page once when it finds it
	 * set, then clears it.
	 */
	boolean needsRefresh;
	private Handler startupHandler;
	View.OnClickListener onShelfClick;
	View.OnClickListener bottomClick;
	Handler handler;
	Handler moduleHandler;
	DownloadCallback downloadCallback;
	Handler gridHandler;
	View.OnClickListener modeClick;
	Handler scrollHandler;
	private View.OnClickListener itemClick;
	/**
	 * One LayoutParams object with weight 1, created on the first cell fillTable builds and shared
	 * by every cell it builds afterwards.
	 */
	LinearLayout.LayoutParams cellLayoutParams;
	private TableLayout.LayoutParams rowLayoutParams;
	FileActionCallback shelfCallback;
	BookShelfController pageChangeListener;
	private ShelfRefreshListener fileChangeHandler;
	ShelfSelectionState showTopListener;
	View.OnClickListener gridClick;
	View.OnTouchListener touchListener;
	private Handler delayedHandler;
	/**
	 * Registered in onCreate for media mount and removal broadcasts. Both finish and onDestroy
	 * unregister it, each inside a try, because unregistering a receiver that is no longer
	 * registered throws.
	 */
	private final BroadcastReceiver mediaReceiver;

	/**
	 * Every handler and listener is built here holding this activity, so they exist before
	 * onCreate runs; the fields left null are filled lazily by onCreate, onResume or the first
	 * method that needs them.
	 */
	public BookShelfActivity() {
		noPosition = -1;
		editMode = false;
		favoriteDb = new ChapterDatabase();
		savedPage = 0;
		downloadingItems = null;
		listRoot = null;
		atLibraryRoot = true;
		managers = new ArrayList<Object>();
		pendingIndex = 0;
		downloadService = null;
		// Fade from fully transparent (0.0) to fully opaque (1.0).
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		listAdapter = null;
		cacheManager = null;
		searchText = null;
		touchBlocked = false;
		moveMode = false;
		isListMode = false;
		listNavigating = false;
		listPath = null;
		sessionLoader = null;
		unreadCounts = new HashMap<String, Integer>();
		excludedPath = null;
		touchHandler = null;
		sidebar = null;
		pendingProgress = new HashMap<String, Integer>();
		specialFolderNames = null;
		needsRefresh = false;
		// onCreate sends message 0 to this handler once its stores are ready.
		startupHandler = new BookShelfHandler(this);
		onShelfClick = new EditToggleListener(this);
		bottomClick = new BottomBarClickListener(this);
		handler = new RefreshHandler(this);
		moduleHandler = new ShelfMessageHandler(this);
		downloadCallback = new DownloadProgressListener(this);
		gridHandler = new SearchHandler(this);
		modeClick = new ShowDialogClickListener(this);
		scrollHandler = new ThumbnailHandler(this);
		itemClick = new BookItemClickListener(this);
		cellLayoutParams = null;
		rowLayoutParams = null;
		shelfCallback = new BookShelfCallback(this);
		pageChangeListener = new ShelfDragCallback(this);
		fileChangeHandler = new ScrollToTopListener(this);
		showTopListener = new ScrollStateCallback(this);
		gridClick = new ShelfModeButtonListener(this);
		touchListener = new PendingPageTouchListener(this);
		delayedHandler = new ShelfUpdateHandler(this);
		mediaReceiver = new MediaStateReceiver(this);
	}

	static void clearListMode(BookShelfActivity activity) {
		activity.isListMode = false;
	}

	@Override
	public ActivityType getActivityType() {
		return ActivityType.bookshelf;
	}

	/**
	 * Tears down in this order: popup and guide helpers, table adapter, thumbnail queue and media
	 * receiver, then super.onDestroy, the notification, the download service, temp files and
	 * finally the shared word cache.
	 */
	@Override
	protected void onDestroy() {
		if (selectionManager != null) {
			selectionManager = null;
		}
		// AddBookPopupManager is a per-context singleton; releasing it here stops it holding this
		// activity.
		AddBookPopupManager.getInstance(this).release();
		if (this.syncController != null) {
			this.syncController.reset();
			this.syncController = null;
		}
		if (this.tableAdapter != null) {
			tableAdapter.release();
		}
		if (this.cacheManager != null) {
			this.cacheManager.pause();
			this.cacheManager = null;
		}
		try {
			unregisterReceiver(mediaReceiver);
		} catch (final Throwable e) {
			Logger.e(e);
		}
		super.onDestroy();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1236);

		// Raised again here as in onCreate.
		ApplicationInit.flagM = true;
		// 退出程序后停止下载进程
		ServiceManager.getInstance().stopServiceIfRunning(
				getApplicationContext(), DownloadManagerService.class, true);

		// Lets the next instance run ViewUtils.onFirstResume again.
		firstResumed = false;

		try {
			if (false) {
				throw (IOException) null;
			}
			// 删除两天前的临时文件
			FileUtils.deleteOldFiles(new File(StoragePaths.resolvePath("/temp/")),
					86400000L * 2);
		} catch (IOException e) {
			Logger.e(e);
		}

		// Emptied and dropped; applyDownloadProgress checks for null before using it.
		if (pendingProgress != null) {
			pendingProgress.clear();
			pendingProgress = null;
		}

		ClickableWord.getInstance().clear();
	}

	@Override
	public void finish() {
		super.finish();

		// Arguments 0 and 0 turn off the exit animation.
		overridePendingTransition(0, 0);

		// commit writes synchronously, so the mode is stored before the process may end.
		getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putBoolean("isListMode", isListMode).commit();

		AdManager.stop();

		resetPreferences();
		unregistScreenChangeReceiver();
		try {
			unregisterReceiver(mediaReceiver);
		} catch (final Throwable e) {
			Logger.e(e);
		}

		// release, clear and then setPaused(true) leave SyncManager idle and paused until
		// something resumes it.
		SyncManager.release();
		SyncManager.clear();
		SyncManager.setPaused(true);

		// Writes the shelf registry's pending changes at exit.
		BookCacheRegistry.flush();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("systemSet", SavePower.getSystemSet());
		outState.putString("currentFoldPath", currentFolder.getAbsolutePath());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 在重设行列数之前获取页数
		int pageOfFileListBeforeChangeScreen;
		// Page count is the ceiling of size / cells-per-page. With 20 files and a 3 x 4 grid (12
		// cells) there are 20 / 12 + 1 = 2 pages; after rotation to 4 x 5 (20 cells) there is 1
		// page, so the pager moves to page 0.
		int encryptNum = columnCount * rowCount;
		if (encryptNum > 0) {
			pageOfFileListBeforeChangeScreen = fileList.size() / encryptNum
					+ (fileList.size() % encryptNum > 0 ? 1 : 0);
		} else {
			pageOfFileListBeforeChangeScreen = 0;
		}

		initGridSize(); // 重设行列数

		// 在屏幕改变之后再次获取页数
		int pageOfFileListAfterChangeScreen = 0;

		encryptNum = columnCount * rowCount;
		if (encryptNum > 0 && fileList != null) {
			pageOfFileListAfterChangeScreen = fileList.size() / encryptNum
					+ (fileList.size() % encryptNum > 0 ? 1 : 0);
		}

		// 若屏幕方向修改后，页数变小，则设置为当前显示页的的最后一页
		if (pageOfFileListAfterChangeScreen > 0
				&& pageOfFileListAfterChangeScreen < pageOfFileListBeforeChangeScreen) {
			viewPager.setCurrentItem(pageOfFileListAfterChangeScreen - 1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// 处于书架编辑模式且不处于空闲状态时，屏蔽BACK事件
			if (editMode && !touchHandler.isIdle())
				return true;

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The open detail panel is closed first and the back press ends there.
				if (sidebar != null && sidebar.isShelfVisible()) {
					sidebar.closeFile();
					return true;
				}
				// This chain runs when searchActive is set and the search button is not visible;
				// each step that acts returns true, so only the first matching state is unwound
				// per press.
				if (searchActive && !isSearchVisible()) {
					Activity actGroup = this.getParent();
					boolean menuOpen = isInShuChengActivityGroup(actGroup) ? ((ShuCheng) actGroup)
							.isMenuOpen() : false;
					if (menuOpen) {
						dispatchTabAction(0);
						return true;
					}

					// In move mode, back leaves edit mode if it is on; otherwise it leaves move
					// mode, resets searchText and sends message 2, the same message refreshShelf
					// sends.
					if (moveMode) {
						if (editMode) {
							exitEditMode();
						} else {
							moveMode = false;
							updateButtonVisibility();
							requestRedraw();

							searchText = "";
							moduleHandler.sendEmptyMessage(2);
						}
						return true;
					}

					// In grid mode inside a subfolder, back goes up one folder.
					if (!isListMode && !atLibraryRoot) {
						goToParentFolder();
						return true;
					}

					// In list mode, when listAdapter.canWriteCurrentDir() is false, back first
					// leaves list navigation and rebinds the list at listRoot; otherwise it moves
					// up one level.
					if (isListMode && !listAdapter.canWriteCurrentDir()) {
						if (listNavigating) {
							listNavigating = false;
							updateButtonVisibility();
							ListView lv = (ListView) searchPanel
									.findViewById(R.id.shelf_listview);
							listAdapter.setRootMode(false);
							listAdapter.bindListView(lv, listRoot);
						} else {
							listAdapter.navigateUp(); // 非根目录向上退一级
						}
						return true;
					}

					if (editMode) {
						exitEditMode();
						return true;
					}

					if (popupMenu != null) {
						popupMenu.dismiss();
						popupMenu = null;
						return true;
					}

					// Returning false inside a ShuCheng group lets the group handle back instead
					// of finishing.
					if (isInShuChengActivityGroup()) {
						return false;
					}
					finish();
					return false;
				}
				// Reached when the search input is showing: back closes the input, hides the
				// keyboard and moves focus off the search box.
				touchBlocked = false;
				ViewUtils.hideInputMethod(this);

				hideSearchBar();
				requestShelfFocus();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				dispatchTabAction(0);
			}

		} catch (Exception e) {
			Logger.e(e);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Moves currentFolder up one level, reloads, and shows the page that holds the folder just
	 * left.
	 */
	final void goToParentFolder() {
		dismissEditing(); // 返回时，收起文件名编辑框
		exitEditMode(); // 返回时，取消书架编辑模式

		String strToReplace = currentFolder.getParent();

		// The parent of a folder in the reader directory is treated as the storage root.
		if (strToReplace.equalsIgnoreCase(StorageHelper.getReaderDirectory())) {
			strToReplace = StoragePaths.getRootPath();
		}

		if (!TextUtils.isEmpty(strToReplace)
				&& (strToReplace.equalsIgnoreCase(StoragePaths.getRootPath()) || strToReplace
						.equalsIgnoreCase(StoragePaths.getSecondRootPath()))) {
			atLibraryRoot = true;
			updateButtonVisibility();
		}

		// The name of the folder being left, used below to find its new page.
		String strToCompare = currentFolder.getName();
		// At the root the folder becomes the default path rather than the literal parent.
		if (atLibraryRoot)
			currentFolder = new File(StoragePaths.getDefaultPath());
		else
			currentFolder = new File(currentFolder.getParent());

		// savedPage is reset before reloadFiles; note that reloadFiles calls back here if the
		// folder is missing.
		savedPage = 0;
		reloadFiles();

		int encrypt = viewPager.getCurrentItem();
		// 查找上次所在文件夹位置
		if (!TextUtils.isEmpty(strToCompare) && fileList != null) {
			// The page of the folder just left is its index / cells-per-page; with a 3 x 4 grid,
			// index 25 gives 25 / 12 = 2. If the name is not found, the pager keeps its current
			// item.
			for (int i = 0; i < fileList.size(); ++i) {
				if (strToCompare.equalsIgnoreCase(fileList.get(i).getName())) {
					encrypt = i / (rowCount * columnCount);
					break;
				}
			}
		}

		showPage(encrypt);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903327);

		// 禁止在此Activity滑动时退出程序
		disableFlingExit();

		screenLocation = new int[2];
		// The listener receives the title bar view, and isBodyBelow later reads that bar's
		// on-screen position.
		View targetView = this.findViewById(R.id.shelf_titlebar);
		if (targetView != null) {
			targetView.getViewTreeObserver().addOnGlobalLayoutListener(
					new LayoutCaptureListener(this, targetView));
		}

		// Records the display and sort modes so gridSettingsChanged can detect a change made
		// elsewhere.
		loadGridSettings();

		ViewUtils.applyWindowFlags(this.getWindow());

		ClickableWord.getInstance().clear();

		SharedPreferences preferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// 如果不是下载管理回到书架的，则清空ActivityStack
		boolean isFromBrowser = preferences.getBoolean("isFromBrowser", false);
		// isFromBrowser is cleared in onPause, so the ActivityStack is kept only when that flag
		// was set again before this onCreate.
		if (!isFromBrowser) {
			ActivityStack.getInstance().clear();
		}

		hostActivity = this;

		ApplicationInit.flagM = true;

		// On the first run the assets are copied into place and SettingManager is marked not
		// initialized; sortPending is set too.
		if (!AssetCopier.isCopied(getString(2131361797))) {
			SettingManager.getInstance().setInitialized(false);

			// copy assets files to installed application folder
			AssetCopier.copy(this, getString(2131361797));
			sortPending = true;
		}

		SharedPreferences sp = preferences == null ? getSharedPreferences(
				"setting", Context.MODE_PRIVATE) : preferences;

		String defaultPath = StoragePaths.getDefaultPath();
		String rightStr;
		// The saved last_BookShelfPath is used only when the default path equals the storage root
		// and the saved folder still exists; in every other case the default path is used.
		if (!defaultPath.equals(StoragePaths.getRootPath())
				|| (rightStr = sp.getString("last_BookShelfPath", null)) == null
				|| !new File(rightStr).exists()) {
			rightStr = defaultPath;
		}
		currentFolder = new File(rightStr);

		// atLibraryRoot starts false only when restoring saved state in a folder other than the
		// default path; a fresh start always begins at the root.
		if ((savedInstanceState != null)
				&& (!currentFolder.getAbsolutePath().equalsIgnoreCase(
						StoragePaths.getDefaultPath()))) {
			atLibraryRoot = false;
		} else {
			atLibraryRoot = true;
		}

		// 默认图标模式显示
		isListMode = preferences.getBoolean("isListMode", false);

		pageIndicator = (CircleFlowIndicator) findViewById(R.id.shelf_viewflowindic);
		pageIndicator.setPosition(0);

		if (!AppConfig.getInstance().isInitialized())
			AppConfig.getInstance().initialize();

		if (cacheManager == null) {
			cacheManager = new TaskQueue();
		}

		// Any failure while building the stores is printed and skipped, which leaves the later
		// fields (such as recentBooks) null.
		try {
			NdbInitializer.init(this.hostActivity);

			BookCacheRegistry.init();

			fileBrowser = FileBrowserHelper.create(this.hostActivity);

			bookCache = new BookshelfCallback(hostActivity);

			BookCacheRegistry.setCallback(bookCache);

			recentBooks = new FavoriteStore();

			bookListLoader = new BusyState();
			startupHandler.sendEmptyMessage(0);

			// The order here is the order managers is handed to renameFile and to the list
			// controller.
			managers.add(bookCache);
			managers.add(favoriteDb);
			managers.add(recentBooks);
			managers.add(bookListLoader);
		} catch (Exception e) {
			Logger.print(e);
		}

		try {
			final IntentFilter mediaFilter = new IntentFilter(
					Intent.ACTION_MEDIA_MOUNTED);
			mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
			mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			// Media mount broadcasts carry a file: data URI, so without this scheme the filter
			// would match none of them.
			mediaFilter.addDataScheme("file");
			registerReceiver(mediaReceiver, mediaFilter);
		} catch (final Throwable e) {
			Logger.e(e);
		}

	}

	/**
	 * Called again in onResume, so gridSettingsChanged compares against the values at the last
	 * resume.
	 */
	final void loadGridSettings() {
		settingColumns = SettingManager.getInstance().getDisplayMode();
		settingRows = SettingManager.getInstance().getSortMode();
	}

	/**
	 * True when either stored mode differs from SettingManager's current value.
	 */
	static boolean gridSettingsChanged(BookShelfActivity activity) {
		return activity.settingColumns != SettingManager.getInstance().getDisplayMode()
				|| activity.settingRows != SettingManager.getInstance().getSortMode();
	}

	// 判断书架主体是否位于给定屏幕位置之下
	static boolean isBodyBelow(BookShelfActivity activity, int[] location) {
		// The bar counts as below when its top y is greater than location[1]: a bar at y = 120
		// against 80 gives true. The result is false when location has fewer than two slots or the
		// bar is missing.
		boolean below = false;
		if (location != null && location.length >= 2) {
			View view = activity.findViewById(R.id.shelf_titlebar);
			if (view != null) {
				int[] bodyLocation = new int[2];
				view.getLocationOnScreen(bodyLocation);
				if (bodyLocation.length >= 2) {
					below = bodyLocation[1] > location[1];
				}
			}
		}
		return below;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.slide_enter_right, R.anim.slide_exit_left);
	}

	/**
	 * Does nothing when the indicator is missing; otherwise it wires the pager's page-change and
	 * indicator listeners and sets the indicator's visibility.
	 */
	static void initPageIndicator(BookShelfActivity activity) {
		if (activity.pageIndicator != null) {
			activity.viewPager.setOnPageChangeListener(new BookShelfPageListener(activity));
			activity.pageIndicator.setGetViewFlowListener(new IndicatorViewFlowListener(activity));
			activity.updateIndicatorVisibility();
		}
	}

	@Override
	public final void refreshShelfContent() {
		// 通知上层更新书架
		((ShuCheng) this.getParent()).reloadShelf();
	}

	@Override
	public final void onRefresh() {
		// Posts to a new handler 50 ms later rather than acting at once.
		new AddBookPopupInitHandler(this).sendEmptyMessageDelayed(0, 50L);
	}

	static void refreshLoginState(BookShelfActivity activity) {
		// The account refresh runs only when the panel frame exists and a session is logged in.
		if ((FrameLayout) activity.findViewById(R.id.shelf_panel_framelayout) != null
				&& SessionManager.isLoggedIn()) {
			activity.refreshSessionButton();
			AccountHelper.refresh(activity.hostActivity, null);
		}
	}

	static void initSessionLoader(BookShelfActivity activity) {
		// Built once per activity; a pending push is started only on that first creation.
		if (activity.sessionLoader == null) {
			activity.sessionLoader = new TaskRunner();
			activity.sessionLoader.setListener(new BookShelfRefreshListener(activity));
			if (PushManager.hasPending()) {
				PushManager.start();
			}
		}
	}

	/**
	 * Hooks the sync panel's click and adds the account icon and the badge once each; later calls
	 * find them set and add nothing.
	 */
	static void initBottomBar(BookShelfActivity activity) {
		activity.bottomBar = (FrameLayout) activity.findViewById(R.id.panel_btn_sync);
		activity.bottomBar.setOnClickListener(activity.bottomClick);
		if (activity.promoIcon == null) {
			activity.promoIcon = new ImageView(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// The icon is left-aligned with an 8 dp left margin.
			params.gravity = Gravity.LEFT;
			params.leftMargin = ViewUtils.dipToPx(8.0f);
			activity.promoIcon.setBackgroundResource(R.drawable.shelf_account_bg);
			activity.promoIcon.setImageResource(R.drawable.shelf_account_default);
			activity.promoIcon.setScaleType(ImageView.ScaleType.CENTER);
			activity.bottomBar.addView(activity.promoIcon, params);
		}
		if (activity.newBadge == null) {
			activity.newBadge = new ImageView(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// The badge sits 2 dp from the top and 38 dp from the left of the same frame.
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.topMargin = ViewUtils.dipToPx(2.0f);
			params.leftMargin = ViewUtils.dipToPx(38.0f);
			activity.newBadge.setBackgroundResource(R.drawable.hint_point);
			activity.bottomBar.addView(activity.newBadge, params);
		}
	}

	static void initBackButton(BookShelfActivity activity) {
		Button button = (Button) activity.findViewById(R.id.btn_uplevel);
		if (button != null) {
			button.setOnClickListener(new BookShelfClickListener(activity));
		}
	}

	static void initFileFilter(BookShelfActivity activity) {
		// Built once from three string arrays: filter names, folders to include, and list files.
		if (activity.fileFilter == null) {
			String[] names = activity.getResources().getStringArray(R.array.bookShelfFilter);
			String[] suffixes = activity.getResources().getStringArray(R.array.bookShelfIncludeFolder);
			String[] included = activity.getResources().getStringArray(R.array.list_file);
			activity.fileFilter = new FileDisplayFilter(names, suffixes, included);
		}
	}

	/**
	 * Picks the title from the current mode: move or list navigation, then the root or list top,
	 * then the list folder name, and otherwise the grid folder's name (for example "Novels" inside
	 * that subfolder).
	 */
	final void updateTitle() {
		if (findViewById(R.id.label_top) != null) {
			if (isListMode && listNavigating || !isListMode && moveMode) {
				((TextView) findViewById(R.id.label_top)).setText(2131361840);
			} else {
				// In list mode canWriteCurrentDir() being true is treated as being at the list
				// top; with no controller yet it is false.
				boolean atListRoot = listAdapter != null ? listAdapter.canWriteCurrentDir() : false;
				if (isListMode && atListRoot || (atLibraryRoot || moveMode) && !isListMode) {
					((TextView) findViewById(R.id.label_top)).setText(2131361792);
				} else if (isListMode) {
					((TextView) findViewById(R.id.label_top)).setText(listAdapter.getCurrentDir().getName());
				} else {
					((TextView) findViewById(R.id.label_top)).setText(currentFolder.getName());
				}
			}
		}
	}

	/**
	 * The bottom bar and the back button are shown in turn: the back button appears, and the bar
	 * hides, in list navigation, in a list subfolder, in move mode or in a grid subfolder.
	 */
	final void updateButtonVisibility() {
		int backVisibility = View.GONE;
		int barVisibility = View.VISIBLE;
		Button button = (Button) findViewById(R.id.btn_uplevel);
		if (isListMode && (listNavigating || listAdapter != null && !listAdapter.canWriteCurrentDir())
				|| !isListMode && (moveMode || !atLibraryRoot)) {
			barVisibility = View.GONE;
			backVisibility = View.VISIBLE;
		}
		if (bottomBar != null) {
			bottomBar.setVisibility(barVisibility);
		}
		if (button != null) {
			button.setVisibility(backVisibility);
		}
	}

	final void refreshSessionButton() {
		// Acts only when this activity is at index 0 of ActivityStack.
		if (ActivityStack.getInstance().getActivity(0) == this) {
			updateButtonVisibility();
		}
	}

	// 读取书籍更新数，路径对应更新数目
	private boolean loadBookMap(HashMap<String, Integer> bookMap) {
		boolean loaded = true;
		Cursor c = null;
		try {
			BookUpdateDatabase b = new BookUpdateDatabase(this);
			try {
				b.open();

				c = b.query();
				bookMap.clear();
				if (c != null) {
					final int count = c.getCount();
					if (count > 0) {
						// Rows are read by fixed position: column 1 is the key and column 8 the
						// value; a duplicate key keeps the later row.
						c.moveToFirst();
						for (int j = 0; j < count; j++) {
							final String path = c.getString(1);
							final int status = c.getInt(8);
							bookMap.put(path, status);
							c.moveToNext();
						}
					}
				}
			} catch (Exception ex) {
				Logger.print(ex);
				loaded = false;
			} finally {
				// The cursor and the database are closed whether or not reading failed.
				BookUpdateDatabase.closeCursor(c);
				b.close();
			}

		} catch (Exception e) {
			Logger.print(e);
			loaded = false;
		}
		return loaded;
	}

	@Override
	public final void setEditMode(boolean editMode) {
		moduleHandler.sendEmptyMessage(5);
	}

	@Override
	public final synchronized void checkNecessaryTask() {
		if (waitingDialog == null) {
			final TipFactory factory = new TipFactory(this);
			factory.setType(TipType.NECESSARY);
			waitingDialog = factory.create();
		}
		if (!AppConfig.getInstance().isInitialized() || !waitingDialog.shouldShowTip()) {
			StatisticsHelper.start();
			StatisticsHelper.resume(hostActivity);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkNecessaryTask();

		if (this.selectionManager == null) {
			selectionManager = new BookShelfAddGuide(this);
		}
		if (syncController == null) {
			syncController = new AddBookPopup(this);
		}

		// In list mode outside navigation the list is rebound at listPath, which therefore must be
		// set whenever the list has been shown.
		if (isListMode && this.searchPanel != null && listAdapter != null) {
			final ListView lv = (ListView) searchPanel.findViewById(R.id.shelf_listview);
			if (!listNavigating) {
				final File file = new File(listPath);
				listAdapter.bindListView(lv, file);
			}
			lv.requestLayout();
			listAdapter.restoreSelection();
		}

		if (this.downloadListener == null) {
			this.downloadListener = new BookShelfServiceConnector(this);
		}

		loadGridSettings();

		if (tableAdapter != null) {
			// The table adapter is told stopLoading here and startLoading in onPause.
			tableAdapter.stopLoading();
		}

		// Bound on every resume; onPause unbinds when this is true.
		downloadServiceBound = ServiceManager.getInstance().startAndBindService(
				getApplicationContext(), DownloadManagerService.class,
				downloadListener);
		if (!BookShelfActivity.firstResumed) {
			ViewUtils.onFirstResume();
		}
		BookShelfActivity.firstResumed = true;

		refreshSessionButton();

		// requestRedraw sends message 1060 now, and message 9 follows 300 ms later.
		requestRedraw();
		requestShelfFocus();
		moduleHandler.sendEmptyMessageDelayed(9, 300L);
	}

	@Override
	public void onSkinChanged(boolean applyTheme) {
		if (editMode) {
			findViewById(R.id.shelf_complete_button).setBackgroundResource(R.drawable.shelf_topbutton_blue_selector);
		} else {
			findViewById(R.id.shelf_complete_button).setBackgroundResource(R.drawable.shelf_menu_selector);
			SkinManager.getInstance().applyBackground(findViewById(R.id.shelf_complete_button), false);
		}
		// The account icon is tinted only when its tag is Boolean true, which setShelfBackground
		// sets while the default image shows.
		if (promoIcon != null && promoIcon.getTag() != null
				&& (Boolean) promoIcon.getTag()) {
			SkinManager.getInstance().applyColor(promoIcon, 16, false);
		}
		SkinManager.getInstance().applySkin(syncLabel);
		if (popupMenu != null) {
			SkinManager.getInstance().applySkin(ViewLegendSpec.class,
					popupMenu.getContentView());
		}
		if (isListMode && listAdapter != null) {
			listAdapter.refreshAdapter();
		}

		SkinManager.getInstance().applySkin(toolbarView);
		if (syncController != null) {
			syncController.showPopup();
		}
		super.onSkinChanged(applyTheme);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Clearing isFromBrowser makes the next onCreate clear ActivityStack unless the flag is
		// set again.
		getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putBoolean("isFromBrowser", false).commit();

		StatisticsHelper.pause(this);

		if (downloadServiceBound) {
			// The last argument is true only when NdbHelper reports no download running.
			ServiceManager.getInstance().unbindService(getApplicationContext(),
					DownloadManagerService.class, downloadListener,
					!NdbHelper.isAnyDownloadRunning());
		}

		if (openPdfTask != null) {
			openPdfTask.cancel(true);
			openPdfTask = null;
		}

		if (tableAdapter != null) {
			tableAdapter.startLoading();
		}
	}

	final void notifyFileChanged() {
		this.fileChangeHandler.refresh();
	}

	/**
	 * Rebuilds fileList for currentFolder. The final order is: download entries at the root,
	 * entries whose name before the first dot matches the "new folder" string, the sorted files,
	 * then the folders via BookFileUtils.appendFolders.
	 */
	final void reloadFiles() {

		if (cacheManager == null) {
			cacheManager = new TaskQueue();
		}

		cacheManager.clear();
		// atLibraryRoot is taken from the path itself each time, so a folder reached by any route
		// gets the right value.
		atLibraryRoot = currentFolder.getAbsolutePath().equalsIgnoreCase(
				StoragePaths.getRootPath())
				|| currentFolder.getAbsolutePath().equalsIgnoreCase(
						StoragePaths.getSecondRootPath());

		updateTitle();

		File rootFolder = currentFolder;

		final ArrayList<File> filesList = new ArrayList<File>();
		final ArrayList<File> folderList = new ArrayList<File>();

		if (atLibraryRoot) {
			// Pass 0 lists the root; pass 1 lists the backup folder only when hasBackupFolder is
			// set and the reader directory path is not empty, and otherwise the loop stops.
			for (int i = 0; i < 2; i++) {
				File[] files;
				if (i == 0) {
					files = rootFolder.listFiles();
				} else {
					String backUpPath;
					File backUpFolder;
					if (AppConfig2.getInstance().hasBackupFolder
							&& !StringUtil.isEmpty(backUpPath = StorageHelper.getReaderDirectory())) {
						backUpFolder = new File(backUpPath);
					} else {
						backUpFolder = null;
					}
					if (backUpFolder == null) {
						break;
					}
					files = backUpFolder.listFiles();
				}

				if (files != null && files.length > 0) {

					DisplayType displayType = DisplayType.NoNeed;
					for (int j = 0; j < files.length; j++) {
						displayType = fileFilter.getDisplayType(files[j]);

						// Entries the filter marks NeedDisplay are split into files and folders; a
						// folder equal to excludedPath is dropped.
						if (displayType == DisplayType.NeedDisplay) {
							if (files[j].isFile()) {
								filesList.add(files[j]);
							} else if (TextUtils.isEmpty(excludedPath)
									|| !excludedPath.equalsIgnoreCase(files[j].getAbsolutePath())) {
								folderList.add(files[j]);
							}
						} else if (displayType == DisplayType.NoDisplayButInclude) {
							File[] entries = FileBrowserHelper.listFilesNamed(files[j], ".");
							for (int k = 0; k < entries.length; k++) {
								if (entries[k].isFile()) {
									filesList.add(entries[k]);
								} else {
									folderList.add(entries[k]);
								}
							}
						}
					}
				}
			}

			// Favourite books that exist and lie outside the reader directory are added to the
			// root listing.
			appendFavorites(filesList);

		} else {

			// A subfolder that vanished sends the shelf up a level; goToParentFolder reloads the
			// parent itself, so this call returns at once.
			if (!rootFolder.exists()) {
				goToParentFolder();
				return;
			}

			File[] files = FileUtils.listFiles(rootFolder, new BookFileFilter(this), false, true);

			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						filesList.add(files[i]);
					} else {
						folderList.add(files[i]);
					}
				}
			}
		}

		// isNew for the folder is read before markVisited records the visit below, so the answer
		// reflects the state before this visit.
		updateFileDb(filesList, folderList,
				BookCacheRegistry.isNew(rootFolder.getAbsolutePath(), false));

		BookCacheRegistry.markVisited(rootFolder);

		ArrayList<File> newFolderList = new ArrayList<File>();

		// When the new-folder feature is on, matching entries are pulled out before sorting and
		// put back at the front afterwards, so sorting never moves them.
		if (AppConfig.getInstance().isNewFolderEnabled()) {
			newFolderList = extractNewFolders(filesList);
		}

		BookFileUtils.sortFiles(rootFolder.getAbsolutePath(), filesList, folderList);

		// core:prepend new folder list
		if (AppConfig.getInstance().isNewFolderEnabled()) {
			prependList(filesList, newFolderList);
		}

		// core:append folder list
		BookFileUtils.appendFolders(folderList, filesList);

		// Downloads are added last, so they end up ahead of everything the steps above placed.
		if (atLibraryRoot) {
			appendDownloads(filesList);
		}

		// The old list is cleared in place before being replaced, which is why reloadShelf copies
		// it before calling here.
		if (this.fileList != null) {
			this.fileList.clear();
			this.fileList = null;
		}

		this.fileList = filesList;
		if (selectionManager == null) {
			selectionManager = new BookShelfAddGuide(this);
		}
		// selectionManager receives the new list; bindItem later asks it through isCurrentFolderAt
		// which index holds the add-book slot.
		selectionManager.pushCurrentFolder(fileList, atLibraryRoot, moveMode);
		hideWaiting();
	}

	/**
	 * With processAll false only paths the registry lacks are saved, folders included; with
	 * processAll true every file in filesList, but no folder, is saved as NEW. All entries get the
	 * same timestamp and are then put into the in-memory registry.
	 */
	private static void updateFileDb(ArrayList<File> filesList,
			final ArrayList<File> folderList, boolean processAll) {
		if (filesList != null) {
			final int initSize = filesList.size();

			if (!processAll) {
				ArrayList<File> newNameList = new ArrayList<File>();
				for (int i = 0; i < initSize; i++) {
					if (!BookCacheRegistry.contains(filesList.get(i).getAbsolutePath())) {
						newNameList.add(filesList.get(i));
					}
				}

				final int innerCount = folderList.size();
				for (int i = 0; i < innerCount; i++) {
					if (!BookCacheRegistry.contains(folderList.get(i).getAbsolutePath())) {
						newNameList.add(folderList.get(i));
					}
				}
				filesList = newNameList;
			}

			final int newSize = filesList.size();

			final long nowTime = System.currentTimeMillis();
			ArrayList<BookCacheEntry> files2Save = new ArrayList<BookCacheEntry>();

			for (int i = 0; i < newSize; ++i) {
				String path = filesList.get(i).getAbsolutePath();
				// Example: processAll false, files a and b, with a already known, gives one NEW
				// entry for b.
				if (processAll || !BookCacheRegistry.contains(path)) {
					files2Save.add(BookCacheRegistry.createEntry(path, nowTime, EntryState.NEW));
				}
			}

			BookCacheRegistry.saveAll(files2Save);

			for (BookCacheEntry book : files2Save) {
				BookCacheRegistry.put(book.path, book.time);
			}
		}
	}

	/**
	 * The cursor and the database are closed in every case; a read error logs and keeps whatever
	 * entries were already added.
	 */
	private static void appendFavorites(final ArrayList<File> fileList) {
		final ChapterDatabase b = new ChapterDatabase();
		Cursor c = null;
		try {
			b.open();

			c = b.queryPaths();
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				for (int j = 0; j < c.getCount(); j++) {
					String path = c.getString(0);
					if (!TextUtils.isEmpty(path)
							&& !StorageHelper.isInReaderDirectory(path)) {
						File bk = new File(path);
						if (bk.exists()) {
							fileList.add(bk);
						}
					}
					c.moveToNext();
				}
			}
		} catch (final Exception ex) {
			Logger.e(ex);
		} finally {
			ChapterDatabase.closeCursor(c);
			b.close();
		}
	}

	/**
	 * Replaces activity.fileList in place with the entries the filter accepts, without splitting,
	 * sorting or downloads, and returns them as an array (empty when nothing passes). It builds
	 * its own filter rather than using fileFilter.
	 */
	static File[] filterFiles(BookShelfActivity activity, File[] files) {
		File[] result = new File[0];
		if (activity.cacheManager != null) {
			activity.cacheManager.clear();
		}
		if (activity.fileList == null) {
			activity.fileList = new ArrayList<File>();
		} else {
			activity.fileList.clear();
		}
		if (files != null && files.length > 0) {
			String[] names = activity.getResources().getStringArray(R.array.bookShelfFilter);
			String[] suffixes = activity.getResources().getStringArray(R.array.bookShelfIncludeFolder);
			String[] included = activity.getResources().getStringArray(R.array.list_file);
			FileDisplayFilter filter = new FileDisplayFilter(names, suffixes, included);
			for (int i = 0; i < files.length; i++) {
				DisplayType displayType = filter.getDisplayType(files[i]);
				if (displayType == DisplayType.NeedDisplay) {
					activity.fileList.add(files[i]);
				} else if (displayType == DisplayType.NoDisplayButInclude) {
					File[] entries = FileBrowserHelper.listFilesNamed(files[i], ".");
					for (int k = 0; k < entries.length; k++) {
						activity.fileList.add(entries[k]);
					}
				}
			}
			if (activity.fileList != null && activity.fileList.size() > 0) {
				result = new File[activity.fileList.size()];
				activity.fileList.toArray(result);
			}
		}
		return result;
	}

	// 将下载中的书籍插入列表前部
	private void appendDownloads(List<File> filesList) {
		if (filesList != null) {
			downloadingItems = NdbHelper.getDownloads(this);
			if (downloadingItems != null) {
				int count = 0;
				for (int j = 0; j < downloadingItems.size(); j++) {
					DownloadData item = downloadingItems.get(j);
					// Entries in state 5 are given priority 1 and written back to the store before
					// they are listed.
					if (item != null && item.getTotalPages() == 5) {
						item.setPriority(1);
						NdbHelper.updateDownload(this, item);
					}
					// Each entry's getVersion path becomes a File at the next leading index, so
					// download i keeps position i.
					filesList.add(count++, new File(item.getVersion()));
				}
			}
			// Runs even when the store returned no list; applyDownloadProgress checks that itself.
			applyDownloadProgress();
		}
	}

	/**
	 * Copies each pending value into the retry count of the download whose getLastError equals its
	 * key; bindItem shows the retry count as the percentage. For example, {"u": 40} and an entry
	 * with lastError "u" give a cell showing "40%".
	 */
	private void applyDownloadProgress() {
		if (pendingProgress != null && !pendingProgress.isEmpty()) {
			if (downloadingItems != null && !downloadingItems.isEmpty()) {
				for (int j = 0; j < downloadingItems.size(); j++) {
					DownloadData item = downloadingItems.get(j);
					if (item != null && !TextUtils.isEmpty(item.getLastError())
							&& pendingProgress.containsKey(item.getLastError())) {
						item.setRetryCount(pendingProgress.get(item.getLastError()).intValue());
					}
				}
			}

			// Replaced with an empty map, so each pending value is applied once.
			pendingProgress.clear();
			pendingProgress = new HashMap<String, Integer>();
		}
	}

	public final boolean hasActiveDownload() {
		// True when ActivityStack holds an activity accepted by BookShelfActivityFilter.
		return ActivityStack.getInstance().findActivity(
				new BookShelfActivityFilter(this)) != null;
	}

	/**
	 * Counts cells across the pages until a cover's tag title equals title and returns that count.
	 * bindItem stores the download key (lastError) as the tag title. The result is -1 when a page
	 * view is missing or the walk passes the end of fileList.
	 */
	static int getPositionIndexOf(BookShelfActivity activity, String title) {
		int position = 0;
		for (int page = 0; page < activity.tableAdapter.getPageCount(); page++) {
			BookShelfTableLayout table = (BookShelfTableLayout) activity.tableAdapter.getPageView(page);
			if (table == null) {
				return -1;
			}
			for (int i = 0; i < table.getChildCount(); i++) {
				LinearLayout tableRow = (LinearLayout) table.getChildAt(i);
				for (int j = 0; j < tableRow.getChildCount(); j++) {
					if (activity.firstIndexOfPage(page) + activity.rowCount * i + j >= activity.fileList.size()) {
						return -1;
					}
					if (((BookShelfTag) tableRow.getChildAt(j).findViewById(R.id.shelf_cover).getTag())
							.getTitle().equals(title)) {
						return position;
					}
					position++;
				}
			}
		}
		return -1;
	}

	final boolean hideSearchBar() {
		// Passing false leaves searchView as it is and applies the sort-panel state to it.
		return showSearchBar(searchView, false);
	}

	final boolean isSearchVisible() {
		// True when the stored search view shows its search button.
		return searchView != null
				&& searchView.findViewById(R.id.btn_search).getVisibility() == View.VISIBLE;
	}

	static boolean showSearchBarOf(BookShelfActivity activity, View panel, boolean clearText) {
		return activity.showSearchBar(panel, clearText);
	}

	/**
	 * With clearText true the panel also becomes searchView. A null panel changes nothing and
	 * returns false; otherwise the sort panel shows, the search button hides, the text box is
	 * refilled and searchActive becomes true.
	 */
	private boolean showSearchBar(View panel, boolean clearText) {
		boolean result = false;

		if (clearText) {
			this.searchView = panel;
		}

		if (panel != null) {
			panel.findViewById(R.id.panel_list_sort).setVisibility(View.VISIBLE);
			panel.findViewById(R.id.btn_search).setVisibility(View.GONE);
			if (!moveMode && !touchBlocked) {
				searchText = "";
			}

			EditText textBox = (EditText) panel.findViewById(R.id.search_text);
			textBox.setText(searchText);
			searchActive = true;
			result = true;
		}

		return result;
	}

	/**
	 * The reverse of showSearchBar: searchView is always set to panel, but the search button comes
	 * back only while searchActive is true, which this then clears.
	 */
	static boolean showSearchInput(BookShelfActivity activity, View panel) {
		boolean result = false;
		activity.searchView = panel;
		if (panel != null && activity.searchActive) {
			panel.findViewById(R.id.panel_list_sort).setVisibility(View.GONE);
			panel.findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
			activity.searchActive = false;
			result = true;
		}
		return result;
	}

	protected static boolean isDisplayingList() {
		return false;
	}

	final void requestShelfFocus() {
		// requestFocusFromTouch can still take focus in touch mode, where plain requestFocus may
		// be refused.
		if (findViewById(R.id.hide_btn) != null) {
			findViewById(R.id.hide_btn).requestFocus();
			findViewById(R.id.hide_btn).requestFocusFromTouch();
		}
	}

	static void updateCurrentScrollLock(BookShelfActivity activity) {
		// Only the plain grid at the library root is touched; there, an empty shelf locks
		// scrolling and a non-empty one allows it.
		if (activity.atLibraryRoot && !activity.isListMode && !activity.listNavigating && !activity.moveMode) {
			try {
				View view = activity.tableAdapter.getCurrentPageView();
				if (view != null) {
					if (activity.fileList.size() == 0) {
						// The page view's grandparent is the scroll view that setScrollLock acts
						// on.
						activity.setScrollLock((View) view.getParent().getParent(), false);
					} else {
						activity.setScrollLock((View) view.getParent().getParent(), true);
					}
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	final void refreshCurrentPage() {
		showPage(viewPager.getCurrentItem());
	}

	/**
	 * Refreshes the cells already built on every page, without rebuilding: row backgrounds, search
	 * bars, badges, and the thumbnails of special root folders.
	 */
	final void updateCells() {

		if (tableAdapter != null) {
			// A zero row or column count would make gridLen zero, so the grid size is computed
			// first.
			if ((rowCount == 0) || columnCount == 0)
				initGridSize();

			final int gridLen = columnCount * rowCount;

			for (int i = 0; i < tableAdapter.getPageCount(); i++) {

				BookShelfTableLayout table = (BookShelfTableLayout) tableAdapter.getPageView(i);

				if (table != null) {
					View parent = (View) table.getParent().getParent();

					if (parent != null) {
						parent.findViewById(R.id.panel_scrollView).setBackgroundColor(
								getResources().getColor(R.color.common_background));
						parent.findViewById(R.id.img_logo).setBackgroundResource(R.drawable.page_loading_anmi);
						if (!(parent instanceof ImageView)) {
							showSearchBar(parent.findViewById(R.id.panel_bs_shelf_opt), false);
							parent.findViewById(R.id.shelf_tablelayout);
						}
					}

					int startIndex = gridLen * i;
					// Cell k of page i maps to table row k / maxRows, child k % maxRows and list
					// index rowCount * (k / maxRows) + start + (k % maxRows). With 3 per row, 4
					// rows and page 1 (start 12), k = 7 gives row 2, child 1 and index 6 + 12 + 1
					// = 19.
					for (int k = 0, index = startIndex; k < gridLen; k++, index++) {
						int tmpIndex = index - startIndex;
						int pageNextIndex = tmpIndex / layoutHelper.getMaxRows();
						int row = tmpIndex % layoutHelper.getMaxRows();
						int realIndex = rowCount * pageNextIndex + startIndex + row;

						LinearLayout tableRow = (LinearLayout) table.getChildAt(pageNextIndex);

						final boolean isStartPos = k % columnCount == 0;

						if (isStartPos && tableRow != null) {
							tableRow.setBackgroundColor(getResources().getColor(R.color.transparent));
						}

						// Cells past the end of fileList, or rows the table lacks, are skipped.
						if (tableRow == null || realIndex >= fileList.size()
								|| table.getChildCount() <= pageNextIndex)
							continue;

						updateItemBadge(tableRow.getChildAt(row), fileList.get(realIndex));

						View v = tableRow.getChildAt(row);
						final File path = fileList.get(realIndex);
						if (path.isDirectory() && atLibraryRoot) {
							final String folder = path.getName();
							// The names are loaded on the first special-folder check and kept.
							if (specialFolderNames == null) {
								specialFolderNames = getResources().getStringArray(R.array.book_type);
							}
							boolean isSpecialFolder = false;
							for (int n = 0; n < specialFolderNames.length; n++) {
								if (folder.equals(specialFolderNames[n])) {
									isSpecialFolder = true;
								}
							}
							if (isSpecialFolder) {
								final BookShelfImageView preview = (BookShelfImageView) v.findViewById(R.id.shelf_cover);
								loadThumbnail(currentFolder.getAbsolutePath(), preview, path);
							}
						}
					}
				}
			}
		}
	}

	static boolean hasPreviousPageOf(BookShelfActivity activity, int position) {
		return activity.hasPreviousPage(position);
	}

	/**
	 * With n = columnCount * rowCount and last = position - 1, this is true when last is a
	 * positive multiple of n. For n = 12, afterFileOperation passes size + 1, so a list left at 12
	 * or 24 entries returns true; last = 0 gives false.
	 */
	boolean hasPreviousPage(int position) {
		if (fileList != null) {
			if ((columnCount == 0) || (rowCount == 0))
				initGridSize();
			int last = position - 1;
			if ((last - 1) / (columnCount * rowCount) + 1 < last / (columnCount * rowCount) + 1)
				return true;
		}
		return false;
	}

	private void updateItemBadge(View view, File file) {
		String absolutePath = file.getAbsolutePath();
		if (view != null) {
			final TextView unreadCount = (TextView) view.findViewById(R.id.hint_tip);
			// In edit mode the badge is hidden whatever the counts.
			if (editMode) {
				unreadCount.setVisibility(View.GONE);
			} else if (unreadCount != null) {
				boolean hasUnread;
				String bookUid = null;
				// An unread count is found only when the map is non-empty and the registry has a
				// book id for the path.
				if (unreadCounts.size() != 0
						&& !TextUtils.isEmpty(bookUid = BookCacheRegistry.getBookId(absolutePath))) {
					hasUnread = unreadCounts.containsKey(bookUid);
				} else {
					hasUnread = false;
				}
				boolean isNew = BookCacheRegistry.isNew(absolutePath, file.isDirectory());
				if (hasUnread) {
					final int unreadNumber = unreadCounts.get(bookUid).intValue();
					// Counts over 99 are capped in the text: 150 shows "99+", 7 shows "7".
					unreadCount.setText(unreadNumber > 99 ? "99+" : String.valueOf(unreadNumber));
					unreadCount.setVisibility(View.VISIBLE);
				} else if (isNew && !TextUtils.isEmpty(absolutePath)) {
					unreadCount.setText("new");
					unreadCount.setVisibility(View.VISIBLE);
					view.findViewById(R.id.shelf_cover).invalidate();
				} else {
					unreadCount.setVisibility(View.GONE);
					view.findViewById(R.id.shelf_cover).invalidate();
				}
			}
		}
	}

	private void loadThumbnail(String listItemPath, ImageView ugView, File file) {
		// Without the queue (after onDestroy) no thumbnail is requested.
		if (cacheManager != null) {
			BookShelfThumbnailTask task = new BookShelfThumbnailTask(this, file, listItemPath, ugView);
			cacheManager.enqueue(task);
		}
	}

	static void bindItemOf(BookShelfActivity activity, View convertView, int position) {
		activity.bindItem(convertView, position);
	}

	/**
	 * Binds fileList[position] into one cell: title, download overlay, cover or title text, tag,
	 * delete button and badge, and finally the add-book slot if selectionManager marks this index.
	 */
	void bindItem(View convertView, int position) {
		final File file = fileList.get(position);
		final String pathStr = file.getName();
		final String representPath = file.getAbsolutePath();

		BookFileUtils.setItemTitle(representPath,
				(TextView) convertView.findViewById(R.id.book_name),
				layoutHelper.getItemWidth());

		final BookShelfImageView preview = (BookShelfImageView) convertView.findViewById(R.id.shelf_cover);

		// The progress is reset first so a reused cell never keeps the previous book's value.
		preview.setDownloadProgress(-1);

		String lastError = "";
		int progress = -1;

		// At the root, the download whose getVersion path equals this entry's path supplies the
		// progress (its retry count) and the key stored as the tag title.
		if (atLibraryRoot && downloadingItems != null && !downloadingItems.isEmpty()) {
			for (int i = 0; i < downloadingItems.size(); i++) {
				DownloadData item = downloadingItems.get(i);
				if (item != null && item.getVersion().equalsIgnoreCase(fileList.get(position).getPath())) {
					progress = item.getRetryCount();
					lastError = item.getLastError();
					break;
				}
			}
		}

		preview.setDownloadProgress(progress);
		preview.setText(pathStr);
		preview.setFilePath(representPath);
		preview.setImageDrawable(ShelfConfigHolder.instance.getDefaultDrawable(file.getAbsolutePath()));

		View download_progress = convertView.findViewById(R.id.shelf_download_layout);

		boolean litted = false;

		if (atLibraryRoot && downloadingItems != null && downloadingItems.size() > 0) {
			for (int i = 0; i < downloadingItems.size(); i++) {
				DownloadData item = downloadingItems.get(i);

				if (item.getVersion().equalsIgnoreCase(fileList.get(position).getPath())) {
					if (item != null) {
						ImageView ugView = (ImageView) convertView.findViewById(R.id.shelf_cover);
						// The overlay is inflated from its ViewStub the first time a download
						// needs it, and found again after that.
						if (download_progress == null) {
							((ViewStub) convertView.findViewById(R.id.shelf_book_item_download)).setVisibility(View.VISIBLE);
							download_progress = convertView.findViewById(R.id.shelf_download_layout);
						}
						// State 5 shows a fixed string in 12-point text; any other state shows the
						// retry count as a percentage in 16-point text.
						int state = item.getTotalPages();
						final TextView info = (TextView) convertView.findViewById(R.id.shelf_download_textview);
						if (state == 5) {
							info.setTextSize(12.0f);
							info.setTextColor(-65536);
							info.setText(2131362195);
						} else {
							info.setTextSize(16.0f);
							info.setTextColor(-16711936);
							info.setText(item.getRetryCount() + "%");
						}

						ImageView tateImg = (ImageView) convertView.findViewById(R.id.img_download_state);
						if (tateImg != null) {
							// Icon by state: 0 downloading, 1 paused, 3 waiting; any other value
							// falls back to downloading.
							switch (state) {
							case 0:
								tateImg.setImageResource(R.drawable.download_state_downloading);
								break;
							case 1:
								tateImg.setImageResource(R.drawable.download_state_paused);
								break;
							case 3:
								tateImg.setImageResource(R.drawable.download_state_waiting);
								break;
							default:
								tateImg.setImageResource(R.drawable.download_state_downloading);
								break;
							}
						}

						download_progress.setVisibility(View.VISIBLE);

						((BookShelfImageView) ugView).setDownloadProgress(item.getRetryCount());

						litted = true;
					}
					break;
				}
			}
		}
		// A cell that no longer shows a download hides an overlay left from earlier use.
		if (!litted && download_progress != null) {
			download_progress.setVisibility(View.GONE);
		}

		if (litted || file.isFile()) {

			boolean loadTxtImage;
			// A book with a cover (kept, or held as an EPUB's) shows it once it is on disk, and
			// shows its title while the cover task makes it. Folders always queue a thumbnail.
			if (ShelfConfigHolder.instance.hasCover(representPath)) {
				String coverPath = BookFileUtils.getCoverPath(representPath);
				if (coverPath != null && (new File(coverPath)).exists()) {
					preview.setImageBitmap(ShelfConfigHolder.instance.decodeCover(coverPath));
					preview.setTextShow(false);
					loadTxtImage = false;
					preview.setVisibility(View.VISIBLE);
					preview.invalidate();
				} else {
					loadThumbnail(currentFolder.getAbsolutePath(), preview, fileList.get(position));
					loadTxtImage = true;
				}
			} else {
				loadTxtImage = true;
			}

			if (loadTxtImage) {
				preview.setTextShow(true);
			}
		} else {
			preview.setTextShow(false);
			preview.setFolderStyle(true);
			loadThumbnail(currentFolder.getAbsolutePath(), preview, fileList.get(position));
		}

		preview.requestLayout();
		if (preview != null) {
			Object tag = preview.getTag();
			// An existing tag object is updated in place, so views already holding it see the new
			// position and file.
			if (tag instanceof BookShelfTag) {
				((BookShelfTag) tag).setPosition(position);
				((BookShelfTag) tag).setFile(file);
				((BookShelfTag) tag).setTitle(lastError);
			} else {
				preview.setTag(new BookShelfTag(position, file, lastError));
			}
			// The detail panel reads the same tag under its own ids (see layout_7f03011b).
			convertView.findViewById(com.pelnevex.book.R.id.cover).setTag(preview.getTag());
			convertView.findViewById(com.pelnevex.book.R.id.list_file_icon_id).setTag(preview.getTag());
			preview.setOnClickListener(itemClick);
			preview.setOnLongClickListener(new BookShelfLongClickListener(this));
		}

		// The delete button shows only in edit mode and is brought in front of the cover.
		ImageButton btn = (ImageButton) convertView.findViewById(R.id.shelf_delete);
		if (btn != null) {
			if (editMode) {
				btn.bringToFront();
				btn.setVisibility(View.VISIBLE);
			} else {
				btn.setVisibility(View.GONE);
			}
		}
		try {
			updateItemBadge(convertView, fileList.get(position));
		} catch (Exception e) {
			Logger.e(e);
		}

		// The add-book slot replaces the image and both listeners; selectionManager must be set by
		// now, which onResume and reloadFiles ensure.
		if (selectionManager.isCurrentFolderAt(fileList, position)) {
			final BookShelfAddGuide adapter = selectionManager;
			preview.setImageResource(R.drawable.add_book);
			preview.requestLayout();
			preview.setOnClickListener(new ShelfAddClickListener(adapter));
			preview.setOnLongClickListener(new AddGuideLongClickListener(adapter));
		}
	}

	/**
	 * Acts on the download whose getLastError equals url by its state: 0 cancels, 1 or 5 starts it
	 * again with its path and name, 3 retries, and other states do nothing. The list itself is not
	 * reloaded here.
	 */
	static void toggleDownload(BookShelfActivity activity, String url) {
		int size = activity.downloadingItems.size();
		DownloadData data = null;
		for (int i = 0; i < size; i++) {
			if (activity.downloadingItems.get(i).getLastError().equals(url)) {
				data = activity.downloadingItems.get(i);
				break;
			}
		}
		if (data != null) {
			try {
				switch (data.getTotalPages()) {
				case 0:
					activity.downloadService.cancelDownload(data.getDownloadedCount(), data.getLastError());
					break;
				case 1:
				case 5:
					activity.downloadService.startDownload(data.getDownloadedCount(), data.getLastError(),
							data.getVersion(), data.getBookName());
					break;
				case 3:
					activity.downloadService.retryDownload(data.getDownloadedCount(), data.getLastError());
					break;
				default:
					break;
				}
			} catch (RemoteException e) {
				Logger.e(e);
			}
		}
	}

	static void openFolder(BookShelfActivity activity, int index) {
		// Queued thumbnails for the folder being left are dropped before its list is replaced.
		if (activity.cacheManager != null) {
			activity.cacheManager.pause();
			activity.cacheManager.clear();
		}
		View view = activity.tableAdapter.getCurrentPageView();
		// Any open search box loses focus and the keyboard, and the search bar state is reset.
		if (view != null && ((View) view.getParent()).findViewById(R.id.search_text) != null) {
			((View) view.getParent()).findViewById(R.id.search_text).clearFocus();
			ViewUtils.hideSoftInput(((View) view.getParent()).findViewById(R.id.search_text));
			activity.showSearchBar(((View) view.getParent()).findViewById(R.id.panel_bs_shelf_opt), true);
			activity.requestShelfFocus();
		}
		if (activity.fileList != null && activity.fileList.size() > index) {
			File file = activity.fileList.get(index);
			// Only a directory at a valid index opens; a file, or an index past the end, changes
			// nothing.
			if (file != null && file.isDirectory()) {
				activity.atLibraryRoot = false;
				activity.currentFolder = file;
				activity.updateButtonVisibility();
				activity.savedPage = 0;
				activity.reloadToFirstPage();
			}
		}
	}

	/**
	 * Reloads fileList and then always shows page 0.
	 */
	final void reloadToFirstPage() {
		reloadFiles();
		showPage(0);
	}

	/**
	 * Built once and reused, so it keeps the height from the helper present on the first call:
	 * full width, weight 1 and 10 dp side margins.
	 */
	final TableLayout.LayoutParams getRowLayoutParams() {
		if (rowLayoutParams == null) {
			rowLayoutParams = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT,
					layoutHelper.getPageWidth());
			rowLayoutParams.weight = 1.0f;
			rowLayoutParams.leftMargin = ViewUtils.dipToPx(10.0f);
			rowLayoutParams.rightMargin = ViewUtils.dipToPx(10.0f);
		}
		return rowLayoutParams;
	}

	/**
	 * Fills one page with rows x 3 cells, where rows is helper.getColumnCount(). The table is
	 * reused when it already has exactly that shape, and rebuilt otherwise.
	 */
	static void fillTable(BookShelfActivity activity, Context context,
			BookShelfTableLayout table, int page, ShelfLayoutHelper helper) {
		if (table != null) {
			table.setLibRoot(activity.atLibraryRoot);
		}
		helper.getMaxRows();
		int rows = helper.getColumnCount();
		int pageSize = rows * 3;
		int itemCount = 0;
		// 退回到仍有书籍的最后一页
		for (; page >= 0 && activity.fileList.size() < pageSize * page; page--) {
		}
		if (activity.fileList.size() > pageSize * page) {
			itemCount = activity.fileList.size() - pageSize * page;
		}
		if (itemCount > pageSize) {
			itemCount = pageSize;
		}

		// 已有的行列结构完整时直接复用
		boolean reusable;
		// The table is reused only when it has rows rows, each with exactly 3 cells, and every
		// cell has children.
		if (table.getChildCount() == rows) {
			reusable = true;
			check: for (int row = 0; row < rows; row++) {
				if (((ViewGroup) table.getChildAt(row)).getChildCount() != 3) {
					reusable = false;
					break;
				}
				for (int col = 0; col < 3; col++) {
					if (((ViewGroup) ((ViewGroup) table.getChildAt(row)).getChildAt(col)).getChildCount() == 0) {
						reusable = false;
						break check;
					}
				}
			}
		} else {
			reusable = false;
		}

		if (reusable) {
			ViewGroup tableRow = null;
			for (int i = 0; i < pageSize; i++) {
				int col = i % 3;
				if (col == 0) {
					tableRow = (ViewGroup) table.getChildAt(i / 3);
					tableRow.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
				}
				View cell = tableRow.getChildAt(col);
				// Cells past itemCount lose their tag and become INVISIBLE, so they still keep the
				// grid's shape.
				if (i < itemCount) {
					activity.bindItem(cell, pageSize * page + i);
					cell.setVisibility(View.VISIBLE);
				} else {
					cell.setTag(null);
					cell.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			table.removeAllViews();
			LinearLayout tableRow = null;
			for (int i = 0; i < pageSize; i++) {
				// A row is added to the table as soon as its first cell goes in, and then filled
				// with the next two.
				if (i % 3 == 0) {
					tableRow = new LinearLayout(context);
					tableRow.setOrientation(LinearLayout.HORIZONTAL);
					tableRow.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
				}
				View cell = View.inflate(context, 2130903323, null);
				if (i < itemCount) {
					cell.setVisibility(View.VISIBLE);
					activity.bindItem(cell, pageSize * page + i);
				} else {
					cell.setTag(null);
					cell.setVisibility(View.INVISIBLE);
				}
				if (activity.cellLayoutParams == null) {
					activity.cellLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					activity.cellLayoutParams.weight = 1.0f;
				}
				cell.setLayoutParams(activity.cellLayoutParams);
				if (tableRow != null) {
					tableRow.addView(cell);
				}
				if (i % 3 == 0 && tableRow != null) {
					table.addView(tableRow, activity.getRowLayoutParams());
				}
			}
			if (tableRow != null && tableRow.getChildCount() > 0 && tableRow.getChildCount() < 3) {
				int childCount = tableRow.getChildCount();
				for (int i = 0; i < 3 - childCount; i++) {
					tableRow.addView(new LinearLayout(activity), activity.getRowLayoutParams());
				}
			}
			// Missing rows are padded with empty rows so every page has the same height.
			if (table.getChildCount() < rows) {
				int childCount = table.getChildCount();
				for (int i = 0; i < rows - childCount; i++) {
					LinearLayout emptyRow = new LinearLayout(context);
					emptyRow.setOrientation(LinearLayout.HORIZONTAL);
					emptyRow.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
					table.addView(emptyRow, activity.getRowLayoutParams());
				}
			}
		}
		table.setColCount(3);
		table.setRowCount(rows);
		table.setItemCount(itemCount);
		// The scroll view two levels up gets the scroll-state listener and its search and scroll
		// distances.
		if (table.getParent().getParent() instanceof BookShelfScrollView) {
			((BookShelfScrollView) table.getParent().getParent()).setShowTopListener(activity.showTopListener);
			((BookShelfScrollView) table.getParent().getParent()).setSearchDistance(ViewUtils.getDimension(R.dimen.shelf_search_distance));
			((BookShelfScrollView) table.getParent().getParent()).setScrollDistance(ViewUtils.getDimension(R.dimen.shelf_scroll_distance));
		}
		// In edit mode the freshly filled page is bound for dragging at once.
		if (activity.editMode) {
			activity.bindTable(table, page);
		}
	}

	/**
	 * 初始化界面布局参数
	 */
	final void initGridSize() {
		layoutHelper = new ShelfLayoutHelper(this);
		rowCount = layoutHelper.getMaxRows();
		columnCount = layoutHelper.getColumnCount();
	}

	/**
	 * The sort settings panel shows only in edit mode; ShuCheng.resetStatic runs either way.
	 */
	private void updateEditHeader() {
		if (this.editMode) {
			ShuCheng.resetStatic();
			findViewById(R.id.shelf_sort_setting_panel).setVisibility(View.VISIBLE);
		} else {
			ShuCheng.resetStatic();
			findViewById(R.id.shelf_sort_setting_panel).setVisibility(View.GONE);
		}
	}

	/**
	 * Turns edit mode on: removes the add-book slot, resets the adapter, pauses skin updates and
	 * stops active downloads, then binds every built page for dragging.
	 */
	final void enterEditMode() {

		if (bookshelfAdapter != null)
			bookshelfAdapter.onEditModeChanged(true);

		selectionManager.popCurrentFolder(fileList, atLibraryRoot, moveMode);
		tableAdapter.reset();
		dismissEditing();
		SkinListenerManager.getInstance().suspend();

		// At the root, downloads that are running (state 0) or waiting (state 3) are cancelled
		// before editing starts.
		if (atLibraryRoot && downloadingItems != null && downloadingItems.size() > 0) {
			for (int i = 0; i < downloadingItems.size(); i++) {
				DownloadData item = downloadingItems.get(i);
				if (item != null) {
					switch (item.getTotalPages()) {
					case 0:
					case 3:
						try {
							downloadService.cancelDownload(item.getDownloadedCount(), item.getLastError());
						} catch (RemoteException e) {
							Logger.e(e);
						}
						break;

					default:
						break;
					}
				}
			}
		}

		// editMode must be true before the pages are bound, because bindTable chooses its branch
		// on it.
		editMode = true;
		if (viewPager != null) {
			viewPager.setNoScroll(true);
		}
		updateEditHeader();
		Button btn = (Button) findViewById(R.id.shelf_complete_button);
		if (btn != null) {
			btn.setText(2131362710);
			btn.setBackgroundResource(R.drawable.shelf_topbutton_blue_selector);
			btn.requestLayout();
		}

		// The page in view is kept in savedPage, and its table becomes currentTable.
		savedPage = viewPager.getCurrentItem();
		currentTable = (BookShelfTableLayout) tableAdapter.getCurrentPageView();

		if (currentTable != null) {
			for (int pageNext = 0; pageNext < tableAdapter.getPageCount(); pageNext++) {
				BookShelfTableLayout tbViewTmp = (BookShelfTableLayout) tableAdapter.getPageView(pageNext);
				if (tbViewTmp != null)
					bindTable(tbViewTmp, pageNext);
			}
		}
		GuideManager.showGuide(this, GuidePage.book_shelf_file);
	}

	/**
	 * In edit mode, scrolling is locked, the drag layer is raised and delete buttons are wired;
	 * otherwise a non-empty shelf gets scrolling back.
	 */
	private void bindTable(BookShelfTableLayout table, int page) {
		if (table == null)
			return;
		if (editMode) {
			// Passing false makes setScrollLock disable scrolling in every case.
			setScrollLock((BookShelfScrollView) table.getParent().getParent(), false);
			findViewById(R.id.layout_drag).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_drag).bringToFront();
			table.setDrawView((ImageView) findViewById(R.id.draw_view));
		} else if (fileList.size() > 0) {
			((BookShelfScrollView) table.getParent().getParent()).enableScroll();
		}

		((BookShelfScrollView) table.getParent().getParent()).setEditWindowShow(editMode);

		for (int i = 0; i < table.getChildCount(); i++) {
			final LinearLayout tableRow = (LinearLayout) table.getChildAt(i);
			for (int j = 0; j < tableRow.getChildCount(); j++) {
				final int index = firstIndexOfPage(page) + rowCount * i + j;
				// The first cell past the end of fileList stops the whole table, not only this
				// row.
				if (index >= fileList.size())
					return;
				final View colView = tableRow.getChildAt(j);

				BookShelfImageView preview = (BookShelfImageView) tableRow.getChildAt(j).findViewById(R.id.shelf_cover);

				if (preview != null) {
					BookShelfTag bookShelfTag = (BookShelfTag) preview.getTag();
					if (bookShelfTag != null) {
						bookShelfTag.setPosition(index);
						tableRow.getChildAt(j).findViewById(R.id.shelf_cover).setTag(bookShelfTag);

						if (!editMode) {
							ImageButton btn = (ImageButton) colView.findViewById(R.id.shelf_delete);
							if (btn != null) {
								btn.setVisibility(View.GONE);
							}
						} else {
							ImageButton btn = (ImageButton) colView.findViewById(R.id.shelf_delete);
							if (btn != null) {
								if (btn != null) {
									if (bookShelfTag != null) {
										btn.setTag(bookShelfTag);
									}
									if (editMode) {
										btn.setVisibility(View.VISIBLE);
									} else {
										btn.setVisibility(View.GONE);
									}

									btn.setOnClickListener(new ItemOptionsClickListener(this));
								}

								btn.bringToFront();
								btn.setVisibility(View.VISIBLE);
							}
						}

						// Covers still downloading (progress 0 to 99) show the paused icon while
						// bound this way.
						if (preview.getDownloadProgress() >= 0 && preview.getDownloadProgress() < 100) {
							((ImageView) tableRow.getChildAt(j).findViewById(R.id.img_download_state))
									.setImageResource(R.drawable.download_state_paused);
						}

						updateItemBadge(colView, bookShelfTag.getFile());
					}
				}
			}
		}
	}

	/**
	 * 返回某页第一个文件的位置
	 */
	final int firstIndexOfPage(int page) {
		// Page 2 of a 3 x 4 grid starts at 3 * 4 * 2 = 24.
		if ((rowCount == 0) || (columnCount == 0))
			initGridSize();
		return columnCount * rowCount * page;
	}

	/**
	 * Like firstIndexOfPage for the pager's current item, but it also stores that item in
	 * savedPage.
	 */
	static int firstIndexOfCurrentPage(BookShelfActivity activity) {
		if (activity.rowCount == 0 || activity.columnCount == 0) {
			activity.initGridSize();
		}
		activity.savedPage = activity.viewPager.getCurrentItem();
		return activity.columnCount * activity.rowCount * activity.savedPage;
	}

	/**
	 * The add-book slot, adapter reset and skin resume happen on every call; the rest runs only
	 * when edit mode was on.
	 */
	final void exitEditMode() {

		if (bookshelfAdapter != null)
			bookshelfAdapter.onEditModeChanged(false);

		selectionManager.pushCurrentFolder(fileList, atLibraryRoot, moveMode);
		tableAdapter.reset();
		SkinListenerManager.getInstance().resume(this);
		if (editMode) {
			touchHandler.reset();

			editMode = false;
			if (viewPager != null) {
				viewPager.setNoScroll(false);
			}
			updateEditHeader();
			Button btn = (Button) findViewById(R.id.shelf_complete_button);
			if (btn != null) {
				btn.setText(null);
				btn.setBackgroundResource(R.drawable.shelf_menu_selector);
				SkinManager.getInstance().applyBackground(btn, false);
				btn.requestLayout();
			}
			notifyFileChanged();

			// Pages are rebound with editMode false, which hides their delete buttons.
			for (int pageNext = 0; pageNext < tableAdapter.getPageCount(); pageNext++) {
				BookShelfTableLayout tbViewTmp = (BookShelfTableLayout) tableAdapter.getPageView(pageNext);
				if (tbViewTmp != null)
					bindTable(tbViewTmp, pageNext);
			}

			// A rename during editing is applied here by reloading once edit mode is over.
			if (needsRefresh) {
				needsRefresh = false;
				reloadFiles();
				refreshCurrentPage();
			}
		}
	}

	@Override
	public final void loadBookshelf() {
		refreshShelf();
	}

	public final void refreshShelf() {
		// The refresh runs only while isEnable is set; message 2 reaches reloadShelf through
		// moduleHandler.
		if (isEnable)
			moduleHandler.sendEmptyMessage(2);
	}

	static void reloadShelf(BookShelfActivity activity, boolean forceRefresh) {
		// A copy is needed because reloadFiles clears the old list object in place.
		ArrayList<File> oldList = new ArrayList<File>();
		if (activity.fileList != null) {
			oldList.addAll(activity.fileList);
		}
		activity.reloadFiles();
		activity.loadUnreadCounts();
		// An unchanged list only has its cells refreshed; a changed list, or a forced refresh,
		// redraws the current page.
		if (!forceRefresh && !activity.isListChanged(activity.fileList, oldList)) {
			activity.updateCells();
		} else {
			activity.refreshCurrentPage();
		}
	}

	/**
	 * A list counts as changed when its size differs, when in display mode 2 the first favourite
	 * no longer matches, or when an entry has moved outside the set of positions that differ.
	 */
	private boolean isListChanged(ArrayList<File> currentList, ArrayList<File> previousList) {

		if (previousList.size() != currentList.size()) {
			return true;
		}

		if (SettingManager.getInstance().getDisplayMode() == 2 && previousList.size() > 0) {
			// 只检查第一个文件
			File firstFile = null;
			for (File file : previousList) {
				if (file.isFile()) {
					firstFile = file;
					break;
				}
			}
			if (isFavoriteChanged(firstFile)) {
				return true;
			}
		}

		final StringBuffer sb = new StringBuffer(24 * 1024);
		final int count = previousList.size();
		final ArrayList<Integer> al = new ArrayList<Integer>();
		// Paths from the positions that differ are joined with a separator; each new path at those
		// positions must appear in that text. For example [a, b, c] to [b, a, c] counts as
		// unchanged.
		for (int i = 0; i < count; i++) {
			if (!previousList.get(i).getAbsolutePath().equals(currentList.get(i).getAbsolutePath())) {
				sb.append(previousList.get(i).getAbsolutePath());
				sb.append("xx_#_$$");
				al.add(Integer.valueOf(i));
			}
		}
		for (int i = 0; i < al.size(); i++) {
			if (sb.indexOf(currentList.get(al.get(i).intValue()).getAbsolutePath() + "xx_#_$$") == -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false for a null file or no favourites, and true when the database will not open or
	 * a read fails; the database is closed in every case.
	 */
	private boolean isFavoriteChanged(File file) {
		boolean falg = false;
		if (file == null)
			return falg;
		try {
			if (!favoriteDb.open())
				return true;

			ArrayList<BookmarkRecord> favoriteList = favoriteDb.getAll();
			if (favoriteList.size() == 0)
				return falg;

			String filePath = file.getAbsolutePath();

			// Supported books compare book ids (the registry's, else parsed from the file) with
			// the first favourite; other files compare the path suffix.
			if (BookFormatChecker.isSupported(filePath)) {
				String bookId = BookCacheRegistry.getBookId(filePath);
				if (TextUtils.isEmpty(bookId))
					bookId = BookFormatChecker.parse(filePath).getBookId();
				if (!TextUtils.isEmpty(favoriteList.get(0).getBookId())
						&& bookId.equals(favoriteList.get(0).getBookId()))
					return false;
				return true;
			}

			if (!filePath.endsWith(favoriteList.get(0).getPath()))
				falg = true;

		} catch (Exception e) {
			Logger.e(e);
			falg = true;
		} finally {
			if (favoriteDb != null)
				favoriteDb.close();
		}

		return falg;
	}

	/**
	 * Cell mapping with n = rowCount * columnCount: page = position / n, offset = position % n,
	 * row = offset / rowCount % columnCount and column = offset % rowCount. With rowCount 3,
	 * columnCount 4 and position 17: page 1, offset 5, row 1, column 2.
	 */
	static void updateDownloadProgress(BookShelfActivity activity, int position, int state, int progress) {
		if (activity.rowCount == 0 || activity.columnCount == 0) {
			activity.initGridSize();
		}
		int page = position / (activity.rowCount * activity.columnCount);
		int offset = position % (activity.rowCount * activity.columnCount);
		int row = offset / activity.rowCount % activity.columnCount;
		int col = offset % activity.rowCount;
		BookShelfTableLayout table = (BookShelfTableLayout) activity.tableAdapter.getPageView(page);
		// A page or cell that is not built is skipped silently.
		if (table != null && table.getChildCount() > row) {
			LinearLayout tableRow = (LinearLayout) table.getChildAt(row);
			if (tableRow != null && tableRow.getChildCount() > col) {
				View cell = tableRow.getChildAt(col);
				BookShelfImageView preview = (BookShelfImageView) cell.findViewById(R.id.shelf_cover);
				if (preview != null) {
					preview.setDownloadProgress(progress);
					preview.invalidate();
				}
				if (cell != null) {
					TextView info = (TextView) cell.findViewById(R.id.shelf_download_textview);
					if (info != null) {
						if (state == 5) {
							info.setTextSize(12.0f);
							info.setTextColor(-65536);
							info.setText(2131362195);
						} else {
							info.setTextSize(16.0f);
							info.setTextColor(-16711936);
							info.setText(progress + "%");
						}
					}
					ImageView tateImg = (ImageView) cell.findViewById(R.id.img_download_state);
					if (tateImg != null) {
						switch (state) {
						case 0:
							tateImg.setImageResource(R.drawable.download_state_downloading);
							break;
						case 1:
							tateImg.setImageResource(R.drawable.download_state_paused);
							break;
						case 3:
							tateImg.setImageResource(R.drawable.download_state_waiting);
							break;
						default:
							tateImg.setImageResource(R.drawable.download_state_downloading);
							break;
						}
					}
					cell.invalidate();
				}
			}
		}
	}

	final Dialog createDeleteDialog() {
		// contextMenuTarget must hold a File when this runs.
		String message = BookFileUtils.getDeleteMessage((File) contextMenuTarget, this);
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(getString(2131362178)).setMessage(message)
				.setPositiveButton(2131362704, new BookShelfDialogListener(this))
				.setNegativeButton(2131362706, new DeleteCancelListener(this));
		return builder.create();
	}

	static void deleteSelected(BookShelfActivity activity) {
		int index = activity.pendingIndex;
		// At the root outside move mode, an index below the download count names a download entry,
		// because those take the leading positions; it is deleted through the service.
		if (!activity.moveMode && activity.atLibraryRoot && index < activity.downloadingItems.size()) {
			DownloadData data = activity.downloadingItems.get(index);
			if (data != null) {
				try {
					activity.downloadService.deleteDownload(data.getDownloadedCount(), data.getLastError());
				} catch (Exception e) {
					Logger.e(e);
				}
			}
		} else {
			File file = (File) activity.contextMenuTarget;
			if (file != null) {
				if (file.isDirectory()) {
					activity.getWaiting().setMessage(2131361969).setCancelable(true).show(0);
					String name = file.getName();
					// A folder with one of four reserved names is not deleted while the service is
					// downloading into it; a toast explains instead.
					if ((name.equals(activity.getString(2131362043)) || name.equals(activity.getString(2131362044))
							|| name.equals(activity.getString(2131362045))
							|| name.equals(activity.getString(2131362046))) && activity.downloadService != null) {
						try {
							if (activity.downloadService.isDownloading(name)) {
								Toast.makeText(activity, activity.getString(2131362185), Toast.LENGTH_LONG).show();
								return;
							}
						} catch (RemoteException e) {
							Logger.print(e);
						}
					}
					// Folders are deleted in the background; files are removed at once and the
					// page is redrawn.
					new DeleteFolderTask(activity).execute(new Void[0]);
				} else {
					BookFileUtils.deleteItem(activity.fileList, activity.pendingIndex, activity.bookCache,
							activity.recentBooks, activity.favoriteDb);
					activity.afterFileOperation();
				}
			}
		}
	}

	final void afterFileOperation() {
		// When the count fell to an exact multiple of a page, and the current page is now past the
		// adapter's count, the pager steps back one page.
		if (hasPreviousPage(fileList.size() + 1)) {
			if ((viewPager.getCurrentItem() > 0) && (viewPager.getCurrentItem() >= tableAdapter.getCount()))
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			savedPage = viewPager.getCurrentItem();
		}
		// Emptying the shelf in edit mode: editMode is dropped so showPage draws a normal page,
		// then restored so exitEditMode runs its full branch.
		if (editMode && fileList.size() == 0) {
			editMode = false;
			showPage(viewPager.getCurrentItem());
			editMode = true;
			exitEditMode();
		} else {
			showPage(viewPager.getCurrentItem());
			// In the other case the page is redrawn and edit mode entered again, which rebinds the
			// delete buttons.
			enterEditMode();
		}
	}

	// shows the given page of items
	final void showPage(int page) {

		synchronized (this.tableAdapter) {

			if (this.tableAdapter != null) {
				viewPager.setOffscreenPageLimit(1);

				// Resetting the adapter makes it rebuild its pages against the current fileList.
				tableAdapter.reset();

				// Out-of-range pages are clamped: with 5 pages, 7 becomes 4 and -1 becomes 0.
				if (page >= tableAdapter.getCount())
					page = tableAdapter.getCount() - 1;
				else if (page < 0)
					page = 0;

				viewPager.setCurrentItem(page, false);

				// The current table view is fetched again because the reset replaced it.
				currentTable = (BookShelfTableLayout) tableAdapter.getCurrentPageView(); // 重新关联currentTable

				updateIndicatorVisibility();
				pageIndicator.setPosition(page);
				if (pageIndicator != null) {
					updateIndicatorVisibility();
					((View) pageIndicator.getParent()).forceLayout();
					pageIndicator.invalidate();
				}
			}
		}
	}

	/**
	 * Returns -1 when the cell has no cover or its tag is not a BookShelfTag; the exception is
	 * swallowed.
	 */
	private static int getItemIndex(View v) {
		int pos = -1;
		try {
			pos = ((BookShelfTag) ((BookShelfImageView) v.findViewById(R.id.shelf_cover)).getTag()).getPosition();
		} catch (Exception e) {
		}

		return pos;
	}

	/**
	 * Like getItemIndex, but it returns the tag's file, and null after logging on failure.
	 */
	private static File getItemFile(View v) {
		File file;
		try {
			file = ((BookShelfTag) ((BookShelfImageView) v.findViewById(R.id.shelf_cover)).getTag()).getFile();
		} catch (Exception e) {
			Logger.e(e);
			file = null;
		}
		return file;
	}

	/**
	 * Blank or all-space names are rejected. A file keeps its extension ("Old.txt" renamed "New"
	 * becomes "New.txt"); a folder, or a file with no dot, takes the name as given.
	 */
	static boolean renameItem(BookShelfActivity activity, View view, String newName) {
		boolean renamed;
		if (!TextUtils.isEmpty(newName) && !TextUtils.isEmpty(newName.trim())) {
			File file = getItemFile(view);
			if (file == null) {
				Toast.makeText(activity.hostActivity, 2131362176, Toast.LENGTH_LONG).show();
				renamed = false;
			} else {
				int index = getItemIndex(view);
				if (index == -1) {
					Toast.makeText(activity.hostActivity, 2131362176, Toast.LENGTH_LONG).show();
					renamed = false;
				} else {
					String name = file.getName();
					String absolutePath = file.getAbsolutePath();
					// The folder part is the absolute path with the old name's length cut off its
					// end.
					String folderPath = absolutePath.substring(0, absolutePath.length() - name.length());
					String newPath = folderPath + newName;
					if (!file.isDirectory()) {
						// 文件保留原扩展名
						int lastIndexOf = name.lastIndexOf('.');
						newPath = newPath + (lastIndexOf >= 0 ? name.substring(lastIndexOf) : "");
					}
					File newFile = new File(newPath);
					// An existing target is refused before any rename is tried.
					if (newFile.exists()) {
						Toast.makeText(activity, 2131362174, Toast.LENGTH_LONG).show();
						renamed = false;
					} else if (BookFileUtils.renameFile(file, newPath, activity.managers) == BookFileUtils.RENAME_FAILED) {
						Toast.makeText(activity.hostActivity, 2131362176, Toast.LENGTH_LONG).show();
						renamed = false;
					} else {
						// On success the new path is registered, the list entry is replaced at the
						// same index, and needsRefresh makes exitEditMode reload later.
						BookCacheRegistry.addPath(newPath);
						activity.fileList.remove(index);
						activity.fileList.add(index, newFile);
						activity.updateItemBadge(view, newFile);
						activity.needsRefresh = true;
						renamed = true;
					}
				}
			}
		} else {
			Toast.makeText(activity, 2131362175, Toast.LENGTH_SHORT).show();
			renamed = false;
		}
		return renamed;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog;
		switch (id) {
		case 0:
			dialog = (CustomDialog) createDeleteDialog();
			break;
		case 3100: {
			SettingManager settings = SettingManager.getInstance();
			int sortMode = settings.getSortMode();
			int displayMode = settings.getDisplayMode();
			dialog = (CustomDialog) FileBrowserHelper.createDialog(this,
					new GridSettingListener(this, sortMode, displayMode));
			break;
		}
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Managed dialogs are created once and reused, so the saved sort choice is restored each
		// time this one is shown.
		if (id == 3100) {
			FileBrowserHelper.restoreSortChoice((AlertDialog2) dialog);
		} else {
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	public final void onShelfActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 3) {
			if (atLibraryRoot) {
				List<DownloadData> list = NdbHelper.getDownloads(this);
				if (list != null && downloadingItems != null) {
					boolean changed;
					// Downloads count as changed when the count differs, or when any position has
					// a different path or state; only then is the grid rebuilt from page 0.
					if (list.size() != downloadingItems.size()) {
						changed = true;
					} else {
						changed = false;
						for (int i = 0; i < list.size() && !changed; i++) {
							DownloadData fresh = list.get(i);
							DownloadData shown = downloadingItems.get(i);
							changed = !TextUtils.equals(fresh.getVersion(), shown.getVersion())
									|| fresh.getTotalPages() != shown.getTotalPages();
						}
					}
					if (changed) {
						initGridSize();
						reloadToFirstPage();
					}
				}
			}
			refreshSessionButton();
		} else if (requestCode == 10) {
			refreshSessionButton();
		} else if (requestCode != 122 || !SessionManager.isLoggedIn()) {
			if (requestCode == 123 && SessionManager.isLoggedIn() && bottomBar != null) {
				bottomBar.performClick();
			} else if (requestCode == 100858687 && resultCode == Activity.RESULT_OK) {
				String url = intent.getExtras().getString("url");
				if (!TextUtils.isEmpty(url) && hostActivity != null && hostActivity instanceof ShuCheng) {
					((ShuCheng) hostActivity).loadUrl(url);
				}
			} else if (requestCode == 100858687 && resultCode == 1) {
				// A result code of 1 hands "read_url" to NdActionHandler when it is present.
				String readUrl;
				if (intent != null) {
					readUrl = intent.getStringExtra("read_url");
				} else {
					readUrl = null;
				}
				if (!TextUtils.isEmpty(readUrl)) {
					NdActionHandler.getInstance(this).handle(readUrl, false);
				}
			}
		}
	}

	/**
	 * Switches to list mode: shows the list panel, wires the search box and the mode buttons,
	 * picks listPath and binds the list, then hides the pager and the indicator.
	 */
	static void showListMode(BookShelfActivity activity) {
		activity.searchPanel.setVisibility(View.VISIBLE);
		View view = activity.searchPanel.findViewById(R.id.panel_bs_list_opt);
		activity.showSearchBar(view, true);
		EditText text = (EditText) activity.searchPanel.findViewById(R.id.search_text);
		text.clearFocus();
		text.setText(activity.searchText);
		// searchText must be non-null here; showSearchBar above sets it to "" unless move mode or
		// a touch block is on.
		text.setSelection(activity.searchText.length());
		if (AppConfig.getInstance().isInputLimitEnabled()) {
			text.addTextChangedListener(new InputLengthWatcher(text, 255));
		}
		text.setOnEditorActionListener(new SearchActionListener(activity));
		text.setOnTouchListener(new SearchTouchListener(activity, view));
		text.setOnFocusChangeListener(new FocusChangeHandler(activity, view));
		text.addTextChangedListener(new SearchTextWatcher(activity));
		activity.searchPanel.findViewById(R.id.btn_search).setOnClickListener(new SearchClickListener(activity, text));
		activity.searchPanel.findViewById(R.id.btn_bs_list_flow).setSelected(false);
		activity.searchPanel.findViewById(R.id.btn_bs_list_list).setSelected(true);
		((ImageButton) activity.searchPanel.findViewById(R.id.btn_bs_list_flow)).setOnClickListener(new EditModeClickListener(activity));
		if (activity.listAdapter == null) {
			activity.listAdapter = new FileListController(activity);
			activity.listAdapter.setSelectedItems(activity.managers);
		}
		ListView listView = (ListView) activity.searchPanel.findViewById(R.id.shelf_listview);
		activity.listAdapter.setDownloadService(activity.downloadService);
		activity.listAdapter.setListener(new FolderChangeListener(activity));
		// listPath is chosen once: the default path, or the saved last_BookListPath when the
		// default is the storage root and that folder exists.
		if (activity.listPath == null) {
			activity.listPath = StoragePaths.getDefaultPath();
			if (activity.listPath.equals(StoragePaths.getRootPath())) {
				String lastPath = activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
						.getString("last_BookListPath", null);
				if (lastPath != null && new File(lastPath).exists()) {
					activity.listPath = lastPath;
				}
			}
		}
		activity.isListMode = true;
		// During list navigation the list is left as it is and only the buttons are updated.
		if (activity.listNavigating) {
			activity.updateButtonVisibility();
		} else {
			activity.listAdapter.bindListView(listView, new File(activity.listPath));
		}
		activity.updateTitle();
		if (activity.pageIndicator != null) {
			activity.pageIndicator.setVisibility(View.GONE);
		}
		activity.viewPager.setVisibility(View.GONE);
	}

	static void hideSoftKeyboard(BookShelfActivity activity) {
		// Any failure, including having no focused view, is ignored.
		try {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = true;
		// While touchBlocked is set, the next press is swallowed without reaching any view, and
		// the flag is cleared.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && touchBlocked) {
			touchBlocked = false;
		} else if (event.getPointerCount() != 1 || isListMode || moveMode || !editMode || sidebar == null
				|| sidebar.isAnimating() || touchHandler.handleTouch(event)) {
			handled = super.dispatchTouchEvent(event);
		}
		// A press that no view takes is dropped with its release, which never comes back here: it
		// lifts no book.
		if (!handled && touchHandler != null && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
			BookDragController.clearLongPressPending(touchHandler);
		return handled;
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		// The trackball passes through only in list mode or while the shelf search box has focus;
		// otherwise, and on any error, it is swallowed.
		try {
			View view = tableAdapter.getCurrentPageView();
			boolean inputFocused = view != null && ((View) view.getParent()).findViewById(R.id.search_text) != null
					? ((View) view.getParent()).findViewById(R.id.search_text).isFocused() : false;
			if (isListMode || inputFocused) {
				return super.dispatchTrackballEvent(event);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isListMode && listAdapter != null) {
			FileListController.noop();
		}
	}

	/**
	 * In grid mode it clears search focus, hides the keyboard and the bar, and when the page is
	 * not at its resting scroll it locks and scrolls back, returning true. Otherwise it returns
	 * false in grid mode and true in list mode or without an adapter.
	 */
	final boolean dismissEditing() {
		boolean result;
		if (!isListMode && tableAdapter != null) {
			View cur = tableAdapter.getCurrentPageView();
			if (cur != null) {
				if (((View) cur.getParent()).findViewById(R.id.search_text) != null) {
					((View) cur.getParent()).findViewById(R.id.search_text).clearFocus();
					ViewUtils.hideSoftInput(((View) cur.getParent()).findViewById(R.id.search_text));
				}
				hideSearchBar();
				requestShelfFocus();
				if (cur instanceof BookShelfTableLayout) {
					if (((View) cur.getParent().getParent()).getScrollY() != ViewUtils.getDimension(R.dimen.shelf_scroll_distance)) {
						setScrollLock((BookShelfScrollView) cur.getParent().getParent(), true);
						((View) cur.getParent().getParent()).scrollTo(0, ViewUtils.getDimension(R.dimen.shelf_scroll_distance));
						return true;
					}
				}
			}
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/** Shows the tip of the empty shelf when it holds nothing. */
	final void checkEmptyView() {
		findViewById(R.id.shelf_edit_main_view).setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** Writes the shelf registry's pending changes. */
	static void flushPending() {
		BookCacheRegistry.flush();
	}

	/** The list mode button: the pages give way to the list. */
	final void showPageMenu() {
		showListMode(this);
	}

	final void showModeMenu() {
		// Only the flag changes; showListMode does the view work.
		isListMode = true;
	}

	static void hideTipView(BookShelfActivity activity) {
		activity.findViewById(R.id.shelf_edit_main_view).setVisibility(View.GONE);
	}

	public final void requestRedraw() {
		// Message 1060 goes out at once; requestDelayedRedraw sends 1050 after 100 ms.
		if (delayedHandler != null) {
			delayedHandler.sendEmptyMessage(1060);
		}
	}

	public final void requestDelayedRedraw() {
		if (delayedHandler != null) {
			delayedHandler.sendEmptyMessageDelayed(1050, 100L);
		}
	}

	final void loadUnreadCounts() {
		// The success flag is dropped, so on a failure the map stays as loadBookMap left it.
		loadBookMap(unreadCounts);
	}

	static boolean isPdfOpenableOf(BookShelfActivity activity, String path) {
		return activity.isPdfOpenable(path);
	}

	/**
	 * A non-PDF path returns true and an empty path false. A PDF is checked case-insensitively
	 * ("Book.PDF" counts) against the "pdfparser" plugin: status 2 returns true; 0 shows the size
	 * dialog at the bookmarked page; 1 cancels any running open and asks for confirmation. Every
	 * PDF status except 2 returns false.
	 */
	private boolean isPdfOpenable(String path) {
		boolean canOpen = false;
		if (!TextUtils.isEmpty(path)) {
			if (!path.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
				canOpen = true;
			} else {
				int status = PlugInFileHelper.getPlugInStatus(1, "pdfparser");
				if (status == 2) {
					canOpen = true;
				} else if (status == 0) {
					int page = 0;
					try {
						favoriteDb.open();
						BookmarkRecord fi = favoriteDb.find(path);
						if (fi != null) {
							page = fi.getPage();
						}
					} catch (Exception e) {
						Logger.e(e);
					} finally {
						favoriteDb.close();
					}

					PdfViewActivity.buildSizeDialog(this, path, page).show();
				} else if (status == 1) {
					if (openPdfTask != null) {
						openPdfTask.cancel(true);
						openPdfTask = null;
					}

					PdfViewActivity.buildConfirmDialog(hostActivity, new ConfirmOpenListener(this, path)).show();
				}
			}
		}

		return canOpen;
	}

	final void updateIndicatorVisibility() {
		if (this.pageIndicator != null) {
			// The indicator shows in grid mode whenever the page count is not 1, which includes 0;
			// otherwise it becomes INVISIBLE, keeping its space.
			if (!isListMode && this.tableAdapter != null && this.tableAdapter.getCount() != 1) {
				this.pageIndicator.setVisibility(View.VISIBLE);
			} else {
				this.pageIndicator.setVisibility(View.INVISIBLE);
			}
		}
	}

	static void restoreScroll(BookShelfActivity activity, View view) {
		activity.setScrollLock(view, true);
	}

	final void setScrollLock(View view, boolean on) {
		if (view != null && view instanceof BookShelfScrollView) {
			BookShelfScrollView gridScroll = (BookShelfScrollView) view;
			// on = false always disables scrolling; on = true enables it, except on an empty root
			// shelf outside move mode.
			if (this.atLibraryRoot && !this.moveMode && this.fileList.size() == 0 || !on) {
				gridScroll.disableScroll();
			} else {
				gridScroll.enableScroll();
			}
		}
	}

	/**
	 * Splits the list in place: entries whose name before the first dot equals the new-folder
	 * string ("Foo.bak" is compared as "Foo") are returned, and the rest stay in their order.
	 */
	private ArrayList<File> extractNewFolders(List<File> fileList) {

		ArrayList<File> newFolderList = new ArrayList<File>();
		ArrayList<File> otherFileList = new ArrayList<File>();
		try {
			if (fileList != null && fileList.size() > 0) {
				for (int i = 0; i < fileList.size(); i++) {
					File file = fileList.get(i);
					if (file.getName().split("\\.")[0].equals(this.getString(2131361792))) {
						newFolderList.add(file);
					} else {
						otherFileList.add(file);
					}
				}
			}
			fileList.clear();
			fileList.addAll(otherFileList);

		} catch (Exception e) {
			Logger.e(e);
		}
		return newFolderList;
	}

	/**
	 * Keeps the inserted order at the front: [x, y] into [a, b] gives [x, y, a, b].
	 */
	private static void prependList(List<File> sourceList, List<File> insertedList) {
		if (insertedList != null && insertedList.size() > 0) {
			for (int i = 0; i < insertedList.size(); i++) {
				sourceList.add(i, insertedList.get(i));
			}
		}
	}

	public View getWizardView(GuidePage page) {
		return null;
	}

	@Override
	public final void onShelfShown() {
		if (!atLibraryRoot && !moveMode && !isListMode && viewPager != null) {
			if (viewPager.getCurrentItem() > 0) {
				if (viewPager != null && !isListMode && viewPager.getCurrentItem() != 0) {
					viewPager.setCurrentItem(0);
				}
			} else {
				goToParentFolder();
			}
		}
	}

	public CircleFlowIndicator getCircleFlowIndicator() {
		return pageIndicator;
	}

	@Override
	public final void setShelfBackground(boolean show, Bitmap imgBitmap, boolean isDefaultBk) {
		if (promoIcon != null && isDefaultBk) {
			if (imgBitmap != null) {
				Bitmap target = BitmapUtils.cropToSize(
						Bitmap.createScaledBitmap(imgBitmap, thumbnailSize.width, thumbnailSize.height, true),
						thumbnailSize.width, thumbnailSize.height);
				promoIcon.setImageBitmap(target);
				promoIcon.setTag(Boolean.valueOf(false));
			} else {
				promoIcon.setImageResource(R.drawable.shelf_account_default);
				promoIcon.setTag(Boolean.valueOf(true));
			}
		}
		// The badge follows show whatever isDefaultBk is.
		if (newBadge != null) {
			newBadge.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public final void clickFirstButton() {
		// Clicks the sort setting button when it exists, as a tap would.
		Button btn = (Button) findViewById(R.id.shelf_sort_setting_button);
		if (btn != null) {
			btn.performClick();
		}
	}

	@Override
	public View getIgnoredView() {
		return viewPager;
	}

	@Override
	public final void onShelfHidden() {
	}
}
