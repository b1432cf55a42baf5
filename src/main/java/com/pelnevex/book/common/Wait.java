/*
 * Activity shown as a waiting screen and started in a new task through launch(). The static sReady
 * flag decides whether it stays: skipNext() or a back press clears it, and a later onCreate that
 * finds it cleared sets it again and finishes at once. onDestroy also sets it again. When ready,
 * onCreate hands the activity to a WaitThread.
 */
package com.pelnevex.book.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.browser.filebrowser.FileBrowser;
import com.pelnevex.book.home.RepeatNotificationCanceller;
import com.pelnevex.book.util.file.AssetCopier;

public class Wait extends Activity {

	/**
	 * Static state shared by every Wait instance and its callers; sWaitInterval keeps the last
	 * non-zero param_interval for later launches too.
	 */
	static boolean	sReady				= true;
	static int				sWaitInterval	= 500;
	boolean						oneTime				= false;
	static Handler		sHandler			= new WaitHandler();

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.quick_action);

		setProgressBarVisibility(true);

		oneTime = this.getIntent().getBooleanExtra("isOneTime", false);
		// A missing or 0 param_interval keeps the current value, such as the starting 500.
		if (getIntent().getExtras() != null && getIntent().getExtras().getInt("param_interval") != 0) {
			sWaitInterval = getIntent().getExtras().getInt("param_interval");
		}

		if (sReady) {
			WaitThread waitThread = new WaitThread(this);
			waitThread.start();
		} else {
			sReady = true;
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		RepeatNotificationCanceller.cancelRepeat();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back with a FileBrowser or SuperBookshelfActivity root first cancels a running
				// sync or asset copy. While a copy is cancelled, sReady is left true.
				if (ActivityStackHolder.instance.findRootActivity() instanceof FileBrowser
						|| ActivityStackHolder.instance.findRootActivity() instanceof SuperBookshelfActivity) {
					// Reads as (syncing and a sync pending) or sync state 1, because && binds
					// tighter than ||.
					if (SyncManager.getSyncHelper().isSyncing() && SyncManager.hasPendingSync() || SyncManager.getSyncState() == 1) {
						SyncManager.getUploadTask().cancel();
						SyncManager.finishSync();
						sReady = false;
					}
					else if (AssetCopier.isCopying()) {
						AssetCopier.cancelCopy();
					} else {
						sReady = false;
					}
				} else {
					sReady = false;
				}
				break;
		}

		// Returns false, reporting the key as not consumed.
		return false;

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sReady = true;
	}
	

	public static boolean isReady() {
		return sReady;
	}
	

	public static void startWithCallback(Context context, Runnable callback) {
		Wait.launch(context, null, false);
		// The callback thread starts right after the launch request, without waiting for the
		// screen to appear.
		new RunnableThread(callback).start();
	}

	public static void start(Context context) {
		launch(context, null, false);
	}
	
	public static void launch(Context context, Bundle params, boolean isOneTime) {
		if (context != null) {
			Intent splashIntent = new Intent(context, Wait.class);
			// Only non-empty params are copied into the intent; FLAG_ACTIVITY_NEW_TASK lets a
			// non-activity context start it.
			if (params != null && !params.isEmpty()) {
				splashIntent.putExtras(params);
			}
			splashIntent.putExtra("isOneTime", isOneTime);
			splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(splashIntent);
		}
	}

	public static void skipNext() {
		sReady = false;
	}
}
