/*
 * Dialog button listener that calls BookShelfActivity.deleteSelected on the host for whichever
 * button is pressed, without checking which or the dialog.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

/**
 * 书架对话框按钮的监听器
 */
final class BookShelfDialogListener implements DialogInterface.OnClickListener {

	/** 宿主 */
	final BookShelfActivity activity;

	BookShelfDialogListener(BookShelfActivity activity) {
		this.activity = activity;
	}

	/** 处理确定时的动作 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BookShelfActivity.deleteSelected(activity);
	}
}
