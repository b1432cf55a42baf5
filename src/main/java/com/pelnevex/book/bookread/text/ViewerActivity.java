package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelnevex.book.ReaderActivity;
import com.pelnevex.book.bookread.book.Book;
import com.pelnevex.book.bookread.epub.EpubBook;
import com.pelnevex.book.bookread.loader.BookLoader;
import com.pelnevex.book.bookread.model.BookInfo;
import com.pelnevex.book.bookread.text.textpanel.ReadProgress;
import com.pelnevex.book.bookread.text.textpanel.loader.ChapterPageLoader;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.setting.Setting;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.book.zone.novelzone.ChapterUrlBuilder;
import com.pelnevex.booklib.file.FileCodeHelper;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.parser.chm.ChmCache;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base of the reading screens. It reads what to open from the launching intent (the book file,
 * the chapter, the archive or book list it came from, the position), opens the book's text, and
 * drives the reader through messages: message 1 on its message handler says the content is
 * loaded and starts the reader (105); every other message on its handler goes to handleMessage.
 */
public abstract class ViewerActivity extends ReaderActivity {

	/** Hands messages to the activity; message 1 on the message handler starts the reader. */
	static final class ViewerDispatcher extends Handler {
		private final ViewerActivity activity;
		private final boolean content;

		ViewerDispatcher(ViewerActivity activity, boolean content) {
			super(Looper.getMainLooper());
			this.activity = activity;
			this.content = content;
		}

		@Override
		public void handleMessage(Message msg) {
			if (content && msg.what == 1) {
				activity.onContentLoaded();
				return;
			}
			activity.handleMessage(msg.what, msg.obj, msg.getData());
		}
	}

	protected Handler handler = new ViewerDispatcher(this, false);
	protected Handler messageHandler = new ViewerDispatcher(this, true);

	// What to open
	protected Bundle extras = new Bundle();
	protected String filePath;
	protected String extension;
	protected String fileExtension;
	protected String resolvedPath;
	protected String displayPath;
	protected String title;
	protected String defaultTitle;
	protected String bookTitle;
	protected String bookId;
	protected String siteId;
	protected int siteFlag;
	protected String fromSource;
	protected String fromTag;
	protected String sourceActivity;
	protected String chapterName;
	protected String currentChapterName;
	protected int chapterIndex;
	protected int chapterNumber;
	protected int startChapterIndex;
	protected int previousChapterIndex;
	protected boolean useIntentChapter;
	protected int actualOffset;
	protected int readPosition;
	protected long startPosition;
	protected long endPosition;
	protected long bookPosition;
	protected BookInfo bookInfo;
	protected BookInfo drawConfig;
	protected boolean isMagazine;
	protected String magazineKey;
	protected String magazineIssue;
	protected String resourceKey;
	protected String ownerId;

	// Archives, book lists and other formats
	protected String compressFilePath;
	protected String archiveName;
	protected String entryName;
	protected String rarName;
	protected String relativeDirectory;
	protected int rarPosition;
	protected ArrayList<String> rarList = new ArrayList<String>();
	protected ArrayList<String> rarIndexes;
	protected ArrayList<String> filePathList;
	protected ArrayList<String> fileList;
	protected ArrayList<String> compressEntryIdList;
	protected int filePosition;
	protected EpubBook epubBook;
	protected int chmIndex;
	protected List<String> chapterSource;

	// Reading state
	protected BookViewer bookViewer = new BookViewer();
	protected ChapterPageLoader pageLoader;
	/** The online book's catalog, under both names the reader uses. */
	protected ChapterUrlBuilder catalog;
	protected ChapterUrlBuilder readProgress;
	protected boolean isNetBook;
	protected boolean isOnlineChapter;
	protected boolean hideNextTitle;
	protected ChapterLoadAsyncThread downloadTask;
	protected String nextChapter;
	protected File nextFile;
	protected File prevFile;
	protected ChmCache chmBook;
	protected int nextChmIndex;
	protected int prevChmIndex;
	protected boolean contentReady;
	protected boolean pageReady;
	protected boolean autoPlayStarted;
	protected boolean cachePageState = true;
	protected boolean atEnd;
	protected boolean keyLocked;
	protected Boolean destroyed = Boolean.FALSE;
	protected boolean stateRestored;
	protected boolean isNeedSkinSwitch;
	protected int screen_set;
	protected Boolean stopped = Boolean.FALSE;
	protected Boolean exiting = Boolean.FALSE;
	protected Boolean finishRequested = Boolean.FALSE;
	protected Intent pendingIntent;

