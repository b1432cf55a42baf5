/*
 * An activity that lists one directory of device storage, opens folders and files, searches,
 * sorts, and moves, renames, creates or deletes items through a long-press menu. onCreate picks
 * the start folder from the "Path" extra or from the storage roots and a remembered path, then
 * wires the list, search bar and popup menu. A folder opened through navigateTo is loaded by
 * ListLoadRunnable behind a waiting dialog, and showFiles rebuilds displayItems and the adapter.
 * The handlers share currentDir, previousDir, searchMode, resultsShown, busy and selectedIndex.
 * The download manager service is bound in onResume and unbound in onPause.
 */
package com.pelnevex.book.browser.filebrowser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.AppConfig;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.BookshelfCallback;
import com.pelnevex.book.common.AnimatedPanel;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.state.BusyState;
import com.pelnevex.book.common.stats.StatisticsLogger;
import com.pelnevex.book.common.view.LimitTextWatcher;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.common.widget.dialog.WaitingDialog;
import com.pelnevex.book.download.DownloadManagerService;
import com.pelnevex.book.download.DownloadService;
import com.pelnevex.book.download.DownloadServiceConnection;
import com.pelnevex.book.favorite.FavoriteManager;
import com.pelnevex.book.favorite.FavoriteStore;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.browser.iconifiedText.FileItem;
import com.pelnevex.book.browser.iconifiedText.FileItemAdapter;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileBrowser extends BaseActivity {
	
	/**
	 * Public path built from the storage path that ViewUtils.getSdcardPath returns.
	 */
	public static final String pandaReaderDir = ViewUtils.getSdcardPath() + "/PandaReader/";
	
	/** 根目录 */
	public static final String root = StoragePaths.getDefaultRoot();
	
	/**
	 * Dialog id for onCreateDialog, which builds a non-cancelable indeterminate waiting dialog for
	 * it.
	 */
	private static final int DIALOG_LOAD_FILES = 0;
	
	/**
	 * Dialog id whose dialog comes from FileBrowserHelper.createDialog and has its sort choice
	 * restored in onPrepareDialog each time it is shown.
	 */
	private static final int DIALOG_REFRESH_PANDA = 6020;
	
	/**
	 * Dialog id for the sort chooser built in onCreateDialog with SortModeDialogListener.
	 */
	private static final int DIALOG_SORT_TYPE = 6030;

	public static final String ndDir = ViewUtils.getSdcardPath() + "/nd/pandareader/";

	/**
	 * Created in onCreate and set to null in onDestroy, so it is usable only between those two
	 * calls.
	 */
	FileBrowserHelper fileHelper;
	/**
	 * Built in onCreate with four objects, in the order bookshelf callback, favoriteList, favorite
	 * store, busy state.
	 */
	List<Object> pageItems;
	
	/** 搜索栏 */
	View searchBar;
	EditText searchInput;
	Button searchButton;
	/** 显示动画 */
	Animation showAnimation;
	/** 隐藏动画 */
	private Animation hideAnimation;

	/** 是否处于搜索结果模式 */
	boolean searchMode;
	/** 搜索框内是否为空 */
	boolean searchEmpty;
	/** 搜索关键词 */
	String searchText;
	/** 列表排序类型 */
	int sortIndex = -1;
	
	/**
	 * Request code checked in onActivityResult, where result codes 45 and 82 open
	 * TextViewerActivity.
	 */
	static final int SUBPATH_RESULT = 989;
	/**
	 * Sent to messageHandler from onResume whenever the list is not in search mode.
	 */
	static final int OPERATE_SUCCESS = 7030;
	
	
	/**
	 * Cleared by showFiles and set to null in onDestroy.
	 */
	ArrayList<ArrayList<FileItem>> allItemLists = new ArrayList<ArrayList<FileItem>>();
	/** 当前文件列表 */
	ArrayList<FileItem> fileItems = new ArrayList<FileItem>();
	/** 当前子目录列表 */
	ArrayList<FileItem> folderItems = new ArrayList<FileItem>();
	/** 当前显示列表 */
	ArrayList<FileItem> displayItems = new ArrayList<FileItem>();
	/** 上一次打开的目录或文件 */
	File previousDir = null;
	/** 回退位置 */
	int previousSelection = -1;
	/** 显示当前路径名的标签 */
	private TextView pathTitle = null;
	private TextView pathValue = null;
	
	/** 标题区返回按钮 */
	TextView upButton = null;
	
	/** 当前所在目录 */
	File currentDir;

	/**
	 * Reset to false at the start of every showFiles call.
	 */
	boolean hasLoaded = false;
	/** The list shows search results (set as it is filled), even once the search bar or chooser is closed. */
	boolean resultsShown;

	/**
	 * The same instance is the second entry of pageItems.
	 */
	ChapterDatabase favoriteList = new ChapterDatabase();

	/** 保存可选资料文本名称 */
	ArrayList<String> fileNameList = new ArrayList<String>();
	
	/** 是否有其他操作正在处理 */
	boolean busy = false;
	
	/** 当前选定项 */
	int selectedIndex = 0;
	
	
	/** 当前操作对话框 */
	AlertDialog2 actionDialog = null;
	boolean hasPendingAction = false;
	
	boolean pendingRefresh = false;

	/**
	 * Set from the "noBack" extra; when true, goBack closes the activity at once instead of moving
	 * up a folder.
	 */
	private boolean noBackNav = false;
	
	/** 弹出菜单 */
	AnimatedPanel popupMenu = null;
	
	/**
	 * Used as the context for dialogs and file handling in the static helpers.
	 */
	Activity activityRef = this;
	
	/** 下载服务连接器 */
	private DownloadServiceConnection downloadCallback;
	/** 当前下载项 */
	DownloadService downloadTask = null;
	/** 下载服务连接状态 */
	private boolean downloadBound;

	/**
	 * Holds the dialog from showSortDialog; navigateTo checks whether it is showing, and onDestroy
	 * cancels it.
	 */
	AlertDialog2 waitingDialog = null;
	private boolean dialogShown = false;
	
	/**
	 * The clear button and the menu's last entry each use their own instance of
	 * BrowseActionClickListener.
	 */
	private View.OnClickListener backClickListener = new BrowseActionClickListener(this);
	private View.OnClickListener firstMenuListener = new ClearSelectionClickListener(this);
	private View.OnClickListener secondMenuListener = new ShareClickListener(this);
	private View.OnClickListener thirdMenuListener = new ToolbarToggleClickListener(this);
	private View.OnClickListener clearClickListener = new SearchToggleClickListener(this);
	private View.OnClickListener fourthMenuListener = new BrowseActionClickListener(this);
	/**
	 * Receives OPERATE_SUCCESS from onResume and, from addSearchResult, message 7060 whose obj is
	 * the rebuilt adapter.
	 */
	Handler messageHandler = new FileBrowserHandler(this);
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	View.OnTouchListener touchListener = new SwipeTouchListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
	private DialogInterface.OnClickListener cancelClickListener = new DismissDialogListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be set before setContentView so that the inflated views pick it up.
		setTheme(R.style.Theme_FileBrowser_DarkBG);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fileselect);
		
		// The top separator, the bottom configuration bar and the search bar are adjusted for the
		// translucent system bars.
		TranslucentBarHelper.setup(this);
		TranslucentBarHelper.setupView(findViewById(R.id.upperSeparator));
		TranslucentBarHelper.setupBottomView(findViewById(R.id.configBar1));
		TranslucentBarHelper.setupBottomView(findViewById(R.id.searchBar));
		
		settingContent = SettingManager.getSettings();
		// The initial capacity of 2 only sizes the list; four entries are added after it.
		pageItems = new ArrayList<Object>(2);
		pageItems.add(new BookshelfCallback(ApplicationInit.appContext));
		pageItems.add(favoriteList);
		pageItems.add(new FavoriteStore());
		pageItems.add(new BusyState());
		
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
		fileHelper = FileBrowserHelper.create(this);
		
		// The "Path" extra is used only when it names an existing file or folder; otherwise the
		// fallback below chooses one.
		if (getIntent().getExtras() != null) {
			noBackNav = getIntent().getExtras().getBoolean("noBack");
			String path = getIntent().getStringExtra("Path");
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists())
					currentDir = file;
			}
		}
		
		// When the default root equals the external root, the "last_accessPath" saved by goBack,
		// navigateUp or navigateTo is reused if it still exists; otherwise the default root is
		// used.
		if (currentDir == null) {
			String path = StoragePaths.getDefaultRoot();
			String ext = StoragePaths.getExternalRoot();
			if (path.equals(ext)) {
				
				SharedPreferences settings = this.getSharedPreferences("setting", MODE_PRIVATE);
				String lastPath = settings.getString("last_accessPath", null);
				if (lastPath != null && new File(lastPath).exists())
					path = lastPath;

				System.gc();
			}
			currentDir = new File(path);			
		}
		
		pathTitle = (TextView)findViewById(R.id.tv1);
		pathValue = (TextView)findViewById(R.id.tv2);
		upButton = (TextView)findViewById(R.id.upButton);
		// The title bar's up button is wired to RefreshClickListener, not to goBack.
		upButton.setOnClickListener(new RefreshClickListener(this));
		// currentDir is non-null by this point, which updatePathLabel needs outside search mode.
		updatePathLabel();
		
		
		View actionLayout = findViewById(R.id.config_bar);
		((View)actionLayout.getParent()).setPadding(0, 0, 0, 0);

		TextView titleLabel = (TextView)findViewById(R.id.title);
		titleLabel.setText(R.string.txt_sel_title);
		
		searchBar = findViewById(R.id.searchBar);
		searchInput = (EditText)findViewById(R.id.tv3);

		TextWatcher watcher;
		// FilterTextWatcher watches the search field when input limiting is on, and
		// RefreshTextWatcher otherwise.
		if (AppConfig.getInstance().isLimitInput())
			watcher = new FilterTextWatcher(this, searchInput);
		else
			watcher = new RefreshTextWatcher(this, (byte) 0);
		searchInput.addTextChangedListener(watcher);
		
		// An empty field shows "cancel" on the button and any text shows "search";
		// updateSearchButton and clearSearch apply the same rule.
		searchEmpty = TextUtils.isEmpty(searchInput.getText());
		searchButton = (Button)findViewById(R.id.searchButton);
		searchButton.setText(searchEmpty ? R.string.cancel : R.string.search);
		searchButton.setOnClickListener(clearClickListener);
		
		ListView listview = (ListView)findViewById(R.id.lv1);
		listview.setFastScrollEnabled(true);
		listview.setSelection(0);
		
		listview.setDivider(getResources().getDrawable(R.drawable.list_divider));
		// A height of 0 hides the divider drawable set just above; resetListDivider reapplies the
		// same settings.
		listview.setDividerHeight(0);
		listview.setFadingEdgeLength(0);
		listview.setFooterDividersEnabled(true);
		listview.setOnTouchListener(touchListener);
		listview.setOnItemLongClickListener(itemLongClickListener);
		listview.setOnItemClickListener(itemClickListener);
		
		TextView clearButton = (TextView)findViewById(R.id.clearButton);
		clearButton.setOnClickListener(backClickListener);

		// The popup menu lies over the window's content; its entries hand on to the menu listeners.
		View menu = View.inflate(this, R.layout.filebrowser_menu, null);
		((ViewGroup)findViewById(android.R.id.content)).addView(menu);
		// entries and actions are paired by index (search, sort, transfer, clear, back), so
		// reordering one array means reordering the other.
		int[] entries = {R.id.browser_menu_search, R.id.browser_menu_sort, R.id.browser_menu_transfer,
				R.id.browser_menu_clear, R.id.browser_menu_back};
		View.OnClickListener[] actions = {new SearchMenuClickListener(this), new ShowDialogClickListener(this),
				secondMenuListener, firstMenuListener, fourthMenuListener};
		TextView[] labels = new TextView[entries.length];
		for (int i = 0; i < entries.length; i++) {
			labels[i] = (TextView)menu.findViewById(entries[i]);
			labels[i].setOnClickListener(actions[i]);
		}
		popupMenu = new AnimatedPanel(menu, labels);
		// The menu button opens and closes the panel through ToolbarToggleClickListener.
		findViewById(R.id.browser_menu_button).setOnClickListener(thirdMenuListener);
	}
	
	/** 显示排序方式对话框 */
	static void showSortDialog(FileBrowser browser) {
		// The dialog is kept in waitingDialog, so a folder opened while it is showing loads
		// through navigateTo without another waiting dialog.
		DialogBuilder builder = new DialogBuilder(browser);
		builder.setTitle(R.string.txt_sel_search_title)
				.setItems(R.array.sort_types, new ViewModeDialogListener(browser))
				.setNegativeButton(R.string.cancel, new PendingCancelListener(browser));
		browser.waitingDialog = builder.show();
	}
	
	/** 根据搜索框内容更新按钮文字 */
	static void updateSearchButton(FileBrowser browser) {
		// Null checks let text watchers call this before onCreate has found both views.
		if (browser.searchInput != null && browser.searchButton != null) {
			browser.searchEmpty = TextUtils.isEmpty(browser.searchInput.getText());
			browser.searchButton.setText(browser.searchEmpty ? R.string.cancel : R.string.search);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While the popup menu is open, a touch outside it closes it and is consumed, so the list
		// underneath does not see it.
		if (popupMenu != null && popupMenu.dismissIfOutside(event))
			return true;
		return super.dispatchTouchEvent(event);
	}
	
	static void saveSearchText(FileBrowser browser) {
		browser.searchText = browser.searchInput.getText().toString();
	}

	/** 清除搜索框内容 */
	final void clearSearch() {
		// setText("") fires the search field's text watchers, so searchText is cleared first.
		searchText = "";
		searchInput.setText("");
		
		// After the clear the field is empty, so the button always ends up showing "cancel".
		searchEmpty = TextUtils.isEmpty(searchInput.getText());
		searchButton.setText(searchEmpty ? R.string.cancel : R.string.search);
	}
	
	@Override
	public void onDestroy() {
		if (folderItems != null)
			folderItems.clear();
		if (fileItems != null)
			fileItems.clear();
		// displayItems and allItemLists are set to null after clearing, so code running later must
		// test them; addSearchResult does.
		if (displayItems != null) {
			displayItems.clear();
			displayItems = null;
		}
		if (allItemLists != null) {
			allItemLists.clear();
			allItemLists = null;
		}
		fileHelper = null;
		// An open sort dialog is cancelled so it does not outlive its activity.
		if (waitingDialog != null) {
			waitingDialog.cancel();
			waitingDialog = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from an opened file or folder scrolls back to the row saved in
		// previousSelection by handleItemClick or showFiles.
		if (previousDir != null) {
			ListView listview = (ListView)findViewById(R.id.lv1);
			listview.setSelection(previousSelection);
		}
		
		// Skipped in search mode so the search results are left as they are.
		if (!searchMode) {
			messageHandler.sendEmptyMessage(OPERATE_SUCCESS);
		}
		
		// A new connection is made on each resume; downloadBound records whether binding started,
		// and onPause unbinds only then.
		downloadCallback = new SyncStateTask(this);
		downloadBound = ServiceManager.getInstance().startAndBindService(getApplicationContext(),
				DownloadManagerService.class, downloadCallback);
	}
	
	@Override
	public void onSkinChanged(boolean dayMode) {
		super.onSkinChanged(dayMode);
	}

	
	final void updatePathLabel() {
		// In search mode the title shows the search heading with an empty value; otherwise it
		// shows "current path: " followed by currentDir's absolute path.
		if (pathTitle != null) {
			if (searchMode) {
				pathTitle.setText(R.string.txt_sel_search_title);
				pathValue.setText("");
			} else {
				String title = getString(R.string.current_path) + ": ";
				String value = currentDir.getAbsolutePath();
				
				pathTitle.setText(title);
				pathValue.setText(value);
			}
		}
	}

	@Override
	public void finish() {
		// Favorites are saved on every finish, whichever path closes the browser.
		FavoriteManager.getInstance().save();
		
		super.finish();
	}
	
	/**
	 * 退出搜索模式；在根目录时退出文件浏览器；
	 * 否则回到上一级目录。
	 */
	final void goBack() {
		// Order of checks: the no-back flag, then search mode, then a folder with a parent, then
		// the filesystem root.
		if (noBackNav) {
			finish();
			return;
		}
		
		// Leaving search resets the sort and reopens previousDir, the folder stored when the
		// search began.
		if (searchMode) {
			searchMode = false;
			sortIndex = -1;
			navigateTo(previousDir);
		} else if (currentDir.getParent() != null) {
			File file = currentDir;
			
			// A folder for which isBrowsableDirectory returns true acts as the top, and back
			// closes the browser there; showFiles adds no up row in such a folder.
			if (FileBrowserHelper.isBrowsableDirectory(currentDir)) {
				// The path is remembered only when the default root equals the external root and
				// the path lies outside the internal root; the prefix test ignores case, so a path
				// under the internal root in other letter case is not stored either.
				if (StoragePaths.getDefaultRoot().equals(StoragePaths.getExternalRoot())) {
					String currentPath = currentDir.getAbsolutePath();
					String internal = StoragePaths.getInternalRoot();
					if (!currentPath.toLowerCase(Locale.getDefault())
							.startsWith(internal.toLowerCase(Locale.getDefault()))) {
						SharedPreferences settings = this.getSharedPreferences("setting",
								MODE_PRIVATE);
						settings
								.edit()
								.putString("last_accessPath", currentPath)
								.commit();
					}
					
					System.gc();
				}
				
				finish();
			}
			else
				navigateTo(file.getParentFile());
		} else if (File.separator.equals(currentDir.getAbsolutePath()))
		{
			// Reached only for "/", which has no parent; the same remember-then-finish steps as
			// above apply.
			if (StoragePaths.getDefaultRoot().equals(StoragePaths.getExternalRoot())) {
				String currentPath = currentDir.getAbsolutePath();
				String internal = StoragePaths.getInternalRoot();
				if (!currentPath.toLowerCase(Locale.getDefault())
						.startsWith(internal.toLowerCase(Locale.getDefault()))) {
					SharedPreferences settings = this.getSharedPreferences("setting",
							MODE_PRIVATE);
					settings
							.edit()
							.putString("last_accessPath", currentPath)
							.commit();
				}
				
				System.gc();
			}
			finish();
		}
	}
	
	static void openEntry(FileBrowser browser, File file) {
		browser.navigateTo(file);
	}
	
	/**
	 * 进入目录或打开文件
	 */
	final void navigateTo(File file) {
		// A null or missing target only shows a toast and changes no state.
		if (file == null || !file.exists()) {
			ToastUtil.show(R.string.file_not_exist);
			return;
		}
		
		// Only the file name is lowercased here, not the full path; isArchive below tests this
		// name.
		String path = file.getName().toLowerCase(Locale.getDefault());
		if (path.startsWith("readme"))
			StatisticsLogger.log(27);
		
		// In search mode currentDir stays unchanged while previousDir still takes its value, so
		// leaving search returns to the folder the search ran in.
		if (file.isDirectory()) {
			previousDir = currentDir;
			currentDir = searchMode ? currentDir : file;
			String fullPath = file.getAbsolutePath().toLowerCase(Locale.getDefault());
			// Opening one of these folders under either storage root logs a statistics event;
			// names are compared in lowercase.
			if (fullPath.equals(StoragePaths.getExternalRoot().toLowerCase(Locale.getDefault()) + "/download") ||
					fullPath.equals(StoragePaths.getInternalRoot().toLowerCase(Locale.getDefault()) + "/download")) {
				StatisticsLogger.log(25);
			} else if (fullPath.equals(StoragePaths.getExternalRoot().toLowerCase(Locale.getDefault()) + "txt") ||
					fullPath.equals(StoragePaths.getInternalRoot().toLowerCase(Locale.getDefault()) + "txt")) {
				StatisticsLogger.log(26);
			}

			// When waitingDialog is already showing, the loader runs at once on this thread
			// instead of through showWaiting.
			Runnable callback = new ListLoadRunnable(this, file);
			if (waitingDialog == null || !waitingDialog.isShowing())
				showWaiting(callback);
			else
				callback.run();
			
			// Cached book data for the opened folder is invalidated as soon as the load has been
			// started.
			BookCacheRegistry.invalidate(file);
		} else {
			// A file is handed to FileBrowserHelper to open, and the folder is remembered under
			// the same rule as in goBack.
			fileHelper.openFile(file);
			// previousDir becomes the file unless a non-archive is opened from search results; in
			// that case it keeps the search's starting folder.
			previousDir = FileBrowserHelper.isArchive(path) || !searchMode ? file : previousDir;
			
			String defaultRoot = StoragePaths.getDefaultRoot();
			String ext = StoragePaths.getExternalRoot();
			if (defaultRoot.equals(ext)) {
				String currentPath = currentDir.getAbsolutePath();
				String internal = StoragePaths.getInternalRoot();
				if (!currentPath.toLowerCase(Locale.getDefault())
						.startsWith(internal.toLowerCase(Locale.getDefault()))) {
					SharedPreferences settings = this.getSharedPreferences("setting",
							MODE_PRIVATE);
					settings
							.edit()
							.putString("last_accessPath", currentPath)
							.commit();
				}
			}
		}
		// Cleared after either branch so handleItemClick accepts the next tap.
		this.busy = false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown ids fall through and return null, which creates no dialog.
		AlertDialog2 dialog = null;
		
		switch (id) {
		case DIALOG_LOAD_FILES:
			WaitingDialog loadingDialog = new WaitingDialog(this);
			dialog = loadingDialog;
			loadingDialog.setMessage(getString(R.string.waiting));
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			break;
		case DIALOG_REFRESH_PANDA:
			dialog = (AlertDialog2) FileBrowserHelper.createDialog(this, new RefreshDialogListener(this));
			break;
		// This chooser uses SortModeDialogListener, while showSortDialog uses
		// ViewModeDialogListener for the same item array.
		case DIALOG_SORT_TYPE:
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(R.string.txt_sel_search_title)
					.setItems(R.array.sort_types, new SortModeDialogListener(this))
					.setNegativeButton(R.string.cancel, new PendingCancelDialogListener(this));
			dialog = builder.create();
			break;
		default:
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// onCreateDialog builds each id once; this runs before every showing, so the refresh
		// dialog's sort choice is restored every time.
		if (id == DIALOG_REFRESH_PANDA) {
			FileBrowserHelper.restoreSortChoice((AlertDialog2) dialog);
		} else
			super.onPrepareDialog(id, dialog);
	}
	
	/** 在搜索结果列表中加入一项并更新标题 */
	static void addSearchResult(FileBrowser browser, File file) {
		// displayItems must hold at least its header row, because row 0 is removed below as the
		// old header.
		if (browser.displayItems != null && file != null) {
			ArrayList<FileItem> items = new ArrayList<FileItem>();
			items.addAll(browser.displayItems);
			items.remove(0);
			browser.displayItems.clear();
			// The count includes the new file. For example, a header plus 3 results gives 3 old
			// items, a count of 4, and the order header, new file, old results.
			int count = items.size() + 1;
			// Sort index 0 and the reset value -1 both give an empty sort name in the heading.
			String sortName = browser.sortIndex > 0
					? browser.getResources().getStringArray(R.array.sort_types)[browser.sortIndex] : "";
			String title = browser.getString(2131362100, Integer.valueOf(count), sortName);
			FileItem header = new FileItem(null, title, null);
			browser.displayItems.add(header);
			Drawable icon = FileBrowserHelper.getIconDrawable(file);
			String name = file.getName();
			String path = file.getAbsolutePath();
			if (icon != null) {
				browser.displayItems.add(new FileItem(icon, name, path));
			}
			browser.displayItems.addAll(items);
			FileItemAdapter adapter = new FileItemAdapter(browser);
			adapter.setItems(browser.displayItems);
			// The list's adapter is not set here; the adapter travels to messageHandler in message
			// 7060, delayed by 100 ms.
			if (browser.messageHandler != null) {
				browser.messageHandler.sendMessageDelayed(browser.messageHandler.obtainMessage(7060, adapter), 100L);
			}
		}
	}
	
	/**
	 * 显示搜索栏
	 */
	static void showSearch(FileBrowser browser) {
		// Acts only while the bar is hidden: it clears old text, animates the bar in, focuses the
		// field and opens the keyboard after 250 ms.
		if (browser.searchBar.getVisibility() != View.VISIBLE) {
			browser.clearSearch();
			browser.searchBar.setVisibility(View.VISIBLE);
			browser.searchBar.startAnimation(browser.showAnimation);
			browser.searchInput.requestFocus();
			ViewUtils.showKeyboard(browser.searchInput, 250L);
		}
	}

	/**
	 * 隐藏搜索栏
	 */
	final void hideSearch() {
		// Hiding the bar also clears busy, so list taps are accepted again.
		if (searchBar.getVisibility() == View.VISIBLE) {
			searchBar.setVisibility(View.GONE);
			searchBar.startAnimation(hideAnimation);
			searchInput.clearFocus();
			busy = false;
			ViewUtils.hideKeyboard((View) searchInput);
		}
	}
	
	/** 按当前选定项的类型显示操作菜单 */
	static void showItemMenu(FileBrowser browser) {
		// An out-of-range selection shows a toast instead of a menu.
		if (browser.selectedIndex >= 0 && browser.selectedIndex < browser.displayItems.size()) {
			FileItem item = browser.displayItems.get(browser.selectedIndex);
			String name = item.getName();
			int menuId;
			// 根目录下的保留目录和说明文件
			boolean reserved = browser.currentDir.getAbsolutePath().endsWith(root)
					&& (name.equals("Images") || name.equals("RSS") || name.equals("TXT")
							|| name.equals("covers") || name.equals("download")
							|| name.toLowerCase(Locale.getDefault()).startsWith("readme"));
			// Reserved names count only when currentDir's path ends with root; such rows get the
			// reduced fileoperations_2 menu.
			if (reserved) {
				menuId = R.array.fileoperations_2;
			} else {
				String path = item.getPath();
				File file = new File(path);
				// The test drops the default root's first four characters and matches the rest
				// anywhere in the item path; a match selects the library menus.
				if (path.indexOf(StoragePaths.getDefaultRoot().substring(4)) != -1) {
					if (!file.isDirectory()) {
						if (browser.isEditableSelection()) {
							browser.showMenuDialog(browser.searchMode ? R.array.fileoperations_1_wholesearch : R.array.fileoperations_1);
							return;
						}
						browser.showMenuDialog(browser.searchMode ? R.array.fileoperations_4_wholesearch : R.array.fileoperations_4);
						return;
					}
					// Library folders use fileoperations_3; library files return above with menu 1
					// or 4, chosen by isEditableSelection, with the wholesearch variant in search
					// mode.
					menuId = R.array.fileoperations_3;
				} else {
					menuId = file.isDirectory() ? R.array.fileoperations_not_lib_folder : browser.searchMode ? R.array.fileoperations_not_lib_file_wholesearch : R.array.fileoperations_not_lib_file;
				}
			}
			browser.showMenuDialog(menuId);
		} else {
			ToastUtil.show(2131361838);
		}
	}

	/**
	 * 检查当前项是否可编辑名称
	 */
	final boolean isEditableSelection() {
		// Reads the row's description, not its name; any of the three markers makes the item
		// non-editable. selectedIndex must be a valid row.
		String filename = displayItems.get(selectedIndex).getDescription(this);
		return filename.indexOf("qdo") == -1
				&& filename.indexOf("ndb") == -1
				&& filename.indexOf("qdb") == -1;
	}
	
	/** 把菜单中的位置换算成操作编号 */
	static int toActionIndex(int menuId, int position) {
		// Shifts a position in a menu array by an offset that depends on the array; arrays not
		// listed return the position unchanged.
		switch (menuId) {
		case R.array.fileoperations_1:
			position++;
			break;
		// The condition holds for any position above 0, so 0 becomes 1 and 1 becomes 3; value 2 is
		// skipped, which performAction rejects in search mode anyway.
		case R.array.fileoperations_1_wholesearch:
			if (position + 1 > 1)
				position += 2;
			else
				position++;
			break;
		case R.array.fileoperations_4:
			position += 2;
			break;
		// For any position of 0 or more the condition holds, so every position gains 3; for
		// example 0 becomes 3.
		case R.array.fileoperations_4_wholesearch:
			if (position + 2 > 1)
				position += 3;
			else
				position += 2;
			break;
		case R.array.fileoperations_3:
			position++;
			break;
		// Positions 0 and 1 stay the same and 2 becomes 3, so value 2 is skipped here too.
		case R.array.fileoperations_not_lib_file_wholesearch:
			if (position > 1)
				position++;
			break;
		default:
			break;
		}
		return position;
	}

	/**
	 * 显示支持的操作菜单
	 */
	private void showMenuDialog(int resId) {
		// The menu's array id goes to OptionDialogListener so a chosen position can be read
		// against the right array.
		actionDialog = new DialogBuilder(this)
				.setTitle(R.string.select)
				.setItems(resId, new OptionDialogListener(this, resId))
				.setNegativeButton(R.string.cancel, cancelClickListener)
				.create();
		actionDialog.show();
		// The dismiss listener is attached after show() and fires when the menu closes for any
		// reason.
		actionDialog.setOnDismissListener(new DismissStateListener(this));
	}

	/**
	 * 移动文件
	 */
	final void moveFile(File src, File dest) {
		// Either argument being null makes this do nothing; otherwise CopyFileRunnable runs behind
		// showWaiting.
		if (src != null && dest != null)
			showWaiting(new CopyFileRunnable(this, src, dest));
	}
	
	/** 执行操作菜单中选定的操作 */
	static void performAction(FileBrowser browser, int action) {
		// Action 0 moves the selected item to the default root; action 1 renames it, 2 creates a
		// folder, 3 deletes it, 4 passes it to BookFileUtils.
		if (action == 0) {
			if (browser.selectedIndex >= 0 && browser.selectedIndex < browser.displayItems.size()) {
				String name = browser.displayItems.get(browser.selectedIndex).getName();
				// For example, with currentDir /sd/Books and row a.txt, the source is
				// /sd/Books/a.txt and the target is the default root plus "/a.txt"; search rows
				// use their stored path as the source.
				String destPath = StoragePaths.getDefaultRoot() + "/" + name;
				String srcPath = browser.searchMode
						? browser.displayItems.get(browser.selectedIndex).getPath()
						: browser.currentDir + "/" + name;
				File src = new File(srcPath);
				File dest = new File(destPath);
				// An existing target asks for confirmation first, and MoveConfirmListener carries
				// out the move.
				if (dest.exists()) {
					DialogBuilder builder = new DialogBuilder(browser.activityRef);
					builder.setTitle(2131362576);
					builder.setPositiveButton(R.string.ok, new MoveConfirmListener(browser, src, dest));
					builder.setNegativeButton(R.string.cancel, new DismissOnlyListener(browser));
					builder.show();
				} else {
					browser.moveFile(src, dest);
				}
			} else {
				ToastUtil.show(2131361838);
			}
		} else if (action == 1) {
			// The row is read before the bounds test below, so selectedIndex must already be valid
			// here.
			String name = browser.displayItems.get(browser.selectedIndex).getName();
			if (!browser.isEditableSelection()) {
				ToastUtil.show(2131362186);
			} else {
				LinearLayout layout = (LinearLayout)View.inflate(browser, 2130903090, null);
				EditText input = (EditText)layout.findViewById(R.id.newfilename);
				if (AppConfig.getInstance().isLimitInput())
					input.addTextChangedListener(new LimitTextWatcher(input, 255));
				SkinManager.getInstance().applySkin(input, false);
				// The dialog is shown before its field is filled; if the selection turns out to be
				// out of range, it is dismissed with a toast.
				Dialog dialog = new DialogBuilder(browser)
						.setTitle(2131361962)
						.setView(layout)
						.setPositiveButton(R.string.ok, new RenameDialogListener(browser, input))
						.setNegativeButton(R.string.cancel, new HideKeyboardCancelListener(browser, input))
						.create();
				dialog.show();
				if (browser.selectedIndex >= 0 && browser.selectedIndex < browser.displayItems.size()) {
					String path = browser.searchMode
							? browser.displayItems.get(browser.selectedIndex).getPath()
							: browser.currentDir + "/" + name;
					// Files are offered for renaming without their extension, if they have one;
					// directories keep the full name.
					int dot = name.lastIndexOf(".");
					// For "a.b.txt" lastIndexOf gives 3, so the field shows "a.b"; a folder named
					// "my.dir" keeps its full name.
					String baseName = !new File(path).isDirectory() && dot != -1 ? name.substring(0, dot) : name;
					EditText nameInput = (EditText)dialog.findViewById(R.id.newfilename);
					nameInput.setText(baseName);
					// The cursor is placed at the end of the prefilled name.
					Selection.setSelection(nameInput.getText(), nameInput.getText().length());
				} else {
					dialog.dismiss();
					ToastUtil.show(2131361838);
				}
			}
		} else if (action == 2) {
			// Folder creation is refused in search mode, because results have no single parent
			// folder.
			if (browser.searchMode)
				ToastUtil.show(2131362101);
			else
				browser.buildInputDialog().show();
		} else if (action == 3) {
			// In search mode the row's stored path is used; while browsing, the path is currentDir
			// joined with the row's name.
			String path;
			if (browser.searchMode) {
				path = browser.displayItems.get(browser.selectedIndex).getPath();
			} else {
				String name = browser.displayItems.get(browser.selectedIndex).getName();
				path = browser.currentDir + "/" + name;
			}
			File file = new File(path);
			// BookFileUtils supplies the confirmation text; DeleteConfirmListener deletes the file
			// only after OK is pressed.
			String message = BookFileUtils.getConfirmMessage(file, browser);
			new DialogBuilder(browser)
					.setTitle(2131362178)
					.setMessage(message)
					.setPositiveButton(R.string.ok, new DeleteConfirmListener(browser, file))
					.setNegativeButton(R.string.cancel, new DismissDialogListener(browser))
					.create()
					.show();
		} else if (action == 4) {
			// Uses the row's stored path in both modes.
			String path = browser.displayItems.get(browser.selectedIndex).getPath();
			File file = new File(path);
			BookFileUtils.handleFile(browser.activityRef, file);
		}
	}
	
	/**
	 * 构建创建目录对话框
	 */
	final Dialog buildInputDialog() {
		// Returns the dialog without showing it; the caller shows it, and names are limited to 255
		// characters when input limiting is on.
		LinearLayout dlgInputLayout = (LinearLayout)View.inflate(this, R.layout.createpanda, null);
		EditText edName = (EditText)dlgInputLayout.findViewById(R.id.et);
		if (AppConfig.getInstance().isLimitInput())
			edName.addTextChangedListener(new LimitTextWatcher(edName, 255));

		// CreateFolderListener reads edName when OK is pressed; cancel hides the keyboard for the
		// same field.
		AlertDialog2 dlg = new DialogBuilder(this)
				.setTitle(R.string.create_album)
				.setView(dlgInputLayout)
				.setPositiveButton(R.string.ok, new CreateFolderListener(this, edName))
				.setNegativeButton(R.string.cancel, new HideKeyboardListener(this, edName))
				.create();
		return dlg;
	}
	
	static void resetListDivider(FileBrowser browser) {
		ListView listview = (ListView)browser.findViewById(R.id.lv1);
		listview.setDivider(browser.getResources().getDrawable(R.drawable.list_divider));
		listview.setDividerHeight(0);
		// A transparent cache color hint is applied along with the divider reset.
		listview.setCacheColorHint(0);
	}
	
	/** 用给定的文件重建列表 */
	static void showFiles(FileBrowser browser, File[] files) {
		// Every list is cleared first, so each call rebuilds the rows only from files; in search
		// mode files must be non-null, since its length is read.
		browser.fileNameList.clear();
		browser.hasLoaded = false;
		browser.fileItems.clear();
		browser.folderItems.clear();
		browser.allItemLists.clear();
		browser.displayItems.clear();
		// resultsShown keeps search results marked as such after the search bar is closed;
		// handleItemClick and navigateUp read it.
		browser.resultsShown = browser.searchMode;
		if (browser.searchMode) {
			int count = files.length;
			String sortName = browser.sortIndex > 0
					? browser.getResources().getStringArray(R.array.sort_types)[browser.sortIndex] : "";
			// The heading shows the result count and, for a sort index above 0, the sort name; for
			// example, 5 files with no sort give a count of 5 and an empty name.
			String title = browser.getString(2131362100, Integer.valueOf(count), sortName);
			FileItem header = new FileItem(null, title, null);
			browser.displayItems.add(header);
			if (count == 0)
				ToastUtil.showNotice(R.string.search_nothing_found);
			if (browser.upButton != null) {
				browser.upButton.setVisibility(View.GONE);
			}
		} else if (browser.currentDir.getParent() != null
				&& !FileBrowserHelper.isBrowsableDirectory(browser.currentDir) && browser.upButton != null) {
			// Outside search, a folder with a parent that is not a top folder gets the up button
			// and an up row holding the parent's path.
			browser.upButton.setVisibility(View.VISIBLE);
			// Row 0 below a top folder is the "up" entry (see handleItemClick and the long press).
			browser.displayItems.add(new FileItem(null, browser.getString(2131362070), browser.currentDir.getParent()));
		}
		ArrayList<File> folders = new ArrayList<File>();
		ArrayList<File> plainFiles = new ArrayList<File>();
		// Search results are partitioned relative to the default root, and a folder listing
		// relative to currentDir.
		FileBrowserHelper.partitionAndSort(browser.searchMode ? new File(StoragePaths.getDefaultRoot()) : browser.currentDir,
				files, plainFiles, folders);
		// Each collector returns the name to preselect based on previousDir; a file name takes
		// priority over a folder name.
		String selectedName = FileBrowserHelper.collectFiles(plainFiles, browser.fileItems, browser.previousDir);
		String folderSelection = FileBrowserHelper.collectDirectories(folders, browser.folderItems, browser.previousDir);
		FileBrowserHelper.mergeLists(browser.displayItems, browser.fileItems, browser.folderItems);
		if (TextUtils.isEmpty(selectedName)) {
			if (!TextUtils.isEmpty(folderSelection)) {
				selectedName = folderSelection;
			} else {
				selectedName = null;
			}
		}
		// The found row is scrolled to and saved in previousSelection; with no name to select,
		// nothing is scrolled.
		int position = FileBrowserHelper.indexOfName(browser.displayItems, selectedName);
		FileItemAdapter adapter = new FileItemAdapter(browser);
		adapter.setItems(browser.displayItems);
		ListView listview = (ListView)browser.findViewById(R.id.lv1);
		listview.setAdapter(adapter);
		if (position != -1) {
			browser.previousSelection = position;
			listview.setSelection(position);
		}
	}
	
	/** 响应列表项点击 */
	static void handleItemClick(FileBrowser browser, int position) {
		// Results still on screen count as search mode even after the bar has closed.
		browser.searchMode = browser.searchMode || browser.resultsShown;
		// Taps are ignored while busy, and in search mode row 0 is the heading.
		if (!browser.busy && (!browser.searchMode || position != 0)) {
			browser.busy = true;
			// The up row is recognised by its label text, not by its position.
			if (browser.displayItems.get(position).getName().equals(browser.getString(2131362070))) {
				browser.goBack();
			} else {
				File file;
				if (browser.searchMode) {
					file = new File(browser.displayItems.get(position).getPath());
				} else {
					file = new File(browser.currentDir.getAbsolutePath() + '/'
							+ browser.displayItems.get(position).getName());
				}
				// When the file exists, navigateTo clears busy itself, so this returns early;
				// otherwise busy is cleared below.
				if (file.exists()) {
					browser.previousSelection = position;
					browser.navigateTo(file);
					return;
				}
				// A missing file at row 0 shows no toast.
				if (position > 0) {
					ToastUtil.show(R.string.file_not_exist);
				}
			}
			browser.busy = false;
		}
	}
	
	/**
	 * 处理菜单键和返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While busy, every key is consumed and only resets FileBrowserHelper.
		if (busy) {
			FileBrowserHelper.reset();
			return true;
		}
		
		// The menu key is consumed whenever popupMenu exists; the panel opens only while the
		// search bar is hidden.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (popupMenu != null) {
				if (popupMenu.isShowing())
					popupMenu.hide();
				else if (searchBar != null && searchBar.getVisibility() != View.VISIBLE)
					popupMenu.show(this);
				
				return true;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back closes the popup first, then the search bar, and only then navigates up; it is
			// always consumed here and never reaches super.
			if (popupMenu != null && popupMenu.isShowing()) {
				popupMenu.hide();
				return true;
			}
			
			// Closing the bar leaves search mode, resets the sort and clears the text and
			// keyboard, but the list keeps its rows.
			if (searchBar != null && searchBar.getVisibility() == View.VISIBLE) {
				searchMode = false;
				sortIndex = -1;
				ViewUtils.hideSoftInput(this);
				clearSearch();
				hideSearch();
				
				return true;
			}
			
			// navigateUp closes the browser outside search mode instead of going up a folder;
			// folder-by-folder movement comes from goBack through the up row or the clear button.
			navigateUp();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For results 45 and 82, data must carry extras, which are forwarded along with
		// fileNameList.
		if (SUBPATH_RESULT == requestCode) {
			switch (resultCode) {
			case 45:
				Bundle extras = data.getExtras();
				extras.putStringArrayList("fileList", fileNameList);

				Intent intent = new Intent(this, TextViewerActivity.class);
				intent.putExtras(extras);
				startActivity(intent);
				break;
			// Result 82 also marks the source as the file browser and adds an autosplit flag for
			// the viewer.
			case 82:
				Bundle autoSplitExtras = data.getExtras();
				autoSplitExtras.putStringArrayList("fileList", fileNameList);
				autoSplitExtras.putString("from", "filebrowser");
				autoSplitExtras.putString("autosplitstring", "autosplit");
				Intent autoSplitIntent = new Intent(this, TextViewerActivity.class);
				autoSplitIntent.putExtras(autoSplitExtras);
				startActivity(autoSplitIntent);
				break;
			}
		} else if (requestCode == 10000) {
			// Request codes 10000 and 10010 open the viewer at section offset 0, but only on
			// RESULT_OK.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this, TextViewerActivity.class);
				intent.putExtras(data);
				intent.putExtra("from", "filebrowser");
				intent.putExtra("sectOffset", 0);
				startActivity(intent);
			}
		} else if (requestCode == 10010 && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, TextViewerActivity.class);
			intent.putExtras(data);
			intent.putExtra("from", "filebrowser");
			intent.putExtra("sectOffset", 0);
			startActivity(intent);
		}
	}

	final void navigateUp() {
		// Leaving search mode returns to previousDir and resets the sort. Otherwise the browser
		// closes, remembering the path first.
		// Results that the list still shows count as a search.
		searchMode = searchMode || resultsShown;
		if (searchMode) {
			searchMode = false;
			sortIndex = -1;
			navigateTo(previousDir);
		}
		else
		{
			// Same rule as in goBack: the path is stored only when the default root is the
			// external root and the path lies outside the internal root.
			String defaultRoot = StoragePaths.getDefaultRoot();
			String ext = StoragePaths.getExternalRoot();
			if (defaultRoot.equals(ext)) {
				String currentPath = currentDir.getAbsolutePath();
				String internal = StoragePaths.getInternalRoot();
				if (!currentPath.toLowerCase(Locale.getDefault())
						.startsWith(internal.toLowerCase(Locale.getDefault()))) {
					SharedPreferences settings = this.getSharedPreferences("setting",
							MODE_PRIVATE);
					settings
							.edit()
							.putString("last_accessPath", currentPath)
							.commit();
				}
				
				System.gc();
			}
			finish();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		ListView listview = (ListView)findViewById(R.id.lv1);
		// Reapplies the current selection whenever window focus changes.
		listview.setSelection(listview.getSelectedItemPosition());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Unbinds only if onResume started a bind; the last argument is true when DownloadStore is
		// not empty.
		if (downloadBound) {
			ServiceManager.getInstance().unbindService(getApplicationContext(),
					DownloadManagerService.class, downloadCallback,
					!DownloadStore.isEmpty());
		}
	}
}
