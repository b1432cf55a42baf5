/*
 * Ties a download request to the background download service and the on-screen feedback. A lazily
 * created action handler reports results to DownloadResultCallback. That callback stores the
 * DownloadData, starts and binds the service, and calls showDownloadTip. DownloadServiceConnection
 * then starts the download and unbinds. The bound flag, downloadData and serviceConnection are
 * shared across these classes. The bound flag keeps a second result from starting another bind
 * until the connection has cleared it.
 */
package com.pelnevex.book.zone;

import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.bookshelf.BookShelfImageView;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.zone.ndaction.ActionMessageHandler;
import com.pelnevex.booklib.log.Logger;

public final class DownloadHelper {
	private ActionMessageHandler downloadAction = null;

	DownloadData downloadData = null;

	BaseActivity activity = null;

	/**
	 * Set when a bind is started and cleared in DownloadServiceConnection.onConnected after
	 * unbinding; while it is true, new download results are ignored.
	 */
	boolean bound;
	ServiceConnection serviceConnection = new DownloadServiceConnection(this);

	/**
	 * Created during construction, so its messages are handled on the looper of the thread that
	 * built this helper.
	 */
	Handler animHandler = new DownloadAnimHandler(this);

	public DownloadHelper(BaseActivity aActivity) {
		activity = aActivity;
	}

	/**
	 * The same handler and callback are reused on every call after the first.
	 */
	public final ActionMessageHandler getDownloadAction() {
		if (downloadAction == null) {
			downloadAction = new ActionMessageHandler();
			downloadAction.setListener(new DownloadResultCallback(this));
		}
		return downloadAction;
	}

	/**
	 * When the animation setting is on, the icon is shown and animated, and DownloadAnimHandler
	 * plays the sound itself. When it is off, the sound is played here directly, so the sound
	 * plays at most once either way. The data is saved to DownloadStore in every case.
	 */
	static void showDownloadTip(DownloadHelper helper, DownloadData downloadData) {
		if (SettingManager.getInstance().isDownloadAnimationOn()) {
			// 显示"正在下载"的进度
			if (null == helper.activity
					.findViewById(R.id.downloading_book_icon)) {
				// The icon only exists after the ViewStub is inflated, so the stub is made visible
				// the first time the icon is not found.
				ViewStub viewStub = (ViewStub) helper.activity
						.findViewById(R.id.apk_download_viewstub_id);
				viewStub.setVisibility(View.VISIBLE);
			}
			BookShelfImageView bookImage = (BookShelfImageView) helper.activity
					.findViewById(R.id.downloading_book_version);
			bookImage.setText(downloadData.getVersion());
			helper.activity.findViewById(R.id.downloading_book_icon)
					.setVisibility(View.VISIBLE);

			// Message 0 triggers DownloadAnimHandler.handleMessage, which reads the icon's
			// position after it has been made visible.
			helper.animHandler.sendEmptyMessage(0);
		} else if (SettingManager.getInstance().isDownloadSoundOn()) {
			helper.playSound();
		}

		DownloadStore.save(downloadData);

		// The "is downloading" toast is skipped only when the downloaded count is exactly 17.
		if (downloadData.getDownloadedCount() != 17) {
			ToastUtil.show(R.string.is_downloading_bag);
		}
	}

	final void playSound() {
		try {
			// MediaPlayer.create returns null on failure; the resulting exception is caught and
			// logged, so a missing or unplayable sound never stops the caller.
			MediaPlayer mediaPlayer = MediaPlayer.create(
					activity.getApplicationContext(), R.raw.success);
			mediaPlayer.start();
			// The completion listener releases the player once the sound finishes.
			mediaPlayer
					.setOnCompletionListener(new PlayerCompletionListener(this));
		} catch (Exception ex) {
			Logger.error(ex);
		}
	}

	/**
	 * Before the ViewStub has been inflated the icon is absent, and this method then does nothing.
	 */
	public final void hideDownloadTip() {
		if (activity.findViewById(R.id.downloading_book_icon) != null) {
			activity.findViewById(R.id.downloading_book_icon).setVisibility(
					View.GONE);
		}
	}
}
