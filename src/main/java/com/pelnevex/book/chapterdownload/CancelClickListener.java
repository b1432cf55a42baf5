/*
 * Dialog button handler that cancels its dialog rather than just dismissing it, so the dialog's
 * cancel handling also runs.
 */
package com.pelnevex.book.chapterdownload;

import android.content.DialogInterface;

/**
 * 取消的点击监听器
 */
	final class CancelClickListener implements DialogInterface.OnClickListener {
		

		CancelClickListener(ChapterDownloader chapterDownloader) {
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
