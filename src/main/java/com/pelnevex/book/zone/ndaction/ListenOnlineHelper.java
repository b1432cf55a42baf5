package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelnevex.book.bookread.book.Book;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.BookManager;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.favorite.model.BookMark;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.book.payment.PaymentEntity;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ZoneUtils;
import com.pelnevex.book.zone.novelzone.CatalogLoader;
import com.pelnevex.book.zone.novelzone.ChapterInfo;
import com.pelnevex.booklib.data.entity.ReadRecord;

import java.io.File;

/**
 * Opens the chapter of an online book that a read-online (or listen-online) action names: the
 * catalog page holding it is loaded, the chapter fetched into the book's download folder
 * (LoadChapterTask), and the reader opened at it. The reader may also drive it itself (init, then
 * buildIntent) when read-online actions open in the reader (enabled / useReader).
 */
public final class ListenOnlineHelper {

	/** Read-online actions open the text reader, which loads the chapter through this helper. */
	public static boolean enabled = true;

	/** Listen-online actions open the text reader too. */
	public static boolean useReader = true;

	/** A chapter is being loaded. */
	static boolean active;

	final Activity activity;
	private final boolean createNdl;
	boolean autoScroll;

	NdActionUrl actionUrl;
	Book book;
	int chapterIndex;
	ReadRecord bookmark;
	CatalogLoader catalogLoader;
	ChapterInfo chapter;
	String downloadDir;
	String filePath;
	File cacheFile;
	PaymentEntity paymentEntity;
	Intent intent;

	/** Results of the chapter lookup: 1 no network, 2 file at hand (cacheFile), 4 payment needed. */
	final Handler loadHandler;

	/** Results of the load: 0 done, 1 failed, 2 open intent, 3 open intent for a result. */
	final Handler uiHandler;

	public ListenOnlineHelper(Activity activity, NdActionUrl entity, boolean createNdl) {
		this.activity = activity;
		this.actionUrl = entity;
		this.createNdl = createNdl;
		if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
			// not while the reader that this one replaces rewrites the record (ViewerActivity.saveBookProgress)
			synchronized (Book.class) {
				book = BookManager.getBook(entity.getUrl());
			}
			if (book == null) {
				book = new Book();
				book.setId(ZoneUtils.extractBookId(entity.getUrl()));
				book.setName(UrlUtil.getParam(entity.getUrl(), "bookname") != null
						? ViewUtils.getBookNameFromUrl(entity.getUrl()) : null);
				book.setSearchKey(entity.getUrl());
				book.setLastReadChapterIndex(0);
			}
			chapterIndex = book.getLastReadChapterIndex();
			// the record a history or bookmark link was opened with (NdActionDispatcher.handleFavorite)
			bookmark = entity.getPosition() == 1 ? entity.getFavoriteFolder()
					: entity.getPosition() == 2 ? entity.getFavoriteItem() : entity.getFavorite();
			if (bookmark instanceof BookmarkRecord) // a history row reopens its own chapter, at whose place it was left
				chapterIndex = ((BookmarkRecord) bookmark).getChapterIndex();
		}
		Looper looper = Looper.getMainLooper();
		loadHandler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				onLoaded(msg.what);
			}
		};
		uiHandler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				onResult(msg.what, msg.obj instanceof Intent ? (Intent) msg.obj : null);
			}
		};
	}

	public boolean isAvailable() {
		return activity != null && book != null && !TextUtils.isEmpty(book.getSearchKey());
	}

	public boolean isReady() {
		return isAvailable() && !active;
	}

	public void setChapterIndex(int index) {
		chapterIndex = index;
	}

	/** Loads the chapter in the background and opens the reader at it. */
	public void open(boolean autoScroll) {
		if (!isReady()) {
			return;
		}
		this.autoScroll = autoScroll;
		active = true;
		new LoadChapterTask(this, book, chapterIndex, actionUrl, bookmark).start();
	}

	public void start(boolean autoScroll) {
		open(autoScroll);
	}

	/** Loads the chapter on the calling thread (the reader calls it off its main thread). */
	public void init(boolean byHistory) {
		if (isAvailable()) {
			active = true;
			new LoadChapterTask(this, book, chapterIndex, actionUrl, bookmark).run();
		}
	}

	/** The reader intent for the chapter loaded by init, null when it could not be had. */
	public Intent buildIntent() {
		if (intent == null && cacheFile != null) {
			intent = chapterIntent(cacheFile.getAbsolutePath());
		}
		return intent;
	}

	/** The chapter that init found sold and not on the phone (its payment built), or -1. */
	public int getSoldChapter() {
		return paymentEntity != null ? chapterIndex : -1;
	}

	/** The title of the chapter that init found (a sold one too), or null. */
	public String getChapterTitle() {
		return chapter != null ? chapter.getTitle() : null;
	}

	/** The book's id, as the reader intent names it. */
	public String getBookId() {
		return book != null ? book.getId() : null;
	}

	private Intent chapterIntent(String path) {
		Intent readerIntent = new Intent(activity, TextViewerActivity.class);
		readerIntent.putExtra("absolutePath", path);
		readerIntent.putExtra("ro", true);
		readerIntent.putExtra("chapterIndex", chapterIndex);
		readerIntent.putExtra("bookID", getBookId());
		readerIntent.putExtra("key_primeval_url", actionUrl != null ? actionUrl.toString() : null);
		readerIntent.putExtra("key_create_ndl", createNdl);
		// the record's place, as LoadChapterTask puts it
		if (bookmark instanceof BookMark) {
			BookMark mark = (BookMark) bookmark;
			putPlace(readerIntent, mark.getPrimevalUrl(), mark.getLocation(), mark.getSectOffset(), mark.getActualOffset());
		} else if (bookmark instanceof FavoriteEntry) {
			FavoriteEntry favorite = (FavoriteEntry) bookmark;
			putPlace(readerIntent, favorite.getPrimevalUrl(), favorite.getLocation(), favorite.getSectOffset(), (int) favorite.getActualOffset());
		} else if (bookmark instanceof BookmarkRecord) {
			BookmarkRecord record = (BookmarkRecord) bookmark;
			putPlace(readerIntent, record.getPrimevalUrl(), record.getLocation(), record.getSectOffset(), record.getActualOffset());
		}
		return readerIntent;
	}

	private static void putPlace(Intent intent, String primevalUrl, long location, int sectOffset, int actualOffset) {
		intent.putExtra("key_primeval_url", primevalUrl);
		intent.putExtra("location", location);
		intent.putExtra("sectOffset", sectOffset);
		intent.putExtra("actualOffset", actualOffset);
	}

	void onLoaded(int what) {
		switch (what) {
		case 1:
			active = false;
			ToastUtil.show(2131361821);
			break;
		case 2:
			onResult(2, buildIntent());
			break;
		case 4:
			active = false;
			if (paymentEntity != null && !(activity instanceof TextViewerActivity)) { // the reader fetches or offers it itself
				NdActionDispatcher.create(activity).startPayment();
			}
			break;
		default:
			break;
		}
	}

	void onResult(int what, Intent result) {
		switch (what) {
		case 1:
			active = false;
			ToastUtil.show(2131361957);
			break;
		case 2:
			active = false;
			if (result != null && activity != null && !(activity instanceof TextViewerActivity)) {
				activity.startActivity(result);
			}
			break;
		case 3:
			active = false;
			if (result != null && activity != null) {
				activity.startActivityForResult(result, 3);
			}
			break;
		default:
			active = false;
			break;
		}
	}
}
