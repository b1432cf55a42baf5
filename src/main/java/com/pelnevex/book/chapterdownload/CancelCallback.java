/*
 * Cancels the progress dialog held by a DownloadResult once a dismissal completes;
 * ChapterDownloader attaches it to the dialog shown for server code 10.
 */
package com.pelnevex.book.chapterdownload;

import com.pelnevex.book.zone.catalog.DismissCallback;

/**
 * 取消回调接口
 */
	final class CancelCallback implements DismissCallback {
		private final DownloadResult result;
		CancelCallback(ChapterDownloader chapterDownloader, DownloadResult result) {
			this.result = result;
		}

		@Override
		public final void onComplete() {
            // Returns quietly when the result or its progress dialog was never set.
            if (result ==null || result.getProgressDialog() == null) {
                return;
            }
			result.getProgressDialog().cancel();
		}
	}
