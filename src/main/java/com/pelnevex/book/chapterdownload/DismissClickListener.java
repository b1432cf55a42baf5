/*
 * Dialog button handler that only dismisses its dialog; ChapterDownloader uses it for the OK
 * button of its server error dialog.
 */
package com.pelnevex.book.chapterdownload;

import android.content.DialogInterface;

/**
 * 对话框关闭按钮监听
 */
	final class DismissClickListener implements DialogInterface.OnClickListener {

		DismissClickListener(ChapterDownloader chapterDownloader) {
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
