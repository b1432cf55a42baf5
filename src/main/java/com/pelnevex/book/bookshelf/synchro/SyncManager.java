package com.pelnevex.book.bookshelf.synchro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.upload.SyncUploadData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The state of the cloud shelf sync, shared by the shelf, its sync screens and the app: the
 * user's settings, whether a sync runs and how far it got (state 0 idle, 1 waiting to start, 2
 * running, 3 finished and waiting for the user), the countdown to the next automatic sync, the
 * books the two shelves would merge; and the times and sizes the screens show.
 */
public final class SyncManager {

	private static final SyncSettings settings = new SyncSettings();
	private static final Setting syncSetting = new Setting();
	private static final Task task = new Task();
	private static final MergeInfo mergeInfo = new MergeInfo();
	private static final Uploader uploader = new Uploader();

	private static volatile int syncState;
	private static volatile int taskState;
	private static volatile int selectMode = 1;
	private static volatile int mergeMode;
	private static volatile int syncType;
	private static volatile int progress;
	private static volatile long remainingTime;
	private static volatile long lastSyncTime;
	private static volatile String lastSyncStatus = "";
	private static volatile boolean appForeground;
	private static volatile boolean paused;
	private static volatile boolean autoSyncRunning;
	private static volatile boolean pendingUpload;
	private static volatile boolean pendingSync;
	private static SyncCountdown countdown;

	private SyncManager() {
	}

	/** Whether automatic sync is on: uploads chosen at a frequency gear above 0. */
	public static final class Setting {
		public boolean isEnabled() {
			return settings.isUploadSelected() && settings.getGear() > 0;
		}
	}

	/** The running sync. */
	public static final class Task implements Runnable {
		public boolean isSyncing() {
			return syncState == 1 || syncState == 2;
		}

		public boolean isFinished() {
			return syncState == 0 || syncState == 3;
		}

		public void cancel() {
			cancelSync();
		}

		@Override
		public void run() {
			startSync();
			SyncSession.notifyStarted();
			SyncSession.notifyFinished();
		}
	}

	/** The books found on both shelves, which the user may merge. */
	public static final class MergeInfo {
		final ArrayList<String> names = new ArrayList<String>();
		long size;

		public synchronized void clear() {
			names.clear();
			size = 0;
		}

		public synchronized long getSize() {
			return size;
		}
	}

	/** Sends the user's shelf. */
	public static final class Uploader {
		public void upload(SyncUploadData data) {
			pendingUpload = data != null && data.pending;
			new Thread(task).start();
		}
	}

	public static SyncSettings getSettings() {
		return settings;
	}

	public static Setting getSyncSetting() {
		return syncSetting;
	}

	public static Task getSyncHelper() {
		return task;
	}

	public static Task getSyncInfo() {
		return task;
	}

	public static Task getUploadTask() {
		return task;
	}

	public static Runnable getSyncTask() {
		return task;
	}

	public static Uploader getUploader() {
		return uploader;
	}

	public static MergeInfo getMergeInfo() {
		return mergeInfo;
	}

	// ---- state ----

	public static int getSyncState() {
		return syncState;
	}

	public static boolean isSyncing() {
		return task.isSyncing();
	}

	/** Asks for a sync; it starts when the shelf shows. */
	public static void requestSync() {
		pendingSync = true;
		if (syncState == 0)
			syncState = 1;
	}

	public static void sync(Context context) {
		if (syncSetting.isEnabled())
			requestSync();
	}

	public static boolean hasPendingSync() {
		return pendingSync;
	}

	public static void startSync() {
		pendingSync = false;
		progress = 0;
		syncState = 2;
	}

	static void onProgress(int value) {
		progress = value;
	}

