package com.pelnevex.book.zone.ndaction;

import android.app.Activity;

import com.pelnevex.book.download.DownloadData;

/**
 * Starts a download described by a {@link DownloadData}, asking for login first.
 */
public final class DownloadActionHelper {

	private DownloadActionHelper() {
	}

	public static void startDownload(Activity activity, DownloadData data) {
		NdActionDispatcher.download(activity, data);
	}
}
