/*
 * Abstract base for speech players that read out the text of a TextBuffer observer. Subclasses
 * implement playback control and native-library handling, update state, and report to a
 * PlayerEventListener through notifyState and notifyEnd, while a SynthesizerPlayerListener is kept
 * for the engine's own callbacks. The protected helpers forward to the host activity and do
 * nothing, or return null or false, when it is null.
 */
package com.pelnevex.book.bookflip;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.iflytek.cloud.speech.SynthesizerPlayerListener;

public abstract class BookPlayer {
	protected TextBuffer observer;
	/**
	 * Set by subclasses once resources are freed; XunFeiPlayer checks it so a second release()
	 * does nothing.
	 */
	protected boolean released;
	/**
	 * Starts at 3 and reset() puts it back; XunFeiPlayer writes 1 in start and resume, 2 in pause
	 * and 0 in stop, and its phone receiver reads it.
	 */
	protected int state;
	protected SynthesizerPlayerListener playerListener;
	private PlayerEventListener callback;
	private BaseActivity activity;

	public BookPlayer(BaseActivity activity) {
		super();
		this.state = 3;
		this.released = false;
		this.activity = activity;
		return;
	}

	public abstract void release();
	public abstract void start();
	public abstract void pause();
	public abstract void resume();
	public abstract void stop();
	public abstract boolean isLibraryReady();
	public abstract void loadLibrary();
	public abstract void downloadLibrary();
	public abstract void setVoiceIndex(int index);
	public abstract void setSpeed(int speed);

	public final int getState() {
		return this.state;
	}

	public final TextBuffer getObserver() {
		return this.observer;
	}

	public final void setObserver(TextBuffer observer) {
		this.observer = observer;
		return;
	}

	public final void setCallback(PlayerEventListener callback) {
		this.callback = callback;
		return;
	}

	public final void setPlayerListener(SynthesizerPlayerListener listener) {
		this.playerListener = listener;
		return;
	}

	public final void reset() {
		this.state = 3;
		return;
	}

	/**
	 * Events are dropped when no callback has been set.
	 */
	protected final void notifyState(int state) {
		if (this.callback != null) {
			this.callback.onState(state);
		}
		return;
	}

	protected final void notifyEnd() {
		if (this.callback != null) {
			this.callback.onFinish();
		}
		return;
	}

	/**
	 * Passes false as the first showWaiting argument along with the caller's waiting type.
	 */
	protected final void showWaiting(int waitingType) {
		if (this.activity != null) {
			this.activity.showWaiting(false, waitingType);
		}
		return;
	}

	protected final void hideWaiting() {
		if (this.activity != null) {
			this.activity.hideWaiting();
		}
		return;
	}

	public final BaseActivity getActivity() {
		return this.activity;
	}

	protected final boolean isAppInstalled(String packageName) {
		return ViewUtils.isAppInstalled(this.activity, packageName);
	}

	protected final void downloadPlugin(boolean requireLogin, DownloadData data) {
		NdActionDispatcher.download(this.activity, requireLogin, data);
		return;
	}

	/**
	 * Without an activity the runnable is discarded and never run.
	 */
	protected final void runOnUi(Runnable runnable) {
		if (this.activity != null) {
			this.activity.runOnUiThread(runnable);
		}
		return;
	}

	protected final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		Intent result = null;
		if (this.activity != null) {
			result = this.activity.registerReceiver(receiver, filter);
		}
		return result;
	}

	protected final void unregisterReceiver(BroadcastReceiver receiver) {
		if (this.activity != null) {
			this.activity.unregisterReceiver(receiver);
		}
		return;
	}

	protected final boolean bindService(Intent intent, ServiceConnection connection) {
		boolean bound = false;
		if (this.activity != null) {
			// Flag 1 is Context.BIND_AUTO_CREATE; with no activity nothing is bound and false is
			// returned.
			bound = this.activity.bindService(intent, connection, 1);
		}
		return bound;
	}

	protected final void unbindService(ServiceConnection connection) {
		if (this.activity != null) {
			this.activity.unbindService(connection);
		}
		return;
	}
}