	// Buying
	protected boolean needsPurchase;
	protected boolean awaitingPayment;
	protected String purchaseCode;
	protected java.io.Serializable paymentEntity;

	// Stores
	protected BookDatabase bookDb = new BookDatabase();
	protected ChapterDatabase recordDb = new ChapterDatabase();
	protected FavoriteStore favoriteDb = new FavoriteStore();
	protected final ArchiveManager archiveManager = new ArchiveManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stateRestored = savedInstanceState != null;
		readIntent(getIntent());
		// The subclass builds its views after this returns; the content loads once it has.
		messageHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed)
					loadContent();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onReloadIntent(null, intent);
	}

	/** Opens what the intent names in this screen, instead of starting another. */
	public void onReloadIntent(Bundle bundle, Intent intent) {
		setIntent(intent);
		readIntent(intent);
		loadContent();
	}

	/** Reads the book, chapter and position to open from the intent's extras. */
	protected void readIntent(Intent intent) {
		Bundle b = intent == null ? null : intent.getExtras();
		// A chapter that this reader fetched for its online book comes back with the reader's
		// bookTitle and file (bookPath) where TextViewerMessageHandler puts "siteID" and "bookID"
		// (no file yet while a sold chapter that a record named is fetched): it is the same book,
		// whose ids and title stay.
		String keptTitle = null;
		if (b != null && TextUtils.equals(filePath, b.getString("bookID"))
				&& TextUtils.equals(bookTitle, b.getString("siteID"))) {
			intent.putExtra("siteID", siteId).putExtra("bookID", bookId);
			b = intent.getExtras();
			keptTitle = bookTitle;
		}
		extras = b == null ? new Bundle() : b;
		filePath = extras.getString("absolutePath");
		if (filePath == null && intent != null && intent.getData() != null)
			filePath = intent.getData().getPath();
		fromSource = extras.getString("from");
		fromTag = fromSource;
		sourceActivity = fromSource;
		chapterName = extras.getString("chapterName");
		currentChapterName = chapterName;
		chapterIndex = extras.getInt("chapterIndex", 0);
		chapterNumber = chapterIndex;
		startChapterIndex = chapterIndex;
		previousChapterIndex = chapterIndex;
		useIntentChapter = extras.containsKey("chapterIndex");
		actualOffset = extras.getInt("actualOffset", 0);
		bookId = extras.getString("bookID");
		siteId = extras.getString("siteID");
		siteFlag = extras.getInt("siteFlag", 0);
		compressFilePath = extras.getString("compressFileAbsolutePath", extras.getString("compressfilepath"));
		archiveName = extras.getString("archiveName");
		entryName = extras.getString("entryName");
		filePathList = extras.getStringArrayList("filePathList");
		fileList = extras.getStringArrayList("fileList");
		compressEntryIdList = extras.getStringArrayList("compressEntryIdList");
		filePosition = extras.getInt("filePosition", 0);
		// The archive's book list, as the shelf and the file browser hand it on.
		if (filePathList != null) {
			rarList = filePathList;
			rarIndexes = compressEntryIdList;
			rarPosition = filePosition;
		}
		ArrayList<String> chapters = extras.getStringArrayList("chaptersList");
		chapterSource = chapters;
		if (chapters != null) {
			rarList = chapters;
			rarPosition = Math.max(0, chapters.indexOf(chapterName));
		}
		isMagazine = intent != null && intent.hasExtra("magazineId");
		extension = extensionOf(filePath);
		fileExtension = extension;
		resolvedPath = filePath;
		displayPath = filePath;
		defaultTitle = filePath == null ? null : new File(filePath).getName();
		title = !TextUtils.isEmpty(extras.getString("bookname")) ? extras.getString("bookname") : defaultTitle;
		bookTitle = keptTitle != null ? keptTitle : title;
		finishRequested = Boolean.FALSE;
	}

	static String extensionOf(String path) {
		if (path == null)
			return "";
		int dot = path.lastIndexOf('.');
		int slash = path.lastIndexOf('/');
		return dot > slash ? path.substring(dot).toLowerCase(Locale.getDefault()) : "";
	}

	/**
	 * Opens the book file's text and puts it in the viewer. A reader intent handed on by the
	 * subclass (pendingIntent: the chapter an online book's helper fetched) becomes this screen's
	 * intent first, so the chapter file is what opens.
	 */
	protected void loadContent() {
		if (pendingIntent != null) {
			Intent next = pendingIntent;
			pendingIntent = null;
			// The chapter stays part of the online book that the store's link opened.
			if (!next.hasExtra("key_entity"))
				next.putExtra("key_entity", getIntent().getSerializableExtra("key_entity"));
			setIntent(next);
			readIntent(next);
		}
		if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile())
			return;
		String ext = extensionOf(filePath);
		if (ext.equals(".zip") || ext.equals(".rar") || ext.equals(".epub") || ext.equals(".chm")
				|| ext.equals(".ndz") || ext.equals(".pdf"))
			return;
		BookLoader loader = bookViewer.getBookLoader();
		if (loader == null || !loader.getFile().getAbsolutePath().equals(new File(filePath).getAbsolutePath())) {
			loader = new FileCodeHelper(new File(filePath), 0);
			try {
				loader.open();
			} catch (IOException e) {
				return;
			}
			bookViewer.setBookLoader(loader);
		}
	}

	/**
	 * The chapter loader finished: its chapter becomes the viewer's text, the screen's own load of
	 * that text starts and the reader starts.
	 */
	protected void onContentLoaded() {
		if (pageLoader != null && pageLoader.getCurrentChapter() != null
				&& pageLoader.getCurrentChapter().getBookSource() != null)
			bookViewer.setBookLoader(pageLoader.getCurrentChapter().getBookSource());
		startBackgroundLoad();
		bookViewer.setChapterIndex(chapterIndex);
		if (hasExtension(".chm"))
			findNextChmTopic();
		if (hasExtension(".epub"))
			findNextEpubChapter();
		handler.sendEmptyMessage(105);
	}

	/**
	 * The CHM topics after and before the open one: their indexes and text files, or a null file
	 * past the first or last topic.
	 */
	private void findNextChmTopic() {
		nextFile = null;
		prevFile = null;
		try {
			chmBook = ChmCache.open(filePath);
			nextChmIndex = chapterIndex + 1;
			prevChmIndex = chapterIndex - 1;
			if (nextChmIndex < chmBook.getEntryCount())
				nextFile = chmBook.extractText(nextChmIndex);
			if (prevChmIndex >= 0)
				prevFile = chmBook.extractText(prevChmIndex);
		} catch (IOException e) {
			Logger.error(e);
		}
	}

	/** The EPUB chapters after and before the open one: their text files, or null past the ends. */
	private void findNextEpubChapter() {
		nextFile = null;
		prevFile = null;
		try {
			if (epubBook == null)
				epubBook = EpubBook.open(filePath);
			if (chapterIndex + 1 < epubBook.getChapterCount())
				nextFile = epubBook.extractChapter(chapterIndex + 1);
			if (chapterIndex > 0)
				prevFile = epubBook.extractChapter(chapterIndex - 1);
		} catch (IOException e) {
			Logger.error(e);
		}
	}

	/** Clears what the previous book set before another one opens in this screen. */
	protected void resetState() {
		contentReady = false;
		pageReady = false;
		atEnd = false;
		pageLoader = null;
		epubBook = null;
	}

	protected void initReader() {
		contentReady = false;
		if (filePath != null && new File(filePath).getParentFile() != null)
			relativeDirectory = new File(filePath).getParent();
	}

	protected abstract void handleMessage(int what, Object obj, Bundle bundle);

	protected ReadProgress createSnapshot() {
		return null;
	}

	/** The position as a snapshot, titled with the chapter. */
	protected ReadProgress getReadProgress() {
		ReadProgress progress = createSnapshot();
		if (progress == null)
			progress = new ReadProgress(0, 0, ReadProgress.getInstance().getPercent(), 0);
		progress.title = !TextUtils.isEmpty(currentChapterName) ? currentChapterName : chapterName;
		return progress;
	}

	protected void savePosition() {
		ReadProgress progress = getReadProgress();
		ReadProgress.getInstance().setChapterOffset(progress.offset);
	}

	protected void saveProgress(boolean saveNow) {
		savePosition();
	}

	/** Saves the position now. */
	public void saveProgress() {
		saveProgress(true);
	}

	/**
	 * Keeps the place read in the book's history row: the shelf reopens the book there. A book read
	 * online keeps its name and store address in the row, which reopen it as the book, and its
	 * reading record (the chapter read) in its info file, which BookManager.getBook reads. The
	 * chapter kept is the one shown, which the screen's intent names: a key's load moves
	 * chapterIndex (and previousChapterIndex) before its chapter comes, and a declined offer leaves it.
	 */
	protected void saveBookProgress() {
		if (TextUtils.isEmpty(filePath) || isMagazine)
			return;
		ReadProgress progress = getReadProgress();
		int shown = isOnlineBook() ? getIntent().getIntExtra("chapterIndex", chapterIndex) : chapterIndex;
		ChapterDatabase db = new ChapterDatabase();
		try {
			db.open();
			BookmarkRecord record = db.find(filePath);
			if (record == null) {
				record = new BookmarkRecord();
				record.setPath(filePath);
			}
			if (!TextUtils.isEmpty(bookId))
				record.setBookId(bookId);
			record.setLocation(progress.offset);
			record.setSectOffset(progress.section);
			record.setActualOffset(actualOffset);
			record.setPercent((int) (ReadProgress.getInstance().getPercent() * 100));
			record.setChapterIndex(shown);
			record.setChapterName(progress.title);
			record.setReadTime(System.currentTimeMillis());
			NdActionUrl link = NdActionUrl.parse(getIntent().getStringExtra("key_primeval_url"));
			if (link != null && isOnlineBook() && !TextUtils.isEmpty(bookId)) {
				// the chapter list's link names the book by "name" (as ReaduserdoNdAction reads it)
				String listName = UrlUtil.getParam(link.getUrl(), "name");
				String name = UrlUtil.getParam(link.getUrl(), "bookname") == null && listName != null
						? listName : ViewUtils.getBookNameFromUrl(link.getUrl());
				Book book = new Book();
				book.setId(bookId);
				book.setName(TextUtils.isEmpty(name) ? bookId : name);
				book.setSiteId(siteId);
				book.setSearchKey(link.getUrl());
				book.setLastReadChapterIndex(shown);
				synchronized (Book.class) { // a reader opening meanwhile reads it whole (ListenOnlineHelper)
					Book.saveInfo(bookId, book);
				}
				record.setTitle(book.getName());
				record.setUrl(link.toString());
			}
			db.addHistory(record);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			db.close();
		}
	}

	protected boolean loadBookContent(boolean autoPlay, int offset) {
		return false;
	}

	protected boolean startBackgroundLoad() {
		return false;
	}

	protected boolean startPaymentDownload() {
		return false;
	}

	/** The end of the book was reached. */
	protected void onReachEnd() {
		atEnd = true;
	}

	/** Back from the end screen the reader is no longer at the end: keys turn its pages again. */
	@Override
	protected void onRestart() {
		super.onRestart();
		atEnd = false;
	}

	/** Hands key and value back to the screen that opened this one. */
	protected void finishWithResult(String key, String value) {
		Intent data = new Intent();
		data.putExtra(key, value);
		setResult(RESULT_OK, data);
	}

	// ---------------------------------------------------------------- opening other entries

	private void launch(Bundle bundle) {
		Intent intent = new Intent(this, getClass());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void openChapter(int chapterIndex, boolean autoScroll, int jumpState, int playbookMode) {
		Bundle b = new Bundle();
		b.putString("absolutePath", filePath);
		b.putInt("chapterIndex", chapterIndex);
		b.putBoolean("key_auto_scroll", autoScroll);
		b.putInt("key_jump_state", jumpState);
		b.putInt("key_auto_playbook", playbookMode);
		launch(b);
	}

	protected void openChapterWithSource(int chapterIndex, boolean autoScroll, int jumpState, int playbookMode) {
		openChapter(chapterIndex, autoScroll, jumpState, playbookMode);
	}

	protected void openArchiveEntry(String path, String archiveName, boolean autoPlay, int jumpState, int offset) {
		Bundle b = buildExtras(path, archiveName);
		b.putBoolean("key_auto_scroll", autoPlay);
		b.putInt("key_jump_state", jumpState);
		b.putInt("key_auto_playbook", offset);
		launch(b);
	}

	protected void openFileWithExtras(String path, String name, boolean autoScroll, int jumpState, int playbookMode) {
		openArchiveEntry(path, name, autoScroll, jumpState, playbookMode);
	}

	protected void openCompressEntry(boolean autoScroll, int jumpState, int playbookMode) {
		if (compressFilePath != null)
			openArchiveEntry(compressFilePath, entryName, autoScroll, jumpState, playbookMode);
	}

	protected void openNdzEntry(File file, boolean autoPlay, int jumpState, int offset) {
		Bundle b = new Bundle();
		b.putString("absolutePath", file.getAbsolutePath());
		b.putBoolean("key_auto_scroll", autoPlay);
		b.putInt("key_jump_state", jumpState);
		b.putInt("key_auto_playbook", offset);
		launch(b);
	}

	/** The extras that open the entry name of the archive or list at path. */
	protected Bundle buildExtras(String path, String name) {
		Bundle b = new Bundle();
		b.putString("absolutePath", path);
		b.putString("chapterName", name);
		b.putString("archiveName", name);
		b.putString("from", fromTag);
		if (rarList != null)
			b.putStringArrayList("chaptersList", rarList);
		return b;
	}

	// ---------------------------------------------------------------- what is open

	public boolean hasExtension(String ext) {
		return filePath != null && filePath.toLowerCase(Locale.getDefault()).endsWith(ext.toLowerCase(Locale.getDefault()));
	}

	/** Whether the open file has one of the suffixes of the array resource. */
	public boolean isFormat(int suffixArrayId) {
		return filePath != null && ViewUtils.matchesExtension(filePath, suffixArrayId);
	}

	public boolean isFileFormat(int suffixArrayId) {
		return isFormat(suffixArrayId);
	}

	public boolean isFileType(String ext) {
		return hasExtension(ext);
	}

	/** A book read from the content server rather than a shelf file. */
	public boolean isOnlineBook() {
		return (bookInfo != null && bookInfo.isOnlineBook()) || getIntent().getSerializableExtra("key_entity") != null
				|| (extras.getBoolean("ro", false) && !TextUtils.isEmpty(bookId));
	}

	public boolean isOnline() {
		return isOnlineBook();
	}

	/** The text comes from the content server's chapter URLs rather than from a file. */
	public boolean isLocalSource() {
		return isOnlineBook() && TextUtils.isEmpty(filePath);
	}

	/** Opened from outside the app (a view intent with a file). */
	public boolean isExternalSource() {
		Intent intent = getIntent();
		return intent != null && Intent.ACTION_VIEW.equals(intent.getAction());
	}

	public boolean isListenOnline() {
		return getIntent().getIntExtra("key_auto_playbook_from_bookshop", 0) == 1;
	}

	public boolean isListenActive() {
		return isListenOnline() || getIntent().getIntExtra("key_auto_playbook", 0) != 0;
	}

	/** Online books whose chapters can be downloaded for offline reading. */
	public boolean isDownloadEnabled() {
		return isOnlineBook() && !TextUtils.isEmpty(bookId);
	}

	public boolean isPushDisabled() {
		return !isOnlineBook() || TextUtils.isEmpty(bookId);
	}

	/** A book bought or free needs no pay entry; the buy state comes with the chapter. */
	public boolean isPaid() {
		return !needsPurchase;
	}

	public boolean isFree() {
		return !needsPurchase && !awaitingPayment;
	}

	public boolean hasPayEntry() {
		return needsPurchase && !TextUtils.isEmpty(purchaseCode);
	}

	public boolean isPageable() {
		return contentReady;
	}

	public boolean canTurnBack() {
		return rarPosition > 0 || chapterIndex > 0;
	}

	/**
	 * Opens the CHM topic or EPUB chapter before the one that opened, or the entry before the
	 * current one of the book list; false when there is none.
	 */
	protected boolean loadPreviousContent(int jumpState) {
		if (prevFile != null && (hasExtension(".chm") || hasExtension(".epub"))) {
			openChapter(hasExtension(".chm") ? prevChmIndex : epubBook.prevChapter(startChapterIndex), false, jumpState, 0);
			return true;
		}
		if (rarList == null || rarPosition <= 0 || rarPosition > rarList.size())
			return false;
		rarPosition--;
		rarName = rarList.get(rarPosition);
		openArchiveEntry(filePath, rarName, false, jumpState, 0);
		return true;
	}

	public String getChapterName() {
		return !TextUtils.isEmpty(currentChapterName) ? currentChapterName : chapterName;
	}

	/** The name of a chapter of the book list, or "" past its ends. */
	protected static String getChapterName(List<String> chapters, int index) {
		return chapters != null && index >= 0 && index < chapters.size() ? chapters.get(index) : "";
	}

	public String getCommentUrl() {
		return TextUtils.isEmpty(bookId) ? null : "comment?bookid=" + Uri.encode(bookId);
	}

	// ---------------------------------------------------------------- URLs of online books

	protected static String decodeUrl(String url) {
		if (url == null)
			return null;
		try {
			return URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return url;
		}
	}

	/** The value of a query parameter of url, or null. */
	protected static String queryParam(String url, String name) {
		if (url == null)
			return null;
		int q = url.indexOf('?');
		String query = q >= 0 ? url.substring(q + 1) : url;
		for (String part : query.split("[&,)]")) {
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name))
				return decodeUrl(part.substring(eq + 1));
		}
		return null;
	}

	public static String parseBookId(String url) {
		return queryParam(url, "bookid");
	}

	/** The id bookmarks of a book go under: the online id in a URL, else the file name. */
	protected static String getMarkBookId(String pathOrUrl) {
		String id = parseBookId(pathOrUrl);
		return id != null ? id : (pathOrUrl == null ? null : new File(pathOrUrl).getName());
	}

	/** The shelf file of an online book's URL: its .ndl file. */
	protected static String getBookPath(String url) {
		String id = parseBookId(url);
		return id == null ? null : com.pelnevex.book.bookread.format.BookFormatChecker.fileFor(id).getAbsolutePath();
	}

	protected String resolvePath(String url) {
		String path = getBookPath(url);
		return path != null ? path : filePath;
	}

	/** The catalog of the online book being read. */
	protected void loadCatalog() {
		catalog = ChapterUrlBuilder.getInstance();
		// A book that the store's read-online link opened reads its chapters from the link's
		// catalogue, not from another online book read before it.
		NdActionUrl link = getIntent().getSerializableExtra("key_entity") instanceof NdActionUrl
				? (NdActionUrl) getIntent().getSerializableExtra("key_entity") : null;
		if (link != null && (catalog == null || !TextUtils.equals(link.getUrl(), catalog.getUrl()))) {
			String name = UrlUtil.getParam(link.getUrl(), "bookname") != null
					? ViewUtils.getBookNameFromUrl(link.getUrl()) : null;
			catalog = ChapterUrlBuilder.create(bookId, link.getUrl(), siteId, TextUtils.isEmpty(name) ? bookId : name);
		}
		readProgress = catalog;
		isNetBook = catalog != null;
	}

	/** Opens the full settings screen. */
	public void openSettings() {
		startActivity(new Intent(this, Setting.class));
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		stopped = Boolean.TRUE;
		handler.removeCallbacksAndMessages(null);
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** The book row of the bookshelf database ("BookDB"), by file path. */
	protected static final class BookDatabase {
		private android.database.sqlite.SQLiteDatabase db;

		public void open() {
			db = com.pelnevex.book.ApplicationInit.appContext.openOrCreateDatabase("BookDB", android.content.Context.MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS BookInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, Path VARCHAR, "
					+ "Name VARCHAR, Author VARCHAR, Size LONG, Time LONG, Type INTEGER, Cover VARCHAR, Summary VARCHAR, "
					+ "ChapterIndex INTEGER, SiteId VARCHAR, BookId VARCHAR, SiteFlag INTEGER)");
		}

		public Cursor queryBook(String path) {
			return db.rawQuery("SELECT * FROM BookInfo WHERE Path = ?", new String[] { path == null ? "" : path });
		}

		public void close() {
			if (db != null)
				db.close();
			db = null;
		}
	}
}
