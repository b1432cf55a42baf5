/*
 * Activity shown as a dialog, 85% of the display wide, that reads id, type, idstr and path from
 * its launching intent and shows an alert whose buttons go to DownloadConfirmListener and
 * DownloadCancelListener. While it is in front it keeps DownloadManagerService started and bound
 * through ServiceManager. When destroyed it unbinds and tells ServiceManager whether
 * BookReadManager's download store still holds entries.
 */
package com.pelnevex.book.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Display;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.BookReadManager;
import com.pelnevex.book.download.DownloadManagerService;
import com.pelnevex.book.download.DownloadService;

public class DownloadAppDialogActivity extends Activity {
	int id = 0,type = 0;
	String idStr, path;
	DownloadService downloadHelper = null;
	private boolean bound;

	/**
	 * One connection object lives as long as the activity, so the instance passed when binding is
	 * the same one passed when unbinding.
	 */
	private ServiceConnection connection = new AppDownloadTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置Dialog大小
		Display display = getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		// Example: on a 720-pixel-wide display the dialog becomes (int)(720 * 0.85) = 612 pixels
		// wide.
		lp.width = (int) (display.getWidth() * .85f);
		getWindow().setAttributes(lp);
		// 获取id type idstr path
		id = getIntent().getIntExtra("id", 0);
		type = getIntent().getIntExtra("type", 0);
		idStr = getIntent().getStringExtra("idstr");
		path = getIntent().getStringExtra("path");
		// Dialog id 0 is the only id onCreateDialog builds itself.
		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		switch (dialogId) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.title_app_download)
					.setMessage("是否取消下载？")
					.setPositiveButton(R.string.button_confirm,
							new DownloadConfirmListener(this))
					.setNegativeButton(R.string.button_cancel,
							new DownloadCancelListener(this));
			return builder.create();
		default:
			// 传入的是字段id，而非对话框编号
			return super.onCreateDialog(id);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and again each time the activity returns to the front; the
		// flag makes it bind only once until onDestroy clears it.
		if (!bound) {
			ServiceManager.getInstance().startAndBindService(
					getApplicationContext(), DownloadManagerService.class, connection);
			bound = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bound) {
			ServiceManager instance = ServiceManager.getInstance();
			Application app = getApplication();
			ServiceConnection conn = connection;
			boolean isEmpty = BookReadManager.DownloadStore.isEmpty();
			// The last argument is true only when the download store still holds entries.
			instance.unbindService(app, DownloadManagerService.class, conn, !isEmpty);
			bound = false;
		}
	}
}
