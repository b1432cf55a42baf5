/*
 * Handles cancellation of the result dialog. It first forwards the cancel to the caller's click
 * listener. If no item was tapped, it then opens ShowResultActivity with the message's SMS number
 * and content. Finally it closes a TROChapterActivity host.
 */
package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.zone.account.ShowResultActivity;
import com.pelnevex.book.zone.novelzone.TROChapterActivity;

final class CancelListener implements DialogInterface.OnCancelListener {

	private final Activity activity;
	private final DialogInterface.OnClickListener listener;
	private final ResultMessage message;
	final ResultDialogManager outer;

	CancelListener(ResultDialogManager resultdialogmanager,
			final DialogInterface.OnClickListener onCancelListener,
			final Activity activity, final ResultMessage message) {
		super();
		this.outer = resultdialogmanager;
		this.listener = onCancelListener;
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// The supplied listener is called with which 0 and no null check, so it must be non-null.
		this.listener.onClick(dialog, 0);
		// clicked is reset by showResultDialog and set by any item tap, so the SMS screen opens
		// only when the dialog is cancelled with no tap; it also needs a non-empty SMS number.
		if ((this.outer.clicked == false)
				&& (this.activity != null) && (this.message != null)) {
			String smsNumber = this.message.getSmsNumber();
			if (TextUtils.isEmpty(smsNumber) == false) {
				Intent intent = new Intent(this.activity, 
						ShowResultActivity.class);
				intent.putExtra("dialogId", 5);
				intent.putExtra("message", smsNumber);
				intent.putExtra("href", this.message.getSmsContent());
				this.activity.startActivity(intent);
			}
		}
		if (this.activity != null 
				&& this.activity instanceof TROChapterActivity) {
			this.activity.finish();
		}
	}
}