	/** The sync ended: the user is asked what to do with its result. */
	public static void finishSync() {
		progress = 100;
		syncState = 3;
		lastSyncTime = System.currentTimeMillis();
		lastSyncStatus = formatTime(lastSyncTime);
		settings.setTimestamp(lastSyncTime);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BaseActivity shelf = ActivityStack.getInstance().findActivity(new ActivityFilter() {
					@Override
					public boolean accept(BaseActivity activity) {
						return activity instanceof SuperBookshelfActivity;
					}
				});
				if (shelf != null)
					((SuperBookshelfActivity) shelf).onSyncFinished();
			}
		});
	}

	public static void cancelSync() {
		pendingSync = false;
		syncState = 0;
		progress = 0;
	}

	public static void resetSyncState() {
		syncState = 0;
		progress = 0;
	}

	/** The user closed the result; false when no result was waiting. */
	public static boolean skipSync() {
		if (syncState != 3)
			return false;
		syncState = 0;
		return true;
	}

	public static int getSyncProgress() {
		return progress;
	}

	public static int getProgress() {
		return progress;
	}

	public static int getSyncType() {
		return syncType;
	}

	public static long getLastSyncTime() {
		return lastSyncTime;
	}

	public static String getLastSyncStatus() {
		return lastSyncStatus;
	}

	public static int getTaskState() {
		return taskState;
	}

	public static void setTaskState(int state) {
		taskState = state;
	}

	public static int getSelectMode() {
		return selectMode;
	}

	public static void setSelectMode(int mode) {
		selectMode = mode;
	}

	public static void setMergeMode(int mode) {
		mergeMode = mode;
	}

	public static boolean isMergeChecked() {
		return mergeMode != 0 || settings.isMergeSelected();
	}

	public static boolean canMerge() {
		return hasMergeBooks();
	}

	public static boolean hasMergeBooks() {
		synchronized (mergeInfo) {
			return !mergeInfo.names.isEmpty();
		}
	}

	public static ArrayList<String> getMergeBookNames() {
		synchronized (mergeInfo) {
			return new ArrayList<String>(mergeInfo.names);
		}
	}

	public static boolean isAllSelected() {
		return settings.isUploadSelected() && settings.isDownloadSelected() && settings.isMergeSelected();
	}

	public static boolean isSessionValid() {
		return com.pelnevex.book.zone.sessionmanage.SessionManager.isLoggedIn();
	}

	public static boolean isUploadReady() {
		return settings.isUploadSelected() && !isSyncing();
	}

	public static void prepareUpload() {
		progress = 0;
		syncState = 1;
	}

	public static boolean hasPendingUpload() {
		return pendingUpload;
	}

	public static void setPendingUpload(boolean pending) {
		pendingUpload = pending;
	}

	public static void cancelUpload() {
		pendingUpload = false;
		cancelSync();
	}

	public static void setAutoSyncRunning(boolean running) {
		autoSyncRunning = running;
	}

	public static void onUserAction() {
		autoSyncRunning = false;
	}

	public static void onDialogResume() {
		paused = false;
	}

	public static void setAppForeground(boolean foreground) {
		appForeground = foreground;
	}

	public static void setPaused(boolean value) {
		paused = value;
	}

	/** The shelf went away: the countdown stops. */
	public static void release() {
		if (countdown != null)
			countdown.stop();
		countdown = null;
	}

	public static void clear() {
		pendingSync = false;
		remainingTime = 0;
		mergeInfo.clear();
	}

	// ---- countdown ----

	public static long getRemainingTime() {
		return remainingTime;
	}

	public static void setRemainingTime(long millis) {
		remainingTime = millis;
	}

	/** Starts the countdown to the next automatic sync anew, as the frequency gear sets it. */
	public static void refreshTimer() {
		release();
		if (syncSetting.isEnabled()) {
			countdown = new SyncCountdown(settings.getGear() * 60L * 60L * 1000L);
			countdown.restart();
		}
	}

	public static void onTimerStopped() {
		remainingTime = 0;
	}

	public static void notifyTimerChanged() {
	}

	public static String getCountdownText() {
		long seconds = remainingTime / 1000L;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	// ---- the shelf's sync icon ----

	/** The icon the shelf shows while a sync runs or waits. */
	public static Drawable getSyncIcon(int progress) {
		return ApplicationInit.appContext.getResources().getDrawable(R.drawable.shelf_sync);
	}

	public static void applySyncIcon(ImageView view) {
		view.setImageResource(R.drawable.btn_sync_more);
	}

	// ---- formats ----

	/** 1536 gives "1.50K"; sizes under a kilobyte show in bytes. */
	public static String formatSize(float bytes) {
		if (bytes < 1024f)
			return String.format(Locale.US, "%dB", (int) bytes);
		if (bytes < 1024f * 1024f)
			return String.format(Locale.US, "%.2fK", bytes / 1024f);
		if (bytes < 1024f * 1024f * 1024f)
			return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
		return String.format(Locale.US, "%.2fG", bytes / 1024f / 1024f / 1024f);
	}

	/** A time of today shows as its hour and minute, an older one with its date. */
	public static String formatTime(long millis) {
		Date date = new Date(millis);
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
		return new SimpleDateFormat(today.equals(day) ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.US).format(date);
	}

	/** A time given in milliseconds as text; other text is shown as it is. */
	public static String formatTime(String millis) {
		try {
			return formatTime(Long.parseLong(millis.trim()));
		} catch (Exception e) {
			return millis;
		}
	}

	public static String formatSyncTime(String time) {
		return formatTime(time);
	}
}
