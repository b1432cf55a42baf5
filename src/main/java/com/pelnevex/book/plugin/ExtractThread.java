/*
 * Unpacks a downloaded plug-in archive on a background thread into the default plug-in asset
 * directory and reports the outcome in a toast. The archive path comes from the download's book
 * name, and its version goes to both the extractor and the success text.
 */
package com.pelnevex.book.plugin;

import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.browser.compressfile.CompressFileExtractor;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

final class ExtractThread extends Thread {
	final PlugInDownloadCenterActivity activity;
	private final DownloadData data;

	ExtractThread(PlugInDownloadCenterActivity activity, DownloadData data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public final void run() {
		try {
			ResultMessage resultMessage = new ResultMessage(
					-90);
			// With no data or no file on disk the extractor is never called, and the preset result
			// with code -90 is what gets reported.
			if (data != null) {
				File srcFile = new File(data.getBookName());
				if (srcFile.exists()) {
					// The target is the configured asset path plus a trailing separator.
					StringBuilder sb = new StringBuilder(activity.getString(R.string.plugin_default_asset_path));
					sb.append(File.separator);
					String targetDir = sb.toString();
					resultMessage = CompressFileExtractor.extract(
							data.getBookName(), targetDir, data.getVersion());
				}
			}
			String result = ApplicationInit.appContext
					.getString(R.string.plugin_update_fail);
			String message = null;
			// The generic failure text holds unless the error code is 0, which swaps in the
			// success text with the version.
			if (resultMessage != null) {
				message = resultMessage.getMessage();
				if (resultMessage.getErrorCode() == 0) {
					result = ApplicationInit.appContext.getString(
							R.string.plugin_update_success, data.getVersion());
				}
			}
			// A non-empty message from the extractor takes priority over both the success and the
			// failure text.
			ToastUtil.show(TextUtils.isEmpty(message) ? result : message);
		} catch (Exception e) {
			Logger.e(e);
		}
	}
}
