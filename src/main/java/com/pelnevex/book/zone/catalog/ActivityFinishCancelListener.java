/*
 * Finishes the owning activity when the dialog is cancelled, but only when that activity is a
 * TROChapterActivity; a null or any other activity is left running.
 */
package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.content.DialogInterface;

import com.pelnevex.book.zone.novelzone.TROChapterActivity;

final class ActivityFinishCancelListener implements DialogInterface.OnCancelListener {
	
	private final Activity activity;
	
	ActivityFinishCancelListener(Activity activity){
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (activity != null && activity instanceof TROChapterActivity) {
			activity.finish();
		}
	}
	
}
