/*
 * Shows a book's online chapter catalog one page at a time and opens a chapter when its row is
 * tapped. onCreate builds a Book from the intent and works out a starting page and row from the
 * requested chapter index. onContentReady then sets up the paid-content ChapterMenu for online
 * entries and asks loadChapterList for the first page, which runs on a PageLoadThread guarded by a
 * 30-second Timer. handleChapterClick reads a local copy, starts a payment flow or downloads the
 * chapter, then sends resultHandler 1 on failure or 2 once loadedContent holds the text. The busy
 * flag is set by loading and opening and makes navigation and clicks return early while it holds.
 */
package com.pelnevex.book.zone.novelzone;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookread.book.Book;
import com.pelnevex.book.bookread.cmreader.CmSmsHelper;
import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.common.BookManager;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.content.ContentActivity;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.state.BusyState;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.DownloadHelper;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.payment.PaymentFlowHandler;
import com.pelnevex.book.payment.PushSender;
import com.pelnevex.book.util.StringUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ZoneUrlHelper;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;

/** 在线阅读的Activity */
public class ROChapterActivity extends ContentActivity {

	/**
	 * Final, so it must be assigned in the constructor, which sets it to 10.
	 */
	private final int maxPerPage;

	Book book;
	/**
	 * Filled by handleChapterClick just before message 2 is sent to resultHandler.
	 */
	protected String loadedContent;// 章节内容
	String bookId;
	String siteId;// 站点编号
	String chapterSource;
	String chaptersUrl;
	String bookName;// 小说名称

	boolean busy = false;

	/**
	 * Rows of the page now shown; openChapter and handleChapterClick index it by list position, so
	 * a position must be below its length.
	 */
	ChapterInfo[] chapterItems = null;
	/**
	 * When set, handleBackKey puts it back into chapterItems before returning to the text viewer.
	 */
	ChapterInfo[] savedChapterItems = null;
	ChapterListAdapter chapterAdapter;// 显示章节的适配器

	/**
	 * Used as the row count of the current page: "next chapter" stays on this page while
	 * clickedIndex < downloadedCount - 1.
	 */
	int downloadedCount;
	int scrollState;
	int pageOffset;
	boolean clickPending;

	Handler refreshHandler;
	Handler progressHandler;
	Handler mainHandler;
	Handler resultHandler;// 显示结果

	MenuListener menuListener;
	private com.pelnevex.book.zone.catalog.OnDownloadListener pageChangeListener;
	com.pelnevex.book.zone.catalog.OnUserStatusListener sessionListener;
	com.pelnevex.book.zone.catalog.OnUserStatusListener loginListener;
	private com.pelnevex.book.zone.catalog.OnPurchaseListener purchaseListener;
	private com.pelnevex.book.zone.catalog.OnBatchListener errorListener;

	/**
	 * Integer.MIN_VALUE means no ndaction chapter index was given; a numeric extra that parses to
	 * MIN_VALUE is treated the same way.
	 */
	int requestedChapterIndex = Integer.MIN_VALUE;
	/**
	 * Remembered so result codes 1, 2 and 11 in onActivityResult can step from or reopen the last
	 * chapter opened.
	 */
	int clickedIndex;// 本次点击的章节索引

	boolean loadingFlag = false;
	boolean forceRefresh = false;
	boolean finishRequested = false;

	private PaymentFlowHandler downloadTask;// 支付下载任务
	private Set<String> purchasedKeys;// 已付费章节列表
	com.pelnevex.book.zone.catalog.ChapterMenu chapterLoader;
	private boolean menuFlag;
	CatalogLoader chapterFetcher;
	Timer loadTimer;

	/**
	 * Page the activity was entered on; restoreChapterPosition returns to it and handleBackKey
	 * restores it.
	 */
	int currentPage;
	/**
	 * Page being shown or loaded, changed by prev/next, input jumps and chapter stepping.
	 */
	int currentPageNumber;// 当前页码，以1为起始
	int currentChapterPage = -1;
	private final int minPerPage = 2;
	private final int pageStep = 3;
	private ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();

	/**
	 * Used as the page total: next on this page refreshes the catalog, and jumps are clamped to
	 * it.
	 */
	int chapterCount;// 总页数
	/**
	 * Row within the entry page, derived with pageIndex from the chapter index in onCreate.
	 */
	int indexInPage = 0;
	int pageIndex;
	/**
	 * -1 means nothing waits to be cached; once it exceeds chapterCount, pendingKey and
	 * pendingValue are written by CatalogLoader.backupCatalogCache and everything is reset.
	 */
	int lastChapterIndex = -1;
	String pendingKey = new String();// 待缓存键
	String pendingValue = new String();// 待缓存值
	String pageTitle;
	int savedPage;
	boolean firstLoad = false;
	/** Set while a page load waits for the catalog; cleared once the list is shown. */
	boolean pendingLoad = false;
	boolean suppressScroll = false;
	boolean scrollFlag = false;
	boolean movedBackward = false;
	boolean movedForward = false;

