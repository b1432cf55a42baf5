/*
 * Runs chapter splitting as a bound service: onBind reads the file path, chapter name, code and
 * request code from the intent and picks the file to split. A .txt file is split in place, while
 * .zip and .rar files use a temp file named after the chapter. startSplitThread launches
 * SplitThread, and updateProgress and notifyFinish report to progressListener. The outcome is
 * recorded in the chaptersplitstate table through BusyState. The static sActiveSplitter and
 * sStopped are shared by all instances, so stopSplitting, which onDestroy also calls, halts
 * whichever split is current.
 */
package com.pelnevex.book.bookread.text;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;

import com.pelnevex.book.R;
import com.pelnevex.book.common.state.BusyState;
import com.pelnevex.book.common.database.SqlUtils;
import com.pelnevex.booklib.bookfile.ChapterSplitter;
import com.pelnevex.booklib.chapter.split.SplitTask;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.util.Locale;

/**
 * 本类实现智能分段
 */
public class SmartSplitChapter extends Service {
	/**
	 * Once stopSplitting sets this, it stays true until prepare resets it.
	 */
	static boolean sStopped = false;
	static SplitTask sActiveSplitter = null;
	/**
	 * Sized for five: onBind stores the first character of each filter_newlines entry, one slot
	 * per entry, so that array must have at most five entries.
	 */
	private char[] delimiters = new char[5];
	BusyState dbHelper = new BusyState();
	ChapterSplitter splitter = null;
	String absolutePath;
	String chapterName;
	String splitFilePath;
	int code;
	boolean finished = false;
	int requestCode = 0;
	int progress = 0;
	SmartSplitChapterClient progressListener;
	Handler updateHandler = new SplitUpdateHandler(this);
	Handler callbackHandler = new SplitCallbackHandler(this);
	SmartSplitChapterServiceStub binder = new SmartSplitChapterBinder(this);

	/** Readies splitting for a new reader: a stop asked by the previous one no longer applies. */
	public static void prepare() {
		sStopped = false;
	}

	public static boolean isRunning(){
		if(sActiveSplitter != null) return true; else return false;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// A split still running from an earlier binding is reattached to this instance's callback
		// handler.
		if(sActiveSplitter != null) {
			sActiveSplitter.setHandler(callbackHandler);
		}
		
		String[] delims = getResources().getStringArray(R.array.filter_newlines);
		for (int i=0;i<delims.length;i++){
			delimiters[i] = delims[i].charAt(0);
		}
		absolutePath = intent.getExtras().getString("absolutePath");
		chapterName = intent.getExtras().getString("chapterName");
		
		String path = absolutePath;
		String name = chapterName;
		// The extension check ignores case, so "Book.TXT" is split in place. For any other
		// extension splitFilePath keeps its previous value, which is null on the first bind.
		if (path.toLowerCase(Locale.getDefault()).endsWith(".txt")) {
			splitFilePath = path;
		} else if (path.toLowerCase(Locale.getDefault()).endsWith(".zip")) {
			splitFilePath = StoragePaths.getAbsolutePath("/temp/" + name);
		} else if (path.toLowerCase(Locale.getDefault()).endsWith(".rar")) {
			splitFilePath = StoragePaths.getAbsolutePath("/temp/" + name);
		}
		
		code = intent.getExtras().getInt("code");
		requestCode = intent.getExtras().getInt("request");
		Logger.debug("$$  **** SmartSplitChapter onBind ****");
		return binder;
	}

	@Override
	public boolean onUnbind(Intent i) {
		if(sActiveSplitter != null){
			// The splitter's handler and the listener are detached so nothing is posted or
			// reported to a client that has unbound.
			sActiveSplitter.setHandler(null);
		}
		progressListener = null;
		Logger.debug("$$  ---- SmartSplitChapter onUnbind ----");
		return super.onUnbind(i);
	}
	
	/**
	 * Does nothing when no split is active; otherwise it marks the stop, detaches the handler and
	 * forgets the splitter.
	 */
	public static void stopSplitting(){
		if(sActiveSplitter != null){
			sStopped = true;
			sActiveSplitter.setStopped(true);
			sActiveSplitter.setHandler(null);
			sActiveSplitter = null;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("$$  **** SmartSplitChapter onCreate ****");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("$$  ---- SmartSplitChapter onDestroy ----");
		stopSplitting();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.info("$$  **** SmartSplitChapter onstart ****");
	}

	/**
	 * 通知进度，最大为100
	 */
	void updateProgress(int percent) {
		// Values above 100 are clamped, so 130 is stored and reported as 100. Exceptions from the
		// listener are logged and not rethrown.
		if (percent > 100) {
			percent = 100;
		}
		progress = percent;
		try {
			if (progressListener != null) {
				progressListener.onProgressChanged(percent);
			}
		} catch (Exception e) {
			Logger.warn(e);
		}
	}

	void notifyFinish() {
		try {
			if (progressListener != null) {
				progressListener.onNotifyFinish(requestCode);
			}
		} catch (Exception e) {
			Logger.warn(e);
		}
	}

	void startSplitThread() {
		new SplitThread(this).start();
	}

	/**
	 * 读取当前章节的分段状态，无记录时返回0
	 */
	final int getSplitState() {
		// -1 marks "no row or query failed" and is turned into 0 on return. A found row gives the
		// value of its fourth column, index 3.
		int state;
		dbHelper.open(this);
		try {
			// Both values are run through SqlUtils.escape before being joined into the quoted SQL
			// literals.
			Cursor cursor = dbHelper.database.rawQuery("select * from chaptersplitstate where AbsoluteFileName='"
					+ SqlUtils.escape(absolutePath) + "' and ChapterName='" + SqlUtils.escape(chapterName)
					+ "';", null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					state = cursor.getInt(3);
				} else {
					state = -1;
				}
				cursor.close();
			} else {
				state = -1;
			}
		} catch (Exception e) {
			Logger.warn(e);
			state = -1;
		} finally {
			// The database is closed in finally on both the success and the failure path.
			dbHelper.close();
		}
		return state == -1 ? 0 : state;
	}

	void updateSplitState(boolean success, int count) {
		dbHelper.open(this);
		try {
			// Success stores state 1 with the split count; failure stores state 2 with a count of
			// 0.
			if (success) {
				dbHelper.saveSplitState(absolutePath, chapterName, 1, count);
			} else {
				dbHelper.saveSplitState(absolutePath, chapterName, 2, 0);
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			dbHelper.close();
		}
		Logger.debug("$$  .... upDateChapterSplitState ....");
	}

	void sendUpdateMessage() {
		// Posts message 0 so the update is handled on the handler's thread rather than the
		// caller's.
		updateHandler.sendEmptyMessage(0);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Logger.info("$$ .... SmartSplitChapter onRebind ....");
	}
}
