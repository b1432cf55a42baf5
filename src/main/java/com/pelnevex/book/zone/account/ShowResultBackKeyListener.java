/*
 * Key listener for a ShowResultActivity dialog that consumes only the back key. It removes the
 * activity's dialog by dialogId, calls ShuCheng.logoutAndExit first when that id is 6, then
 * finishes the activity; other keys are not consumed.
 */
package com.pelnevex.book.zone.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelnevex.book.home.ShuCheng;

/**
 * 对话框按返回键的监听器
 */
final class ShowResultBackKeyListener implements DialogInterface.OnKeyListener {
	ShowResultBackKeyListener(ShowResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
			activity.removeDialog(activity.dialogId);
			if (activity.dialogId == 6) {
				ShuCheng.logoutAndExit();
			}
			activity.finish();
			return true;
	    }
		return false;
	}

	private final ShowResultActivity activity;
}