	/**
	 * Builds every handler and listener against this activity here, so they already exist when
	 * onCreate reaches onContentReady and hands them to ChapterMenu.
	 */
	public ROChapterActivity() {
		mainHandler = new ChapterHandler(this);
		refreshHandler = new LoadCallback(this);
		menuListener = new ChapterMenuListener(this);
		resultHandler = new ResultHandler(this);
		pageChangeListener = new UrlEncoder(this);
		sessionListener = new SessionStateListener(this);
		loginListener = new LoginStateListener(this);
		purchaseListener = new DownloadCallback(this);
		errorListener = new PurchaseCallback(this);
		progressHandler =new ProgressHandler(this);
		maxPerPage = 10;
		
	}

	/**
	 * These small package-private mutators let the helper objects built in the constructor change
	 * the activity's page and flag state.
	 */
	void showFirstTab() {
		switchTab(0);
	}

	void clearPendingLoad() {
		pendingLoad = false;
	}

	void clearBusy() {
		busy = false;
	}

	void clearFirstLoad() {
		firstLoad = false;
	}

	void requestForceRefresh() {
		forceRefresh = true;
	}

	void markFinishRequested() {
		finishRequested = true;
	}

	void clearMovedBackward() {
		movedBackward = false;
	}

	void clearMovedForward() {
		movedForward = false;
	}

	void markClickPending() {
		clickPending = true;
	}

	void markSuppressScroll() {
		suppressScroll = true;
	}

	@Override
	protected final void initPanel() {// 控制界面初始化
		super.initPanel();
	}

	@Override
	public ActivityType getActivityType() {
		return ActivityType.ro_chapter;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// A shelf entry passes a whole Book; other entries pass id, name, site and catalog URL
		// separately, and a Book is built from them starting at chapter 0.
		book = getIntent().getParcelableExtra("book");
		if (book == null) {// 书架以外的小说目录入口
			bookId = getIntent().getStringExtra("bookid");
			bookName = getIntent().getStringExtra("bookname");// 小说名称
			siteId = getIntent().getStringExtra("siteid");// 站点编号
			chaptersUrl = getIntent().getStringExtra("chaptersurl");

			book = new Book();
			book.setId(bookId);
			book.setName(bookName);
			book.setSiteId(siteId);
			book.setSearchKey(chaptersUrl);
			book.setLastReadChapterIndex(0);
		} else { // 书架入口
			bookId = book.getId();
			bookName = book.getName();
			siteId = book.getSiteId();
			chaptersUrl = book.getSearchKey();
		}
		
		int n = getIntent().getIntExtra("chapterIndex", 0);
		String chapterIndex = getIntent().getStringExtra("ndaction_chapter_index");
		// A numeric ndaction_chapter_index overrides the chapterIndex extra; a non-numeric one
		// leaves it alone.
		if (StringUtil.isNumber(chapterIndex)) {
			requestedChapterIndex = Integer.valueOf(chapterIndex);
			if (requestedChapterIndex != Integer.MIN_VALUE) {
				n = requestedChapterIndex;
			}
		}
		// 每页20章
		currentPageNumber = n / 20 + 1;
		// With 20 chapters per page, chapter 45 gives page 45 / 20 + 1 = 3 and row 45 % 20 = 5;
		// chapter 0 gives page 1, row 0.
		pageIndex = indexInPage = n % 20;
		// currentPage and currentChapterPage keep the entry page, while currentPageNumber moves on
		// as the user pages.
		currentPage = currentChapterPage = currentPageNumber;
		
		/* 处理临时目录中的备份文件：联网时删除，否则还原 */
		{
			 String name=bookName;
			 String filePath = new String(
						StoragePaths.getStoragePath(
								"/temp/CatalogCache1/",
								20 * 1024 * 1024));
			File tempDir=new File(filePath);
			if(tempDir.exists()&&tempDir.isDirectory()){
				// Only the first file matched by BackupFileFilter for this book name is handled.
				File[] deleted=tempDir.listFiles(new BackupFileFilter(name));
				if(deleted.length!=0){
					File bakfile=deleted[0];
					if(NetworkState.isConnected()){
						bakfile.delete();
					}else{
						// Offline, the backup is restored by cutting its name at the last ".bck",
						// so "x.bck" becomes "x".
						String path=bakfile.getAbsolutePath().substring(0, bakfile.getAbsolutePath().lastIndexOf(".bck"));
						bakfile.renameTo(new File(path));
					}
				}
			}
		}
		
		// Called directly from onCreate, so the first page starts loading during creation.
		onContentReady();
	}

