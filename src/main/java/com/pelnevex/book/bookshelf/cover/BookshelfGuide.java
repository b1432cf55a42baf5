/*
 * Runs the bookshelf cover screen's actions: opening a book and recording it, confirming and
 * dispatching deletes, and starting the transfer server or the local file browser. Results from
 * background work reach the screen through guideHandler, which ZoneSyncListener and ImportTask
 * post to. The inherited listener is created once here and collects the book keys that
 * saveBookToShelf finds in the record database.
 */
package com.pelnevex.book.bookshelf.cover;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.bookread.db.BookRecordDb;
import com.pelnevex.book.bookshelf.BookCacheRegistry;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;
import com.pelnevex.book.browser.filebrowser.FileBrowser;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.zone.TaskRunner;
import com.pelnevex.book.zone.push.ChapterPushScheduler;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.miniserver.ServerLauncher;

import java.io.File;

public final class BookshelfGuide extends CoverManager {
	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that constructs this guide.
	 */
	Handler guideHandler = new GuideHandler(this);
	Activity activity;
	private FileBrowserHelper fileManager;

	public BookshelfGuide(Activity activity, boolean isScroll) {
		this.activity = activity;
		this.fileManager = FileBrowserHelper.create(activity);
		// The listener is only built when the inherited field is still null; in scroll mode it
		// gets no sync callback and no chapter push is scheduled.
		if (listener == null) {
			listener = new TaskRunner();
			if (!isScroll) {
				listener.setCallback(new ZoneSyncListener(this));
				if (ChapterPushScheduler.hasCachedEntries()) {
					ChapterPushScheduler.scheduleChapterPush();
				}
			}
		}
	}
	
	public final void showDeleteConfirm(BookItem book, View view, ViewCallback callback) {
		File file = book.getFile();
		String fileName = BookFileUtils.getDeleteMessage(file, activity);
		DialogBuilder builder = new DialogBuilder(activity);
		// The positive button hands file, item, callback and view to FileActionClickListener,
		// which does the checks and the removal.
		builder.setTitle(R.string.warming).setMessage(fileName)
				.setPositiveButton(R.string.sure, new FileActionClickListener(this, file, book, callback, view))
				.setNegativeButton(R.string.cancel, new CancelClickListener(this))
				.create().show();
	}

	@Override
	public final void openBook(BookItem book) {
		File file = book.getFile();
		if (!file.exists()) {
			file = new File(file.getAbsolutePath());
		}
		this.fileManager.openFile(file);
		// Records the opened book: the key found for its absolute path goes to saveBookToShelf,
		// which ignores an empty key.
		saveBookToShelf(BookCacheRegistry.getBookKey(file.getAbsolutePath()));
	}

	void saveBookToShelf(String bookPath) {
		if (!TextUtils.isEmpty(bookPath)) {
			BookRecordDb helper = new BookRecordDb(this.activity);
			try {
				helper.open();
				// Only keys that already have a record are added; an exception is logged and
				// swallowed, and the finally block closes the database on both the return path and
				// the exception path.
				if (!TextUtils.isEmpty(bookPath) && helper.hasRecord(bookPath)) {
					listener.add(bookPath);
				}
				return;
			} catch (Exception e) {
				Logger.e(e);
			}finally{
				helper.close();
			}
		}
	}

	public final void buildItems() {
		StatisticsHelper.logEvent(this.activity, 10035, "无书籍引导_WIFI传输");
		ServerLauncher.getInstance().launch(this.activity, null, -1);
	}

	public final void startLocalImport() {
		StatisticsHelper.logEvent(this.activity, 10036, "无书籍引导_本地书籍");
		Intent intent = new Intent(this.activity, FileBrowser.class);
		intent.putExtra("FromAddbook", true);
		this.activity.startActivity(intent);
	}

	@Override
	public final void attachView(LinearLayout parent, SuperBookshelfActivity callback) {
		super.attachView(parent, callback);
		if (this.view != null)
			this.view.setListener(new GuideBookCallback(this));
	}

	/** The toolbar's back button: as the back key. */
	public final void onToolbarBack() {
		activity.onBackPressed();
	}

	public final void refreshShelf() {
		if (this.view != null)
			this.view.showCommunity();
	}
}
