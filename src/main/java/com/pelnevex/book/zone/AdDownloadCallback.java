package com.pelnevex.book.zone;

import com.pelnevex.book.download.DownloadRequestCallback;

import org.w3c.dom.Document;

/**
 * Hands the ad description that AdDownloadTask fetched to AdManager; a failed request lets the
 * next check ask again.
 */
final class AdDownloadCallback extends DownloadRequestCallback<Object> {
	final AdDownloadTask task;

	AdDownloadCallback(AdDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(Object result, String path) {
		AdManager.onAdDataLoaded(result instanceof Document ? (Document) result : null);
	}

	@Override
	public final void onError(int responseCode, Exception e) {
		AdManager.resetUpdating();
	}
}
