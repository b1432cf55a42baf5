/*
 * Dialog button listener that copies the activity's href through ViewUtils.copyText when it is
 * non-empty, dismisses the dialog, finishes the ShowResultActivity and then calls
 * ShuCheng.logoutAndExit; an empty or null href skips only the copy.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.util.ViewUtils;

/**
 * 点击后处理链接（不为空时），关闭当前Activity并退出
 */
final class ShowResultCopyFinishListener implements DialogInterface.OnClickListener {
	ShowResultCopyFinishListener(ShowResultActivity activity) {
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
		ShuCheng.logoutAndExit();
	}
}
