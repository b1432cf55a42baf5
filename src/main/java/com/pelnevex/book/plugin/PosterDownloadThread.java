/*
 * Downloads a plugin's poster image to a given path on a worker thread and, on success, posts an
 * empty message 0 to the handler. When the download fails, it deletes the file so a partial image
 * is not used as the cache.
 */
package com.pelnevex.book.plugin;

import android.os.Handler;
import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

import java.io.File;

/**
 * 下载插件缩略图的线程类
 */
final class PosterDownloadThread extends Thread {

	private final PlugInData data;
	private final String path;
	private final Handler handler;
	private final File file;
	
	PosterDownloadThread(PlugInData data, String path, Handler handler,
			File file) {
		this.data = data;
		this.path = path;
		this.handler = handler;
		this.file = file;
	}

	@Override
	public void run() {
		super.run();
		// Without a poster URL nothing is downloaded and the handler is never notified, so the
		// placeholder stays.
		if (data != null && !TextUtils.isEmpty(data.getPosterUrl())) {
			ResultMessage rm = NetworkState.getInstance(HttpMethod.get).downloadFile(data.getPosterUrl(), path);
			if (rm != null && rm.getErrorCode() == 0) {
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			} else {
				if (file != null && file.exists() && file.isFile()) {
					file.delete();
				}
			}
		}
	}
}
