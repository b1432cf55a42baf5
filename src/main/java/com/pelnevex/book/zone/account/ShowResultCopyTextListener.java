/*
 * Dialog button listener that copies the activity's href through ViewUtils.copyText when it is
 * non-empty, then dismisses the dialog and finishes the ShowResultActivity; an empty or null href
 * skips only the copy.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelnevex.book.util.ViewUtils;

/**
 * 点击后处理链接（不为空时）并关闭当前Activity
 */
final class ShowResultCopyTextListener implements DialogInterface.OnClickListener {
	ShowResultCopyTextListener(ShowResultActivity activity) {
		super();
		this.activity = activity;
	}

	private final ShowResultActivity activity;

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (!TextUtils.isEmpty(activity.href)) {
			ViewUtils.copyText(activity, activity.href);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		activity.finish();
	}
}
