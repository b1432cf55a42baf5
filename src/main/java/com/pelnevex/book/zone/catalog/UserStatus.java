package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.ZoneUtil;
import com.pelnevex.book.zone.novelzone.ChapterInfo;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.netprotocol.NdPersonalData;

import java.util.HashMap;
import java.util.HashSet;

/**
 * State of the batch chapter download of the chapter lists: the task running (one at a time),
 * its progress, the chapters queued and their percent done, and whether leaving the
 * list needs the user's confirmation.
 */
public final class UserStatus {

	public static final int STATE_IDLE = 0;
	public static final int STATE_LOGIN_PENDING = 1;
	public static final int STATE_LOGIN_CHECKING = 2;
	public static final int STATE_SESSION_PENDING = 3;
	public static final int STATE_RUNNING = 4;
	public static final int STATE_PAUSED = 5;

	private static int state = STATE_IDLE;
	private static UserStatusTask task;
	private static OnUserStatusListener listener;
	private static boolean rememberChoice;
	private static int progress;
	private static final HashSet<String> queued = new HashSet<String>();
	private static final HashMap<String, Integer> percents = new HashMap<String, Integer>();

	private UserStatus() {
	}

	public static String buildKey(String chapterId, String title) {
		return chapterId + "_" + title;
	}

	/** The address the chapters of a read-online action come from. */
	public static String parseSource(String actionUrl) {
		return ZoneUtil.parseUrl(actionUrl);
	}

	public static boolean isLoggedIn() {
		return SessionManager.isLoggedIn();
	}

	public static boolean isNotLoggedIn() {
		return !SessionManager.isLoggedIn();
	}

	/** A signed-in user with a VIP level. */
	public static boolean isVip() {
		NdPersonalData data = ShuCheng.getNdPersonalData();
		return SessionManager.isLoggedIn() && data != null && !TextUtils.isEmpty(data.userVipLevelUrl);
	}

	/** Sale offers need a signed-in user. */
	public static boolean isSaleDisabled() {
		return !SessionManager.isLoggedIn();
	}

	public static synchronized int getState() {
		return state;
	}

	private static void setState(int newState) {
		OnUserStatusListener l;
		synchronized (UserStatus.class) {
			state = newState;
			l = listener;
		}
		if (l != null) {
			l.onStatusChanged(newState);
		}
	}

	public static synchronized void setListener(OnUserStatusListener l) {
		listener = l;
	}

	public static synchronized boolean isLoginPending() {
		return state == STATE_LOGIN_PENDING;
	}

	public static synchronized boolean isLoginChecking() {
		return state == STATE_LOGIN_CHECKING;
	}

	public static synchronized boolean isSessionPending() {
		return state == STATE_SESSION_PENDING;
	}

	public static synchronized boolean isActive() {
		return state == STATE_RUNNING || state == STATE_PAUSED;
	}

	public static synchronized boolean isDownloading() {
		return state == STATE_RUNNING;
	}

	public static synchronized boolean hasPendingTask() {
		return task != null && isActive();
	}

	public static synchronized UserStatusTask getTask() {
		return task;
	}

	public static synchronized int getProgress() {
		return progress;
	}

	static synchronized void setProgress(int percent) {
		progress = percent;
	}

	/** Leaving the chapter list asks first while a batch runs, unless the user chose not to be asked. */
	public static synchronized boolean shouldConfirmExit() {
		return isActive() && !rememberChoice;
	}

	public static synchronized void setRememberChoice(boolean remember) {
		rememberChoice = remember;
	}

	/** Marks a chapter as waiting in the batch. */
	public static synchronized void queue(String key) {
		queued.add(key);
		percents.put(key, 0);
	}

	public static synchronized boolean isQueued(ChapterInfo chapter) {
		return chapter != null && queued.contains(buildKey(chapter.getChapterId(), chapter.getTitle()));
	}

	public static synchronized void setPercent(String key, int percent) {
		percents.put(key, percent);
		if (percent >= 100) {
			queued.remove(key);
		}
	}

	public static synchronized int getPercent(String key) {
		Integer percent = percents.get(key);
		return percent == null ? 0 : percent;
	}

	/** A chapter's download is finished unless the batch still has it queued (its file lands whole). */
	public static synchronized boolean isFinished(String key) {
		return !queued.contains(key);
	}

	static void begin(UserStatusTask newTask) {
		synchronized (UserStatus.class) {
			task = newTask;
			progress = 0;
		}
		setState(STATE_RUNNING);
	}

	static void end(UserStatusTask endedTask, boolean success) {
		synchronized (UserStatus.class) {
			if (task != endedTask) {
				return;
			}
			task = null;
			queued.clear();
			progress = success ? 100 : progress;
		}
		setState(STATE_IDLE);
	}

	/** Goes on with the batch that waited for the user. */
	public static void proceed() {
		resume();
	}

	public static void resume() {
		synchronized (UserStatus.class) {
			if (task == null || state != STATE_PAUSED) {
				return;
			}
		}
		setState(STATE_RUNNING);
	}

	/** Stops the batch; clearTask forgets it, so it cannot be resumed. */
	public static void stop(boolean clearTask, boolean keepQueue) {
		synchronized (UserStatus.class) {
			if (clearTask) {
				task = null;
			}
			if (!keepQueue) {
				queued.clear();
			}
		}
		setState(clearTask ? STATE_IDLE : STATE_PAUSED);
	}

	public static void cancel(boolean clearTask, boolean keepQueue) {
		stop(clearTask, keepQueue);
	}

	/** Shows what went wrong with a download, then tells the callback. */
	public static void handleResult(Activity activity, ResultMessage result, UserStatusCallback callback) {
		if (result != null && !TextUtils.isEmpty(result.getMessage())) {
			ToastUtil.show(result.getMessage());
		}
		if (callback != null) {
			callback.onDone();
		}
	}
}