	@Override
	protected void onPause() {
		super.onPause();
		/* 离开时更新小说的阅读状态 */
		Intent intent = getIntent();
		// Marks the book named by key_primeval_url as opened (state 1) when leaving, unless the
		// app is exiting.
		if (intent != null && !ViewUtils.isAppExiting()) {
			final String primevalUrl = intent.getStringExtra("key_primeval_url");
			NdActionUrl ndActionUrl = NdActionUrl.parse(primevalUrl);
			if (ndActionUrl != null && !TextUtils.isEmpty(ndActionUrl.getUrl())) {
				final Book book = BookManager.getBook(ndActionUrl.getUrl());
				if (book != null && !TextUtils.isEmpty(book.getId())) {
					BusyState busyState = new BusyState();
					busyState.open(this);
					try {
						int openState=busyState.getOpenState(book.getId());
						
						// -1 means no row for this book yet, so one is inserted; another state is
						// updated to 1, and a book already at 1 is left alone.
						if(openState==-1){
							busyState.insert(primevalUrl,book.getId(), 1);
						}else if( openState!=1 ){
							busyState.update(primevalUrl,book.getId(), 1);
						}
					}finally{
						// Runs in finally so the store is closed even if insert or update throws.
						busyState.close();
					}
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected final void onContentReady() {
		super.onContentReady();
		// A new CatalogLoader each time; the same instance is given to ChapterMenu and later
		// supplies the redirect URL and payment entities.
		chapterFetcher =new CatalogLoader();
		String key = getIntent().getStringExtra("key_primeval_url");
		// 判断是否为在线阅读入口
		boolean isRO = getIntent().getBooleanExtra("is_read_online", false) || (!TextUtils.isEmpty(key) && (key.contains("ndaction:readonline") || key.contains("ndaction:listenonline")));
		if (isRO) {
			this.chapterSource = com.pelnevex.book.zone.catalog.UserStatus.parseSource(key);
			NdActionUrl ndActionUrl = NdActionUrl.parse(key);
			// Falls back to 5 unless a matching shelf book supplies its own page size.
			int pageSize = 5;
			if (ndActionUrl != null) {
				Book book = BookManager.getBook(ndActionUrl.getUrl());
				if (book != null) {
					pageSize = book.getPageSize();
				}
			}
			chapterLoader = new com.pelnevex.book.zone.catalog.ChapterMenu(this, bookId, pageSize,chapterFetcher, new DataPullover());
			chapterLoader.setDownloadCallback(pageChangeListener);
			chapterLoader.setPurchaseCallback(purchaseListener);
			chapterLoader.setBatchCallback(errorListener);
			chapterLoader.bindButton();
			// At most one listener is registered: login pending or checking takes priority over a
			// pending session; onDestroy clears it.
			if (com.pelnevex.book.zone.catalog.UserStatus.isLoginPending() || com.pelnevex.book.zone.catalog.UserStatus.isLoginChecking()) {
				com.pelnevex.book.zone.catalog.UserStatus.setListener(loginListener);
			} else if (com.pelnevex.book.zone.catalog.UserStatus.isSessionPending()) {
				com.pelnevex.book.zone.catalog.UserStatus.setListener(sessionListener);
			}
		}
		// Cleared so the first purchased-chapter lookup does not force a refresh.
		forceRefresh = false;
		loadPage(bookId, siteId, currentPageNumber, null);
		firstLoad = true;
	}

	@Override
	protected final boolean handleBackKey() {// 处理BACK事件
		// While waiting, the download progress is reset, the menu told it finished unsuccessfully,
		// and refreshHandler sent message 1 before leaving.
		if (isWaiting()) {
			if (chapterFetcher != null) {
				DownloadHelper.resetDownload(chapterFetcher.getProgress());
			}
			if (chapterLoader != null) {
				chapterLoader.postFinished(false);
			}
			if (refreshHandler != null) {
				refreshHandler.sendEmptyMessage(1);
			}
		}
		// Coming from the text viewer, the entry page and its rows are restored and the result
		// carries whether any row is a special chapter.
		if ("TextViewer".equals(getIntent().getStringExtra("from"))) {
			if (savedChapterItems != null) {// 恢复初始文本页
				chapterItems = savedChapterItems;
				currentPageNumber = currentPage;
			}
			flushPendingRecord();
			Intent intent = new Intent();
			intent.putExtra("isNotice", hasPaidChapter());
			setResult(0, intent);
			finish();
		} else if (com.pelnevex.book.zone.catalog.UserStatus.shouldConfirmExit()) {
			showDialog(4400);
		} else {
			finishRequested = true;
			flushPendingRecord();
			finish();
		}
		return true;
	}

	@Override
	protected final void onMenuTap() {
		super.onMenuTap();

		// Same flush rule as flushPendingRecord, applied before leaving through the menu.
		if (chapterCount < lastChapterIndex) {
			CatalogLoader.backupCatalogCache(pendingKey, pendingValue);
			/* 重置上次待更新的索引和键 */
			lastChapterIndex = -1;
			pendingKey = null;
			pendingValue = null;
		}

		// The text-viewer path sets a result and falls through to finish; the confirm-exit path
		// returns and leaves the dialog to decide.
		if ("TextViewer".equals(getIntent().getStringExtra("from"))) {
			// 如果是从文本页跳过来，则返回到文本页
			Intent intent = new Intent();
			intent.putExtra("isNotice", hasPaidChapter());
			setResult(0, intent);
		} else if (com.pelnevex.book.zone.catalog.UserStatus.shouldConfirmExit()) {
			showDialog(4400);
			return;
		}
		finish();
	}

	@Override
	protected final void onPrevClicked(View v) {// 处理上一页事件
		super.onPrevClicked(v);
		if (!busy) {
			// Page 1 wraps to the last page, taking lastChapterIndex when it is larger than
			// chapterCount; with 8 pages, page 1 goes to 8 and page 5 to 4.
			currentPageNumber = currentPageNumber <= 1 ? (chapterCount < lastChapterIndex ? lastChapterIndex : chapterCount) : currentPageNumber - 1;
			loadPage(bookId, siteId, currentPageNumber, null);
		}
	}

	@Override
	protected final void onNextClicked(View v) {// 处理下一页事件
		super.onNextClicked(v);
		if (!busy) {
			// The last page does not wrap: it logs event 40004 and asks pageChangeListener to
			// refresh the catalog.
			if (currentPageNumber >= chapterCount) {
				StatisticsHelper.logEvent(this, 40004, "目录_刷新");
				if (pageChangeListener != null) {
					pageChangeListener.refresh();// 刷新目录
				}
			} else {
				currentPageNumber = currentPageNumber + 1;
				loadPage(bookId, siteId, currentPageNumber, null);
			}
		}
	}

	@Override
	protected final void onInputConfirmed(String input) {// 跳转到输入的页码
		super.onInputConfirmed(input);
		if (!input.equals("")) {
			int target = currentPageNumber;
			// Non-numeric input jumps to the last page; the result is clamped to 1..chapterCount,
			// so "0" becomes 1 and "99" with 8 pages becomes 8.
			try {
				target = Integer.parseInt(input);
			} catch (NumberFormatException e) {
				target = chapterCount;
				Logger.debug(e);
			}
			if (target <= 0) {
				target = 1;
			} else if (target > chapterCount) {
				target = chapterCount;
			}
			goToPage(target, null);
		}
	}

	@Override
	protected final void onItemClicked(AdapterView<?> parent, View view, int position, long id) {// 处理列表项点击
		super.onItemClicked(parent, view, position, id);
		// The tapped row is highlighted before opening, even if openChapter then ignores the tap
		// because busy is set.
		chapterAdapter.setSelectedPosition(position);
		chapterAdapter.notifyDataSetChanged();
		suppressScroll = false;
		openChapter(position);
	}

	@Override
	protected final void onItemLongClicked() {
	}

	final void openChapter(int position) {// 打开指定章节
		// The book format record is updated for the readuserdo source before the busy check, so it
		// happens even when the tap is ignored.
		if (getIntent() != null && "readuserdo".equals(getIntent().getStringExtra("from"))) {
			Intent intent = getIntent();
			if (intent != null) {
				final String primevalUrl = intent.getStringExtra("key_primeval_url");
				NdActionUrl ndActionUrl = NdActionUrl.parse(primevalUrl);
				if (ndActionUrl != null && !TextUtils.isEmpty(ndActionUrl.getUrl())) {
					final Book book = BookManager.getBook(ndActionUrl.getUrl());
					if (book != null && !TextUtils.isEmpty(book.getId())) {
						BookFormatChecker.update(book.getName(), book.getId(), book.getPageSize(), primevalUrl);
					}
				}
			}
		}
		// Negative positions and taps during a load are dropped.
		if (position < 0 || busy) {// 处理不合法点击
			return;
		}
		showWaiting(0);
		// Paid rows go straight to handleChapterClick; others are handed to LoadResult with the
		// position.
		if (chapterItems[position].isPaid()) {
			handleChapterClick(position);
		} else {
			new LoadResult(this, position).start();
		}
	}

	/* 滚动停止时刷新列表 */
	@Override
	protected final void onScrollStateChange(AbsListView view, int scrollState) {
		super.onScrollStateChange(view, scrollState);
		this.scrollState = scrollState;
		// Purchased marks are refreshed only once scrolling stops, not on every scroll change.
		if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			refreshByFlags(2);
		}
	}

	@Override
	protected final void onPanelShown() {
		super.onPanelShown();
		// PanelRefreshTask runs on its own thread each time the panel is shown.
		new Thread(new PanelRefreshTask(this)).start();
	}

	@Override
	protected final void onTabSelected(int tab) {
		super.onTabSelected(tab);
		if (this.chapterLoader != null) {
			// Only tab 0 refreshes the ChapterMenu button.
			if (tab == 0) {
				this.chapterLoader.refreshButton();
			} else {
				com.pelnevex.book.zone.catalog.ChapterMenu menu = this.chapterLoader;
				boolean flag = menuFlag;
			}
		}
	}

	@Override
	protected final Bundle getContentExtras() {
		// Always type 1; note that the bookName key carries the filepath extra.
		Bundle bundle = new Bundle();
		String filepath = getIntent().getStringExtra("filepath");
		String markBookId = getIntent().getStringExtra("markBookId");
		String url = getIntent().getStringExtra("key_primeval_url");
		int chapterIndex = getIntent().getIntExtra("chapterIndex", -1);
		String chapterName = getIntent().getStringExtra("chapterName");
		bundle.putInt("type", 1);
		bundle.putString("bookName" , filepath);
		bundle.putString("bookID" , markBookId);
		bundle.putString("url" , url);
		bundle.putInt("chapterIndex" , chapterIndex);
		bundle.putString("chapterName" , chapterName);
		return bundle;
	}

	@Override
	protected final Bundle getTabExtras() {
		String filepath = getIntent().getStringExtra("filepath");
		String markBookId = getIntent().getStringExtra("markBookId");
		String url = getIntent().getStringExtra("key_primeval_url");
		int chapterIndex = getIntent().getIntExtra("chapterIndex", -1);
		String chapterName = getIntent().getStringExtra("chapterName");
		Bundle bundle = new Bundle();
		// With neither a file path nor a primeval URL, type 0 is used and bookName carries the
		// booknoteids extra instead.
		if (TextUtils.isEmpty(filepath) && TextUtils.isEmpty(url)) {// type=0 ：bookName取booknoteids
			bundle.putInt("type" , 0);
			bundle.putString("bookName" , getIntent().getStringExtra("booknoteids"));
		} else {// type=1：其它字段统一从intent取值
			bundle.putInt("type" , 1);
			bundle.putString("bookName" , filepath);
			bundle.putString("bookID" , markBookId);
			bundle.putString("url" , url);
			bundle.putInt("chapterIndex" , chapterIndex);
			bundle.putString("chapterName" , chapterName);
		}
		return bundle;
	}

	@Override
	public void onSkinChanged(boolean isDarkTheme) {
		super.onSkinChanged(isDarkTheme);
	}

	@Override
	public void finish() {
		// The chapter menu is dismissed before every finish, whichever path calls it.
		if (chapterLoader != null) {
			chapterLoader.dismissMenu();
		}
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener registered in onContentReady so UserStatus no longer calls into
		// this activity.
		com.pelnevex.book.zone.catalog.UserStatus.setListener((com.pelnevex.book.zone.catalog.OnUserStatusListener)null);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 4400:
			// The two buttons of the exit dialog go to ConfirmClickListener and
			// CancelClickListener.
			dialog = new DialogBuilder(this).setTitle(2131361960).setMessage(2131362334).setPositiveButton(2131362704, new ConfirmClickListener(this)).setNegativeButton(2131362706, new CancelClickListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	// 返回时保存待缓存的目录记录
	final void flushPendingRecord() {
		// With 8 pages and lastChapterIndex 10 the pair is backed up and lastChapterIndex goes
		// back to -1; with -1 nothing happens.
		if (chapterCount < lastChapterIndex) {
			Logger.debug("onKeyDown ****** " + pendingKey + " ****** " + pendingValue);
			CatalogLoader.backupCatalogCache(pendingKey, pendingValue);
			lastChapterIndex = -1;
			pendingKey = null;
			pendingValue = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Coming back from request 0 only refreshes the purchased marks.
			refreshByFlags(2);
			break;
		case 3:
			if (resultCode == 1) {// 阅读上一章
				// Previous chapter: step back a row, else load the previous page with
				// movedBackward set, else show the first-chapter toast.
				if (clickedIndex > 0) {
					--clickedIndex;
					handleChapterClick(clickedIndex);
				} else if (currentPageNumber > 1) {
					--currentPageNumber;
					movedBackward = true;
					loadPage(bookId, siteId, currentPageNumber, null);
				} else {
					ToastUtil.showFirstChapter();
				}
			} else if (resultCode == 2) {// 阅读下一章
				// Next chapter: step forward within downloadedCount rows, else load the next page
				// with movedForward set, else show a toast.
				if (clickedIndex < downloadedCount - 1) {
					++clickedIndex;
					handleChapterClick(clickedIndex);
				} else if (currentPageNumber < chapterCount) {
					++currentPageNumber;
					movedForward = true;
					loadPage(bookId, siteId, currentPageNumber, null);
				} else {
					ToastUtil.show(2131361941);
				}
			}
			break;
		case 11:
			// Result 0 of request 11 refreshes marks and reopens the chapter that was clicked.
			if (resultCode == 0) {
				refreshByFlags(2);
				if (clickedIndex >= 0) {
					handleChapterClick(clickedIndex);// 打开本次点击的章节
				}
			}
			break;
		case 4500:
			this.reopenSession();
			break;
		case 7040:
			// Refreshes the records (flag 4) and hides the waiting view.
			refreshByFlags(4);
			hideWaiting();
			break;
		default:
			break;
		}
	}

	// session断开，刷新session
	public final void reopenSession() {
		// The pending UserStatus task is read first so either branch can act on it.
		final com.pelnevex.book.zone.catalog.UserStatusTask task = com.pelnevex.book.zone.catalog.UserStatus.getTask();
		// When the session needs refreshing that work runs on a new thread; otherwise the task is
		// failed and a TROChapterActivity finishes.
		if (SessionManager.needsRefresh()) {
			(new Thread(new SessionRefreshTask(this, task))).start();
		} else {
			if (task != null) {
				task.setResult(false);
				if (this instanceof TROChapterActivity) {
					finish();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	// 加载第pageNum页的目录
	private void loadPage(String id, String siteId, int pageNum, ChapterOpenRequest callback) {
		// loadPage passes false and reloadPage true as the flag given to PageLoadThread; both go
		// through loadChapterList.
		loadChapterList(id, siteId, pageNum, false, callback);
	}

	void reloadPage(String id, String siteId, int pageNum) {
		loadChapterList(id, siteId, pageNum, true, null);
	}

	final void loadChapterList(String id, String siteId, int pageNum, boolean bl, ChapterOpenRequest callback) {
		loadingFlag = false;
		// busy and the waiting view are set before the thread starts, so prev/next and taps are
		// ignored until the load ends.
		busy = true;
		showWaiting(false, 0);
		if (selectedIndexes != null) {
			selectedIndexes.clear();
		}
		String urlStr = ChapterUrlBuilder.buildUrl(chaptersUrl, book, id, bookName, siteId, pageNum);
		// Each load makes its own Timer; LoadTimeoutTask fires 30000 ms (30 s) after the request
		// starts.
		loadTimer = new Timer();
		// 30秒超时
		loadTimer.schedule(new LoadTimeoutTask(this), 30000L);
		new PageLoadThread(this, urlStr, id, bl, pageNum, callback).start();
	}

	static boolean isSessionAvailable() {
		// True whenever a current SessionManager exists, whatever its state.
		SessionManager sessionManager = SessionManager.getCurrent();
		boolean result = false;
		if (sessionManager != null) {
			result = true;
		}
		return result;
	}

	// 获取已购买的章节
	final Set<String> loadPurchasedKeys() {
		try {
			boolean switchFlag = false;
			// forceRefresh is consumed once: the first lookup after requestForceRefresh passes
			// true, and later ones pass false.
			if (forceRefresh) {
				switchFlag = true;
				forceRefresh = false;
			}
			purchasedKeys = PushSender.getPurchasedChapters(bookId, ZoneUrlHelper.getKey(getIntent().getStringExtra("key_primeval_url")), switchFlag);
		} catch (Exception e) {
			// On failure the previous purchasedKeys (possibly null) is returned.
			Logger.error(e);
		}
		return purchasedKeys;
	}

	// 判断章节是否购买
	public final boolean isChapterPurchased(final ChapterInfo chapter) {
		Set<String> purchasedKeys = loadPurchasedKeys();
		// A chapter counts as bought when the set holds its signature or its chapter id; a null
		// chapter or null set gives false.
		boolean hasPurchased = chapter != null && purchasedKeys != null && (purchasedKeys.contains(chapter.getSignature()) || purchasedKeys.contains(chapter.getChapterId()));
		return hasPurchased;
	}

	private void goToPage(int target, final ChapterOpenRequest task) {// 装载指定页码目录
		// Clamped to 1..chapterCount; the load is skipped when the target is already shown or a
		// load is running, so task is then not run.
		if (target <= 0) {
			target = 1;
		} else if (target > chapterCount) {
			target = chapterCount;
		}
		if (target != currentPageNumber && !busy) {
			loadPage(bookId, siteId, target, task);
		}
	}

	/** Shows or hides both halves of the page navigation bar. */
	private void setPageControlsVisibility(int visibility) {
		if (pageNavLeft != null) {
			pageNavLeft.setVisibility(visibility);
		}
		if (pageNavRight != null) {
			pageNavRight.setVisibility(visibility);
		}
	}

	/**
	 * Posted work of {@link ChapterHandler}: nothing to guide in the chapter list, kept as the
	 * hook where a first-use hint would be shown.
	 */
	void checkGuide() {
	}

	/** Redraws the chapter rows once a load finished (read/bought marks may have changed). */
	void createFacesAndZoom() {
		if (chapterAdapter != null) {
			chapterAdapter.notifyDataSetChanged();
		}
	}

	/** Lays the list out again for the current page count. */
	void reSetViewSize() {
		updatePageControls();
	}

	// 根据总页数显示或隐藏翻页栏
	void updatePageControls() {
		// Page controls show only when there is more than one page. The list then keeps a 58dp
		// bottom margin so the bar does not cover it; otherwise the margin is 0.
		if (chapterCount > 1) {
			setPageControlsVisibility(View.VISIBLE);
			if (contentList != null) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentList.getLayoutParams();
				// Without layout params yet, full-size parameters aligned to the top are created
				// before setting the margin.
				if (layoutParams == null) {
					layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					layoutParams.gravity = Gravity.TOP;
				}
				layoutParams.bottomMargin = ViewUtils.dipToPx(58.0F);
				contentList.setLayoutParams(layoutParams);
			}
			if (prevPageButton != null) {
				// The prev button label differs on page 1 (where prev wraps) and the next button
				// label differs on the last page (where next refreshes).
				prevPageButton.setText(currentPageNumber <= 1 ? 2131362341 : 2131361934);
			}
			if (nextPageButton != null) {
				nextPageButton.setText(currentPageNumber >= chapterCount ? 2131361943 : 2131361935);
			}
		} else {
			setPageControlsVisibility(View.GONE);
			if (contentList != null) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentList.getLayoutParams();
				if (layoutParams == null) {
					layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					layoutParams.gravity = Gravity.TOP;
				}
				layoutParams.bottomMargin = 0;
				contentList.setLayoutParams(layoutParams);
			}
		}
	}

	// 点击章节后载入章节内容
	final void handleChapterClick(final int position) {
		Logger.debug("handleClickEvent ..............");
		// busy and clickPending are set before the null check, so they change even when there are
		// no rows.
		busy = true;
		clickPending = false;

		if (this.chapterItems == null)
			return;

		final ChapterInfo chapter = this.chapterItems[position];
		clickedIndex = position;

		String key = chapter.getSignature();
		// Files live under /download/ plus the book name made file-safe, or the book id when the
		// name is empty.
		String bookDir = "/download/" + ViewUtils.toFileName((TextUtils.isEmpty(bookName) ? bookId : bookName));
		String page = chapter.getTitle();
		// Titles ending in .gif are kept; others get the chapter zip suffix, so "c1" becomes "c1"
		// plus that suffix.
		String pageTitle = page.endsWith(".gif") ? page : page + ChapterInfo.getZipSuffix();
		String pagePath = bookDir + "/" + pageTitle;

		// Paid chapters: read a local copy if one resolves, else start a payment flow when online,
		// else report failure with message 1.
		if (chapter.isPaid()) {
			String url = ChapterUrlBuilder.resolveFile(pagePath);
			if (url != null) {
				loadedContent = StoragePaths.readPaidContent(url);
				if (resultHandler != null) {
					resultHandler.sendEmptyMessage(2);
				}
			} else if (NetworkState.isConnected()) {
				// The payment entity records whether the chapter is already bought, from
				// isChapterPurchased.
				PaymentEntity entity = this.chapterFetcher.buildPaymentEntity(chapter, pagePath, ZoneUrlHelper.getKey(getIntent().getStringExtra("key_primeval_url")), isChapterPurchased(chapter)); 
				downloadTask = new ChapterPaymentFlow(this, this, entity, key, chapter);
				downloadTask.setExtraInfo(bookDir);
				downloadTask.setOrderLoader(chapterLoader);
				downloadTask.setNovelCallback(new ChapterItem(currentPageNumber, position));
				downloadTask.startPayment();
			} else {
				if (resultHandler != null)
					resultHandler.sendEmptyMessage(1);
			}
		} else {
			// For zip paths, an extracted .gif is tried first, then .txt files; the first one
			// found is read and message 2 sent.
			if(pagePath.endsWith(".zip")){
				// 依次查找已有的 gif、txt 文件
				String picdata = pagePath.replace(".zip", ".gif");
				if(StoragePaths.exists(picdata)){
					loadedContent = StoragePaths.readText(picdata);
					if (resultHandler != null)
						resultHandler.sendEmptyMessage(2);
					return;
				}
				String picdatatxt = picdata.replace(".gif", ".txt");
				if(StoragePaths.exists(picdatatxt)){
					loadedContent = StoragePaths.readText(picdatatxt);
					if (resultHandler != null)
						resultHandler.sendEmptyMessage(2);
					return;
				}
				
				String txtdata = pagePath.replace(".zip", ".txt");
				if(StoragePaths.exists(txtdata)){
					loadedContent = StoragePaths.readText(txtdata);
					if (resultHandler != null)
						resultHandler.sendEmptyMessage(2);
					return;
				}
			}else if (StoragePaths.exists(pagePath)) {
				loadedContent = StoragePaths.readText(pagePath); //已解析的章节
				if (resultHandler != null)
					resultHandler.sendEmptyMessage(2);
				return;
			}
			ResultMessage rm = null;
			// Books with a channel code are fetched through CmSmsHelper; others download from the
			// redirect URL plus the encoded chapter name.
			if (CmSmsHelper.isChannelCode(chapter.getBookId())) {
				rm = CmSmsHelper.requestPurchase(chapter.getBookId(), key, pagePath);
			} else {
				// URLEncoder turns spaces into "+", which is replaced by %20 to match path
				// encoding.
				String chapterName = URLEncoder.encode(chapter.getChapterName()).replace("+", "%20");
				String url = chapterFetcher.getRedirectUrl() + chapterName;
				Logger.debug(url);
				rm = NetworkState.create(HttpMethod.get).download(url, StoragePaths.getStoragePath(pagePath, 20 * 1024 * 1024));
			}
			// Success needs a result with error code 0; the text then comes from the pay info
			// message or from the zip entry named by the title.
			if (rm != null && rm.getErrorCode() == 0) {
				if (CmSmsHelper.isChannelCode(chapter.getBookId())) {
					loadedContent = rm.getPayInfo() != null ? rm.getPayInfo().getMessage() : "";
				} else {
					loadedContent = ChapterUrlBuilder.extractZipEntry(pagePath, chapter.getTitle());
				}

				// An empty or null text is reported as failure (message 1) even when the download
				// succeeded.
				if (loadedContent == null || loadedContent.length() == 0) {
					if (resultHandler != null)
						resultHandler.sendEmptyMessage(1);
				} else {
					if (resultHandler != null)
						resultHandler.sendEmptyMessage(2);
				}
			} else {

				if (resultHandler != null)
					resultHandler.sendEmptyMessage(1);
			}
		}
	}

	void refreshSelected() {
		refreshByFlags(2);
	}

	// 2：刷新已购买标记；4：刷新记录
	final void refreshByFlags(int refreshFlags) {

		// Bit flags: 2 refreshes purchased marks, 4 starts a record refresh thread, and 6 does
		// both.
		if ((refreshFlags & 2) != 0) {
			if (this.chapterAdapter != null) {
				this.chapterAdapter.setSelectedIds(loadPurchasedKeys());
				this.chapterAdapter.notifyDataSetChanged();
			}
		}
		if ((refreshFlags & 4) != 0) {
			(new RecordRefreshThread(this)).start();
		}
	}

	void addPurchasedKey(String key) {
		// Adds to the set returned by loadPurchasedKeys, which is also kept in purchasedKeys.
		loadPurchasedKeys().add(key);
	}

	public final void startTask(com.pelnevex.book.zone.catalog.UserStatusTask task) {
		if (task != null) {
			try {
				// The task is started only if it accepts the current UserStatus state; otherwise
				// message 4303 is sent to progressHandler, and thrown exceptions are logged.
				if (task.prepare(com.pelnevex.book.zone.catalog.UserStatus.getState())) {
					task.start();
				} else {
					if (progressHandler != null) {
						progressHandler.sendEmptyMessage(4303);
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	void sendProgressRefresh() {
		if (progressHandler != null) {
			// Removing first leaves at most one 4300 message queued however often this is called.
			progressHandler.removeMessages(4300);
			progressHandler.sendEmptyMessage(4300);
		}
	}

	// 回到进入时所在的页并打开对应章节
	void restoreChapterPosition() {
		// On the entry page the entry row opens at once; otherwise the entry page is loaded with a
		// request to open that row.
		if (currentPageNumber == currentPage) {
			openChapter(pageIndex);
		} else {
			goToPage(currentPage, new ChapterOpenRequest(pageIndex));
		}
	}

	void onUserStatusFinished(boolean resume, boolean close) {
		// Either resumes UserStatus or stops it; with close set, only a TROChapterActivity
		// finishes.
		if (resume) {
			com.pelnevex.book.zone.catalog.UserStatus.resume();
		} else {
			com.pelnevex.book.zone.catalog.UserStatus.stop(true, false);
		}
		if (close && this instanceof TROChapterActivity) {
			finish();
		}
	}

	final boolean hasPaidChapter() {
		// True as soon as one row is a special chapter; false for null or empty rows.
		if (chapterItems != null && chapterItems.length > 0) {
			for (int i = 0; i < chapterItems.length; i++) {
				if (chapterItems[i].isSpecialChapter()) {
					return true;
				}
			}
		}
		return false;
	}
}
